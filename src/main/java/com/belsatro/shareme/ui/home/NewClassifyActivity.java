/*
 * Shows a three-tab classification screen: a ViewPager with three ClassfyFragment pages (indices 0
 * to 2) under three tab labels, plus a sliding indicator one third of the screen wide. initViews
 * sizes the indicator and builds the pager. initData then attaches a page listener that moves the
 * indicator while scrolling and recolours the labels when a page is selected. Tapping a label
 * turns the pager, so label taps and swipes both go through that one page listener. The header's
 * back, search and brand entries close the screen or open other activities.
 */
package com.belsatro.shareme.ui.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.belsatro.shareme.ui.home.fragment.ClassfyFragment;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.DensityUtils;
import com.belsatro.shareme.view.MyFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewClassifyActivity extends BaseActivity {

  @Bind(R.id.search_detail_content) TextView searchDetailContent;
  @Bind(R.id.tv_tab_1) TextView tvTab1;
  @Bind(R.id.tv_tab_2) TextView tvTab2;
  @Bind(R.id.tv_tab_3) TextView tvTab3;
  @Bind(R.id.check_all_brand) MyFrameLayout checkAllBrand;
  @Bind(R.id.viewpager) ViewPager viewpager;
  @Bind(R.id.view_tab) FrameLayout viewTab;
  private LinearLayout.LayoutParams tabLayoutParams;

  @Override protected String getTitleText() {
    hideTitleLayout();
    return "";
  }

  @Override protected void initViews() {
    // tabLayoutParams is kept as a field because onPageScrolled changes its margin on every
    // scroll, so the listener in initData depends on initViews having set it.
    tabLayoutParams = (LinearLayout.LayoutParams) viewTab.getLayoutParams();
    tabLayoutParams.width = DensityUtils.getScreenWidth(mContext) / 3;
    viewTab.setLayoutParams(tabLayoutParams);
    List<Fragment> mFragments = new ArrayList<>();
    mFragments.add(ClassfyFragment.newInstance(0));
    mFragments.add(ClassfyFragment.newInstance(1));
    mFragments.add(ClassfyFragment.newInstance(2));
    FragmentListPagerAdapter adapter =
        new FragmentListPagerAdapter(getSupportFragmentManager(), mFragments);
    viewpager.setAdapter(adapter);
    // A limit of 3 is more than the two other pages, so all three fragments stay created while
    // swiping.
    viewpager.setOffscreenPageLimit(mFragments.size());
  }

  @Override protected void initData() {
    viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Moves the tab indicator along with the page scroll
        int itemWidth = DensityUtils.getScreenWidth(mContext) / 3;
        // The left margin is the tab's start plus a third of the scroll offset. Example: with a
        // 1080 px screen and pager, itemWidth is 360. Halfway from page 1 to page 2 the offset is
        // 540, which gives 180 + 360 = 540.
        tabLayoutParams.setMargins(positionOffsetPixels / 3 + position * itemWidth, 0, 0, 0);
        viewTab.setLayoutParams(tabLayoutParams);
      }

      @Override public void onPageSelected(int position) {
        // A position outside 0 to 2 leaves the labels unchanged.
        switch (position) {
          case 0:
            highlightTab(tvTab1);
            break;
          case 1:
            highlightTab(tvTab2);
            break;
          case 2:
            highlightTab(tvTab3);
            break;
        }
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });
  }

  @OnClick({
      R.id.search_detail_back, R.id.search_detail_content, R.id.tv_search, R.id.tv_tab_1,
      R.id.tv_tab_2, R.id.tv_tab_3, R.id.check_all_brand
  }) @Override
  public void onViewClicked(View view) {
    // search_detail_content and tv_search both open SearchActivity. The tab labels only change the
    // page, and the highlight then follows from onPageSelected.
    switch (view.getId()) {
      case R.id.search_detail_back:
        finish();
        break;

      case R.id.search_detail_content:
        ActivityNavigator.openActivity(mContext, SearchActivity.class);
        break;

      case R.id.tv_search:
        ActivityNavigator.openActivity(mContext, SearchActivity.class);
        break;

      case R.id.tv_tab_1:
        selectTab(0);
        break;
      case R.id.tv_tab_2:
        selectTab(1);
        break;
      case R.id.tv_tab_3:
        selectTab(2);
        break;

      case R.id.check_all_brand:
        ActivityNavigator.openActivity(mContext, AllBrandActivity.class);

        break;
    }
  }

  private void selectTab(int i) {
    // The smooth scroll drives onPageScrolled and onPageSelected, so the indicator and the colours
    // update just as they do for a swipe.
    viewpager.setCurrentItem(i, true);
  }

  private void highlightTab(View tv) {
    // All three labels are reset to black before the selected one is coloured, so exactly one
    // label is red. The all-brand entry is shown only for the second tab.
    checkAllBrand.setVisibility(View.GONE);
    tvTab1.setTextColor(mContext.getResources().getColor(R.color.black));
    tvTab2.setTextColor(mContext.getResources().getColor(R.color.black));
    tvTab3.setTextColor(mContext.getResources().getColor(R.color.black));
    switch (tv.getId()) {
      case R.id.tv_tab_1:
        tvTab1.setTextColor(mContext.getResources().getColor(R.color.classfy_red));
        break;
      case R.id.tv_tab_2:
        checkAllBrand.setVisibility(View.VISIBLE);
        tvTab2.setTextColor(mContext.getResources().getColor(R.color.classfy_red));
        break;
      case R.id.tv_tab_3:
        tvTab3.setTextColor(mContext.getResources().getColor(R.color.classfy_red));
        break;
    }
  }

  @Override protected void onDataReceived(final JSONObject json, String url, String tag) {
  }

  @Override protected int getContentLayoutId() {
    return R.layout.activity_new_classify;
  }

  @Override protected boolean shouldShowLoading() {
    return false;
  }

  // Intentionally does not save instance state
  @Override @SuppressLint("MissingSuperCall")
  protected void onSaveInstanceState(Bundle outState) {
  }
}
