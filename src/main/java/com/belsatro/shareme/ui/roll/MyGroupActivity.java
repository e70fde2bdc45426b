/*
 * Shows a two-page team screen. initViews puts two MyGroupFragment pages (indices 0 and 1) in a
 * ViewPager, and initData keeps the two tab labels in step with the current page. The selected tab
 * is colored with btn_red and the other with black_333333. Tapping a tab scrolls the pager to that
 * page through onViewClicked, and the page-change listener then recolors the tabs, so taps and
 * swipes share one highlighting path. The separate button opens ShareActivity. No network reply is
 * handled and no loading indicator is shown.
 */
package com.belsatro.shareme.ui.roll;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.belsatro.shareme.R;
import com.belsatro.shareme.adapter.FragmentListPagerAdapter;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.ui.roll.fragment.MyGroupFragment;
import com.belsatro.shareme.utils.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyGroupActivity extends BaseActivity {

    @Bind(R.id.tab_one)
    TextView tabOne;
    @Bind(R.id.tab_two)
    TextView tabTwo;
    @Bind(R.id.mViewpager)
    ViewPager mViewpager;
    /**
     * The list order must match the tabs: position 0 is tabOne and position 1 is tabTwo, as both
     * onPageSelected and onViewClicked assume.
     */
    List<Fragment> fragments = new ArrayList<>();

    @Override
    protected String getTitleText() {
        return "我的团队";
    }

    @Override
    protected void initViews() {
        fragments.add(MyGroupFragment.newInstance(0));
        fragments.add(MyGroupFragment.newInstance(1));

        mViewpager.setAdapter(new FragmentListPagerAdapter(getSupportFragmentManager(), fragments));
    }

    @Override
    protected void initData() {
        // Only onPageSelected does any work. The tabs are recolored only on a page change, so the
        // colors from the layout apply until the first change.
        mViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions other than 0 and 1 fall through without recoloring; with two fragments
                // none occur.
                switch (position) {
                    case 0:
                        highlightTab(tabOne);
                        break;
                    case 1:
                        highlightTab(tabTwo);
                        break;
                }
            }
        });
    }

    /**
     * Resets both tabs to the base color before coloring the given view, so exactly one tab stays
     * highlighted. The argument must be a TextView or the cast fails.
     */
    private void highlightTab(View view) {
        tabOne.setTextColor(getResources().getColor(R.color.black_333333));
        tabTwo.setTextColor(getResources().getColor(R.color.black_333333));
        ((TextView) view).setTextColor(getResources().getColor(R.color.btn_red));
    }

    private void selectPage(int pageIndex) {
        // The true flag animates the scroll; the resulting page selection is what recolors the
        // tabs through the listener set in initData.
        mViewpager.setCurrentItem(pageIndex, true);
    }

    @OnClick({R.id.btn, R.id.tab_one, R.id.tab_two})
    @Override
    public void onViewClicked(View view) {
        // The base handler runs first for every click, including ids this switch ignores.
        super.onViewClicked(view);
        int index;
        switch (view.getId()) {
            default:
                break;
            case R.id.tab_one:
                index = 0;
                selectPage(index);
                break;
            case R.id.tab_two:
                index = 1;
                selectPage(index);
                break;
            case R.id.btn:
                // The button (R.id.btn) leaves this screen for the share options instead of
                // changing pages.
                ActivityNavigator.openActivity(mContext, ShareActivity.class);
                break;
        }
    }

    @Override
    protected void onDataReceived(JSONObject res, String url, String ts) {

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_my_group;
    }

    @Override
    protected boolean shouldShowLoading() {
        return false;
    }
}
