/*
 * Wires DifferencePostageSuccessActivity's two buttons, btn_write and btn_back, to its
 * onViewClicked(View) after the base binder has run. Both use the same debounced listener type,
 * and the activity tells them apart by id.
 */
package com.belsatro.shareme.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity$$ViewBinder;

public class DifferencePostageSuccessActivity$$ViewBinder<T extends DifferencePostageSuccessActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.btn_write, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * No fields are bound here, so unbind only defers to the base binder.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
  }
}
