/*
 * Binds WriteSnActivity's layout into its nine view fields and wires its single submit button,
 * after the base binder has run. Each findRequiredView fails if its id is missing from the layout,
 * so the layout must keep every id listed here. unbind clears the same nine fields in turn.
 */
package com.belsatro.shareme.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity$$ViewBinder;

public class WriteSnActivity$$ViewBinder<T extends WriteSnActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs first so views bound by the base class are ready before this activity's own fields.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.img_goods, "field 'imgGoods'");
    target.imgGoods = finder.castView(view, R.id.img_goods, "field 'imgGoods'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.apply_num, "field 'applyNum'");
    target.applyNum = finder.castView(view, R.id.apply_num, "field 'applyNum'");
    view = finder.findRequiredView(source, R.id.head_name, "field 'headName'");
    target.headName = finder.castView(view, R.id.head_name, "field 'headName'");
    view = finder.findRequiredView(source, R.id.head_phone, "field 'headPhone'");
    target.headPhone = finder.castView(view, R.id.head_phone, "field 'headPhone'");
    view = finder.findRequiredView(source, R.id.head_address, "field 'headAddress'");
    target.headAddress = finder.castView(view, R.id.head_address, "field 'headAddress'");
    // etSn is the editable field whose text the submit handler reads.
    view = finder.findRequiredView(source, R.id.et_sn, "field 'etSn'");
    target.etSn = finder.castView(view, R.id.et_sn, "field 'etSn'");
    // Unlike the settings screen, the handler takes no view argument, so the clicked view is
    // dropped.
    view = finder.findRequiredView(source, R.id.btn, "method 'onViewClicked'");
    // Debouncing drops a click that follows another too quickly, which limits repeated submits
    // from rapid taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Clears only field references. The button's listener stays attached to its view.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.imgGoods = null;
    target.tvTitle = null;
    target.tvPrice = null;
    target.tvNum = null;
    target.applyNum = null;
    target.headName = null;
    target.headPhone = null;
    target.headAddress = null;
    target.etSn = null;
  }
}
