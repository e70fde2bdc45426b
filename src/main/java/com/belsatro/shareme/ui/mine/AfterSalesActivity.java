/*
 * Shows the after-sales screen as three pages in a ViewPager, with three tab labels above them and
 * a sliding indicator below the labels. initViews sizes the indicator to a third of the screen and
 * builds the pages in order: AfterSafesApplyFragment, then AfterSafesFragment with 0 and with 1.
 * Swiping moves the indicator in onPageScrolled and recolors the labels in onPageSelected. Tapping
 * a label only changes the pager's page, and the same page listener then updates the indicator and
 * the colors; the screen loads no data of its own.
 */
package com.belsatro.shareme.ui.mine;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.belsatro.shareme.R;
import com.belsatro.shareme.adapter.FragmentListPagerAdapter;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.ui.mine.fragment.AfterSafesApplyFragment;
import com.belsatro.shareme.ui.mine.fragment.AfterSafesFragment;
import com.belsatro.shareme.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AfterSalesActivity extends BaseActivity {

    @Bind(R.id.tv_tab_1)
    TextView tvTab1;
    @Bind(R.id.tv_tab_2)
    TextView tvTab2;
    @Bind(R.id.tv_tab_3)
    TextView tvTab3;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.view_tab)
    FrameLayout viewTab;


    private LinearLayout.LayoutParams indicatorParams;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_after_sales;
    }

    @Override
    protected boolean shouldShowLoading() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return "售后服务";
    }

    @Override
    protected void initViews() {
        //1. 设置指示器的宽度
        indicatorParams = (LinearLayout.LayoutParams)
                viewTab.getLayoutParams();
        indicatorParams.width = DensityUtils.getScreenWidth(mContext) / 3;
        viewTab.setLayoutParams(indicatorParams);

        //2. 初始化fragment列表， 并且设置给viewpager
        List fragments = new ArrayList<>();
        fragments.add(AfterSafesApplyFragment.newInstance(0));
        fragments.add(AfterSafesFragment.newInstance(0));
        fragments.add(AfterSafesFragment.newInstance(1));
        FragmentListPagerAdapter pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
        viewpager.setAdapter(pagerAdapter);
        // A limit equal to the page count keeps all three fragments alive, so switching tabs does
        // not recreate them.
        viewpager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    protected void initData() {
        //设置viewpager的滑动监听，来更新指示器和按钮状态
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //移动指示器。position为当前第几个页面
                // With a pager as wide as the screen, dividing the pixel offset by 3 moves the
                // indicator one tab per page. For example, width 1080, position 1 and offset
                // 540 give 360 + 180 = 540.
                int margin = position * (DensityUtils.getScreenWidth(mContext) / 3) + (positionOffsetPixels / 3);
                // The layout params are reapplied only when the margin changes, which avoids a
                // layout request on every scroll callback with the same offset.
                if (margin != indicatorParams.leftMargin) {
                    indicatorParams.setMargins(margin, 0, 0, 0);
                    viewTab.setLayoutParams(indicatorParams);
                }
            }

            @Override
            public void onPageSelected(int position) {
                //更新按钮状态
                switch (position) {
                    case 0:
                        updateTabColors(tvTab1);
                        break;
                    case 1:
                        updateTabColors(tvTab2);
                        break;
                    case 2:
                        updateTabColors(tvTab3);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Left empty because this screen sends no requests; its pages handle their own data.
     */
    @Override
    protected void onDataReceived(JSONObject jsonObjectObject, String event, String msg) {

    }

    @Override
    @OnClick({R.id.tv_tab_1, R.id.tv_tab_2, R.id.tv_tab_3})
    public void onViewClicked(View view) {
        super.onViewClicked(view);
        int index = 0;
        switch (view.getId()) {
            case R.id.tv_tab_1:
                index = 0;
                break;
            case R.id.tv_tab_2:
                index = 1;
                break;
            case R.id.tv_tab_3:
                index = 2;
                break;
            // Other ids, such as views handled by the base class, leave the page unchanged.
            default:
                return;
        }
        selectTab(index);
    }

    /**
     * 选择指定的fragment
     *
     * @param index fragment下标
     */
    private void selectTab(int index) {
        // The smooth scroll fires the page listener, which moves the indicator and recolors the
        // labels, so a tap needs no extra updates.
        viewpager.setCurrentItem(index, true);
    }

    /**
     * 更新按钮状态
     *
     * @param v view
     */
    private void updateTabColors(View v) {
        // All three labels are reset to black first, so at most one ends up red; a view matching
        // none of the three ids leaves all of them black.
        tvTab1.setTextColor(mContext.getResources().getColor(R.color.black));
        tvTab2.setTextColor(mContext.getResources().getColor(R.color.black));
        tvTab3.setTextColor(mContext.getResources().getColor(R.color.black));

        switch (v.getId()) {
            case R.id.tv_tab_1:
                tvTab1.setTextColor(mContext.getResources().getColor(R.color.classfy_red));
                break;
            case R.id.tv_tab_2:
                tvTab2.setTextColor(mContext.getResources().getColor(R.color.classfy_red));
                break;
            case R.id.tv_tab_3:
                tvTab3.setTextColor(mContext.getResources().getColor(R.color.classfy_red));
                break;
        }
    }

}
