/*
 * Wires AngentCenterActivity's views and click handlers. bind runs the parent binder first, then
 * looks up each required view by id in the source, casts it to the field's type and stores it on
 * the target. It then attaches debouncing click listeners to three views, and each listener
 * forwards to the target's onViewClicked. unbind also runs the parent first, then nulls every
 * field set here so the target stops holding the views.
 */
package com.belsatro.shareme.ui.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity$$ViewBinder;
import com.belsatro.shareme.view.MyFrameLayout;

public class AngentCenterActivity$$ViewBinder<T extends AngentCenterActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent runs first so that fields inherited from BaseActivity are bound before the ones
    // declared in this class.
    super.bind(finder, target, source);

    View view;
    // Each view is handled in two steps. findRequiredView fails with the quoted field description
    // if the layout lacks the id, and castView checks that the view matches the field's declared
    // type.
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_loc_address, "field 'tvLocAddress'");
    target.tvLocAddress = finder.castView(view, R.id.tv_loc_address, "field 'tvLocAddress'");
    view = finder.findRequiredView(source, R.id.tv_item_num1, "field 'tvItemNum1'");
    target.tvItemNum1 = finder.castView(view, R.id.tv_item_num1, "field 'tvItemNum1'");
    view = finder.findRequiredView(source, R.id.ll_item_1, "field 'llItem1'");
    target.llItem1 = finder.castView(view, R.id.ll_item_1, "field 'llItem1'");
    view = finder.findRequiredView(source, R.id.tv_item_num2, "field 'tvItemNum2'");
    target.tvItemNum2 = finder.castView(view, R.id.tv_item_num2, "field 'tvItemNum2'");
    view = finder.findRequiredView(source, R.id.ll_item_2, "field 'llItem2'");
    target.llItem2 = finder.castView(view, R.id.ll_item_2, "field 'llItem2'");
    view = finder.findRequiredView(source, R.id.tv_item_num3, "field 'tvItemNum3'");
    target.tvItemNum3 = finder.castView(view, R.id.tv_item_num3, "field 'tvItemNum3'");
    view = finder.findRequiredView(source, R.id.ll_item_3, "field 'llItem3'");
    target.llItem3 = finder.castView(view, R.id.ll_item_3, "field 'llItem3'");
    view = finder.findRequiredView(source, R.id.tv_item_num4, "field 'tvItemNum4'");
    target.tvItemNum4 = finder.castView(view, R.id.tv_item_num4, "field 'tvItemNum4'");
    view = finder.findRequiredView(source, R.id.ll_item_4, "field 'llItem4'");
    target.llItem4 = finder.castView(view, R.id.ll_item_4, "field 'llItem4'");
    view = finder.findRequiredView(source, R.id.tv_item_num5, "field 'tvItemNum5'");
    target.tvItemNum5 = finder.castView(view, R.id.tv_item_num5, "field 'tvItemNum5'");
    view = finder.findRequiredView(source, R.id.ll_item_5, "field 'llItem5'");
    target.llItem5 = finder.castView(view, R.id.ll_item_5, "field 'llItem5'");
    view = finder.findRequiredView(source, R.id.tv_item_num6, "field 'tvItemNum6'");
    target.tvItemNum6 = finder.castView(view, R.id.tv_item_num6, "field 'tvItemNum6'");
    view = finder.findRequiredView(source, R.id.ll_item_6, "field 'llItem6'");
    target.llItem6 = finder.castView(view, R.id.ll_item_6, "field 'llItem6'");
    // btn is both stored as a field and given a listener, so the description names both uses and a
    // missing id reports either one.
    view = finder.findRequiredView(source, R.id.btn, "field 'btn' and method 'onViewClicked'");
    target.btn = finder.castView(view, R.id.btn, "field 'btn'");
    // DebouncingOnClickListener drops rapid repeat taps, so a quick double tap reaches
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // btn_location and btn_withdraw_deposit only get listeners and are not stored in fields, so
    // unbind has nothing to clear for them. All three listeners call the same method, which
    // switches on the view id.
    view = finder.findRequiredView(source, R.id.btn_location, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_withdraw_deposit, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override public void unbind(T target) {
    // Only fields are nulled here. The click listeners stay on the views.
    super.unbind(target);

    target.tvPrice = null;
    target.tvLocAddress = null;
    target.tvItemNum1 = null;
    target.llItem1 = null;
    target.tvItemNum2 = null;
    target.llItem2 = null;
    target.tvItemNum3 = null;
    target.llItem3 = null;
    target.tvItemNum4 = null;
    target.llItem4 = null;
    target.tvItemNum5 = null;
    target.llItem5 = null;
    target.tvItemNum6 = null;
    target.llItem6 = null;
    target.btn = null;
  }
}
