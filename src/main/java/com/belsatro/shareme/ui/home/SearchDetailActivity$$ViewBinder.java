/*
 * Binds the search detail screen's views to a SearchDetailActivity and releases them again. bind
 * first lets the base binder attach the shared views, then looks up each view by resource id and
 * stores the ones the activity keeps as fields. Each tappable view gets a listener that forwards
 * to the one target.onViewClicked, which tells taps apart by view id. unbind mirrors bind: the
 * base clears its part, then each field set here is nulled so the activity no longer holds those
 * views.
 */
package com.belsatro.shareme.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity$$ViewBinder;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;

public class SearchDetailActivity$$ViewBinder<T extends SearchDetailActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * Every lookup is required, so the layout must keep these ids and view classes in step with the
   * activity's fields. If an id is missing, findRequiredView throws with the quoted field or
   * method description; if the view is of another type than the field, castView throws.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first so views bound by the parent class are in place before the
    // subclass fields are set.
    super.bind(finder, target, source);
    View view;
    target.llTitleTwo = finder.castView(finder.findRequiredView(source, R.id.ll_title_two, "field 'llTitleTwo'"), R.id.ll_title_two, "field 'llTitleTwo'");
    // One lookup serves both the field and the click listener, which is why the description names
    // both the field and onViewClicked.
    view = finder.findRequiredView(source, R.id.search_detail_content, "field 'searchDetailContent' and method 'onViewClicked'");
    target.searchDetailContent = finder.castView(view, R.id.search_detail_content, "field 'searchDetailContent'");
    // DebouncingOnClickListener drops a further click that arrives before the previous one has
    // been handled on the main thread, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.searchDetailRv = finder.castView(finder.findRequiredView(source, R.id.search_detail_rv, "field 'searchDetailRv'"), R.id.search_detail_rv, "field 'searchDetailRv'");
    target.mRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.smoothRefreshLayout, "field 'mRefreshLayout'"), R.id.smoothRefreshLayout, "field 'mRefreshLayout'");
    target.tvDefault = finder.castView(finder.findRequiredView(source, R.id.tv_default, "field 'tvDefault'"), R.id.tv_default, "field 'tvDefault'");
    target.tvSellNum = finder.castView(finder.findRequiredView(source, R.id.tv_sell_num, "field 'tvSellNum'"), R.id.tv_sell_num, "field 'tvSellNum'");
    target.tvPrice = finder.castView(finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'"), R.id.tv_price, "field 'tvPrice'");
    target.tvNewGoods = finder.castView(finder.findRequiredView(source, R.id.tv_new_goods, "field 'tvNewGoods'"), R.id.tv_new_goods, "field 'tvNewGoods'");
    target.tvFiltrate = finder.castView(finder.findRequiredView(source, R.id.tv_filtrate, "field 'tvFiltrate'"), R.id.tv_filtrate, "field 'tvFiltrate'");
    view = finder.findRequiredView(source, R.id.img_classify, "field 'imgClassify' and method 'onViewClicked'");
    target.imgClassify = finder.castView(view, R.id.img_classify, "field 'imgClassify'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.homeNum = finder.castView(finder.findRequiredView(source, R.id.home_num, "field 'homeNum'"), R.id.home_num, "field 'homeNum'");
    target.fl = finder.castView(finder.findRequiredView(source, R.id.fl, "field 'fl'"), R.id.fl, "field 'fl'");
    view = finder.findRequiredView(source, R.id.home_bg_yifu, "field 'homeCart' and method 'onViewClicked'");
    target.homeCart = finder.castView(view, R.id.home_bg_yifu, "field 'homeCart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on, views are bound only for clicks: they get no field on the activity, so unbind
    // has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.search_detail_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_default, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_sell_num, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_price, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_new_goods, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_filtrate, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.home_totop, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the activity's references are dropped here; no listener set in bind is removed by this
   * method.
   */
  @Override
  public void unbind(T target) {
    // The parent's bindings are cleared first, the reverse of the order bind set them up.
    super.unbind(target);
    target.llTitleTwo = null;
    target.searchDetailContent = null;
    target.searchDetailRv = null;
    target.mRefreshLayout = null;
    target.tvDefault = null;
    target.tvSellNum = null;
    target.tvPrice = null;
    target.tvNewGoods = null;
    target.tvFiltrate = null;
    target.imgClassify = null;
    target.homeNum = null;
    target.fl = null;
    target.homeCart = null;
  }
}
