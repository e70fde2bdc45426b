/*
 * Runs the help and customer service screen. It fetches a category list and builds one title
 * TextView in ll_title and one ContactFragment in the pager for each category. A sliding
 * indicator, one screen width divided by the category count wide, follows the pager's scroll, and
 * the selected page's title is shown darker and larger. Tapping a title scrolls the pager to it.
 * The right title button opens problem feedback, and the support row opens QQ. The indicator's
 * layout params are captured in the list response before the adapter is set, which is what lets
 * the scroll listener use them.
 */
package com.belsatro.shareme.ui.mine;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.belsatro.shareme.R;
import com.belsatro.shareme.adapter.FragmentListPagerAdapter;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.bean.ContactClientBean;
import com.belsatro.shareme.ui.mine.fragment.ContactFragment;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.DensityUtils;
import com.belsatro.shareme.utils.JsonUtils;
import com.belsatro.shareme.view.MyLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactClientActivity extends BaseActivity {
    @Bind(R.id.ll_title)
    LinearLayout ll_title;
    @Bind(R.id.view_tab)
    FrameLayout viewTab;
    @Bind(R.id.viewpager)
    ViewPager viewpager;
    @Bind(R.id.ll_net_kefu)
    MyLinearLayout llNetKefu;
    /**
     * Shared between the list response, which sets its width, and onPageScrolled, which moves its
     * left margin.
     */
    private LinearLayout.LayoutParams tabLayoutParams;

    @Override
    protected void initViews() {
        // The right button's clicks are handled in onViewClicked under the id
        // act_title_main_right.
        setRightText("问题反馈");
        getRightButton().setTextColor(getResources().getColor(R.color.btn_red));
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The margin step is one tab, the screen width over the tab count. For example, a
                // 1080 px width with 4 tabs, position 1 and an offset of 540 gives 270 + 135 = 405.
                tabLayoutParams.setMargins(position * (DensityUtils.getScreenWidth(mContext) / ll_title.getChildCount()) + positionOffsetPixels / ll_title.getChildCount(), 0, 0, 0);
                viewTab.setLayoutParams(tabLayoutParams);
            }

            @Override
            public void onPageSelected(int position) {
                // Page positions match child order in ll_title, because each title is added in the
                // same loop as its fragment.
                highlightTab(ll_title.getChildAt(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {
        sessionManager.getArticleList(mContext, 0, this);
    }

    @Override
    protected void onDataReceived(JSONObject json, String url, String raw) {
        switch (url) {
            case "Article/hlist": // 帮助与客服
                try {
                    ContactClientBean contactClientBean = JsonUtils.fromJson(json.getString("data"), ContactClientBean.class);
                    List<Fragment> fragments = new ArrayList<>();
                    // Each category adds one title and one fragment, keeping tab index and page
                    // index aligned.
                    for (int i = 0; i < contactClientBean.getTlist().size(); i++) {
                        TextView tv = new TextView(mContext);
                        tv.setText(contactClientBean.getTlist().get(i).getName());
                        tv.setTextColor(mContext.getResources().getColor(R.color.gray_9));
                        tv.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                        tv.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Unselected titles use 24sp converted to pixels, and highlightTab raises
                        // the selected one to 28sp.
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.spToPx(mContext, 24));
                        tv.setGravity(Gravity.CENTER);
                        // A per-iteration copy lets the click lambda capture this tab's index.
                        int index = i;
                        tv.setOnClickListener(view -> scrollToTab(index));
                        // Weight 1 gives every title an equal share of the row, matching the
                        // indicator width computed below.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                        ll_title.addView(tv, params);
                        fragments.add(ContactFragment.newInstance(contactClientBean.getTlist().get(i).getType()));
                    }
                    tabLayoutParams = (LinearLayout.LayoutParams) viewTab.getLayoutParams();
                    // Example: a 1080 px screen with 4 categories gives an indicator 270 px wide.
                    tabLayoutParams.width = DensityUtils.getScreenWidth(mContext) / contactClientBean.getTlist().size();
                    viewTab.setLayoutParams(tabLayoutParams);
                    ((TextView) ll_title.getChildAt(0)).setTextColor(mContext.getResources().getColor(R.color.black_333333));
                    ((TextView) ll_title.getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.spToPx(mContext, 28));
                    FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragments);
                    viewpager.setAdapter(adapter);
                    // The offscreen limit equals the page count, so every category fragment stays
                    // alive once created.
                    viewpager.setOffscreenPageLimit(fragments.size());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_contact_client;
    }

    @Override
    protected String getTitleText() {
        return "帮助与客服";
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }

    @Override
    @OnClick(R.id.ll_net_kefu)
    public void onViewClicked(View view) {
        // The base handler runs first, then this activity's own ids are matched.
        super.onViewClicked(view);
        switch (view.getId()) {
            case R.id.act_title_main_right: // 问题反馈
                ActivityNavigator.openActivity(mContext, ProblemFeedbackActivity.class);
                break;
            case R.id.ll_net_kefu: // 在线客服
                // The online-support row opens QQ through ActivityNavigator.
                ActivityNavigator.openQq(mContext);
                break;
        }
    }

    // 点击某个title
    private void scrollToTab(int index) {
        // 设置当前分类分类
        viewpager.setCurrentItem(index, true);

    }

    /**
     * Resets every title to gray at 24sp, then sets the given view to black at 28sp. The view must
     * be a TextView child of ll_title.
     */
    private void highlightTab(View view) {
        // 恢复所有标题颜色默认色
        for (int i = 0; i < ll_title.getChildCount(); i++) {
            ((TextView) ll_title.getChildAt(i)).setTextColor(mContext.getResources().getColor(R.color.gray_9));
            ((TextView) ll_title.getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.spToPx(mContext, 24));
        }
        ((TextView) view).setTextColor(mContext.getResources().getColor(R.color.black_333333));
        ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.spToPx(mContext, 28));

    }

}
