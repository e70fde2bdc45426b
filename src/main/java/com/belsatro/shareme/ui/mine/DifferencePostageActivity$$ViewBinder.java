/*
 * Binds DifferencePostageActivity's views for ButterKnife. bind first lets the base binder attach
 * its own views. It then looks up each required view and stores the two labels and two check boxes
 * into the activity's fields. Clicks on ll_wechat, ll_zhifubao and btn all go to the one
 * onViewClicked(View), which tells them apart by id. unbind clears the same four fields.
 */
package com.belsatro.shareme.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity$$ViewBinder;

public class DifferencePostageActivity$$ViewBinder<T extends DifferencePostageActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * findRequiredView throws when the id is absent from the inflated layout, and puts the quoted
   * description in the message. A renamed layout id therefore fails here at bind time rather than
   * as a null field later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.tv_postage, "field 'tvPostage'");
    target.tvPostage = finder.castView(view, R.id.tv_postage, "field 'tvPostage'");
    view = finder.findRequiredView(source, R.id.tv_difference, "field 'tvDifference'");
    target.tvDifference = finder.castView(view, R.id.tv_difference, "field 'tvDifference'");
    view = finder.findRequiredView(source, R.id.cb_wechat, "field 'cbWechat'");
    target.cbWechat = finder.castView(view, R.id.cb_wechat, "field 'cbWechat'");
    view = finder.findRequiredView(source, R.id.cb_zhifubao, "field 'cbZhifubao'");
    target.cbZhifubao = finder.castView(view, R.id.cb_zhifubao, "field 'cbZhifubao'");
    view = finder.findRequiredView(source, R.id.ll_wechat, "method 'onViewClicked'");
    // DebouncingOnClickListener drops any click that arrives before the posted re-enable has run
    // on the main thread, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_zhifubao, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the four stored fields are nulled; the click listeners stay on their views and go away
   * with them.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.tvPostage = null;
    target.tvDifference = null;
    target.cbWechat = null;
    target.cbZhifubao = null;
  }
}
