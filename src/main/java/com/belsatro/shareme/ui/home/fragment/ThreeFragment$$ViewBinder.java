/*
 * Connects ThreeFragment's annotated view fields and click handler to views looked up in its
 * layout, and clears those fields again on unbind. The bind method lets the base binder run first,
 * then looks up each required id, casts the view to the field's declared type and stores it on the
 * target. Nine further ids are looked up only to attach listeners, and all of them call the same
 * target.onViewClicked, which tells them apart by view id. The unbind method first calls the base
 * unbind, then nulls every field that bind assigned.
 */
package com.belsatro.shareme.ui.home.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseFragment$$ViewBinder;
import com.belsatro.shareme.view.RiceBallHeadView;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;

public class ThreeFragment$$ViewBinder<T extends ThreeFragment> extends BaseFragment$$ViewBinder<T> {
  /**
   * Calling super.bind first means fields that BaseFragment declares are bound before this
   * fragment's own fields.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    // One local is reused for every lookup, because each view is needed only until it is stored or
    // given a listener.
    View view;
    // Each field takes two steps. findRequiredView fails when the id is absent from the layout,
    // and its message names the field from the description string. castView then converts the view
    // to the field's type, so the widget declared in the layout must match that type (here a
    // MaterialSmoothRefreshLayout).
    view = finder.findRequiredView(source, R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'");
    target.smoothRefreshLayout = finder.castView(view, R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'");
    view = finder.findRequiredView(source, R.id.roll_tv_jocin, "field 'rollTvJocin'");
    target.rollTvJocin = finder.castView(view, R.id.roll_tv_jocin, "field 'rollTvJocin'");
    view = finder.findRequiredView(source, R.id.roll_value, "field 'rollValue'");
    target.rollValue = finder.castView(view, R.id.roll_value, "field 'rollValue'");
    view = finder.findRequiredView(source, R.id.fl_roll_head, "field 'flRollHead'");
    target.flRollHead = finder.castView(view, R.id.fl_roll_head, "field 'flRollHead'");
    view = finder.findRequiredView(source, R.id.roll_tv_price_num, "field 'rollTvPriceNum'");
    target.rollTvPriceNum = finder.castView(view, R.id.roll_tv_price_num, "field 'rollTvPriceNum'");
    view = finder.findRequiredView(source, R.id.roll_ll_price, "field 'rollLlPrice'");
    target.rollLlPrice = finder.castView(view, R.id.roll_ll_price, "field 'rollLlPrice'");
    view = finder.findRequiredView(source, R.id.roll_tv_integral_num, "field 'rollTvIntegralNum'");
    target.rollTvIntegralNum = finder.castView(view, R.id.roll_tv_integral_num, "field 'rollTvIntegralNum'");
    view = finder.findRequiredView(source, R.id.roll_ll_integral, "field 'rollLlIntegral'");
    target.rollLlIntegral = finder.castView(view, R.id.roll_ll_integral, "field 'rollLlIntegral'");
    view = finder.findRequiredView(source, R.id.roll_tv_group_num, "field 'rollTvGroupNum'");
    target.rollTvGroupNum = finder.castView(view, R.id.roll_tv_group_num, "field 'rollTvGroupNum'");
    // The custom RiceBallHeadView is bound the same way; its progress listener is attached later
    // in initViews, not here.
    view = finder.findRequiredView(source, R.id.riceballheadview, "field 'mRiceBallHeadView'");
    target.mRiceBallHeadView = finder.castView(view, R.id.riceballheadview, "field 'mRiceBallHeadView'");
    view = finder.findRequiredView(source, R.id.roll_ll_tag, "field 'rollLlTag'");
    target.rollLlTag = finder.castView(view, R.id.roll_ll_tag, "field 'rollLlTag'");
    // The id roll_ll_tag_img goes into the field rollLlLagImg. The field name and the id differ,
    // so both must be changed together.
    view = finder.findRequiredView(source, R.id.roll_ll_tag_img, "field 'rollLlLagImg'");
    target.rollLlLagImg = finder.castView(view, R.id.roll_ll_tag_img, "field 'rollLlLagImg'");
    view = finder.findRequiredView(source, R.id.roll_rv_time, "field 'rollRvTime'");
    target.rollRvTime = finder.castView(view, R.id.roll_rv_time, "field 'rollRvTime'");
    view = finder.findRequiredView(source, R.id.roll_scrollview, "field 'rollScrollview'");
    target.rollScrollview = finder.castView(view, R.id.roll_scrollview, "field 'rollScrollview'");
    view = finder.findRequiredView(source, R.id.show_time, "field 'showTime'");
    target.showTime = finder.castView(view, R.id.show_time, "field 'showTime'");
    view = finder.findRequiredView(source, R.id.img_head, "field 'imgHead'");
    target.imgHead = finder.castView(view, R.id.img_head, "field 'imgHead'");
    // From here on, ids are bound only for clicks and are not kept in fields. A
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled, so one quick double tap causes a single onViewClicked call.
    view = finder.findRequiredView(source, R.id.mi_info, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_filtrate_for_time, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.roll_ll_join, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.roll_share, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // roll_img_price and the following roll_tv_price share one branch in onViewClicked, so the
    // icon and the text act as a single target.
    view = finder.findRequiredView(source, R.id.roll_img_price, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.roll_tv_price, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // roll_ima_integral and roll_tv_integral are likewise one target and fall through to the same
    // case in onViewClicked.
    view = finder.findRequiredView(source, R.id.roll_ima_integral, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.roll_tv_integral, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.roll_img_group, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only field references are cleared here. The click listeners set in bind stay on their views,
   * and the fragment must not touch these fields after unbind until bind runs again.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.smoothRefreshLayout = null;
    target.rollTvJocin = null;
    target.rollValue = null;
    target.flRollHead = null;
    target.rollTvPriceNum = null;
    target.rollLlPrice = null;
    target.rollTvIntegralNum = null;
    target.rollLlIntegral = null;
    target.rollTvGroupNum = null;
    target.mRiceBallHeadView = null;
    target.rollLlTag = null;
    target.rollLlLagImg = null;
    target.rollRvTime = null;
    target.rollScrollview = null;
    target.showTime = null;
    target.imgHead = null;
  }
}
