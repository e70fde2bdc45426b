/*
 * Connects the membership purchase layout to its activity. The base class binding runs first. Then
 * three check boxes and the pay button are looked up and stored in the activity's fields. The
 * button, four label views and two payment rows each get a debounced click listener that forwards
 * to the activity's single onViewClicked, which tells them apart by view id. unbind clears only
 * the four stored fields and leaves the listeners on the views.
 */
package com.belsatro.shareme.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity$$ViewBinder;

public class BuyMemberActivity$$ViewBinder<T extends BuyMemberActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with the quoted description in its message when the layout lacks the
    // id, so a renamed id surfaces here at bind time rather than as a later null.
    view = finder.findRequiredView(source, R.id.cb_buy_vip, "field 'cbBuyVip'");
    target.cbBuyVip = finder.castView(view, R.id.cb_buy_vip, "field 'cbBuyVip'");
    view = finder.findRequiredView(source, R.id.cb_wechat, "field 'cbWechat'");
    target.cbWechat = finder.castView(view, R.id.cb_wechat, "field 'cbWechat'");
    view = finder.findRequiredView(source, R.id.cb_zhifubao, "field 'cbZhifubao'");
    target.cbZhifubao = finder.castView(view, R.id.cb_zhifubao, "field 'cbZhifubao'");
    // The pay button is both a stored field and a click source, so one lookup serves both the cast
    // and the listener.
    view = finder.findRequiredView(source, R.id.btn, "field 'btn' and method 'onViewClicked'");
    target.btn = finder.castView(view, R.id.btn, "field 'btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The labels and the two payment rows are bound for clicks only and get no field, which is why
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.laber_one, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.laber_two, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.laber_three, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.laber_four, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_wechat, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_zhifubao, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Only the fields set in bind are nulled, dropping the activity's references to the views
    // after unbind.
    target.cbBuyVip = null;
    target.cbWechat = null;
    target.cbZhifubao = null;
    target.btn = null;
  }
}
