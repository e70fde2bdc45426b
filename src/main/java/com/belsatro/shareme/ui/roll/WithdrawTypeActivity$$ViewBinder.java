/*
 * Wires the wechat, alipay and bankcard views of WithdrawTypeActivity to its onViewClicked(View),
 * after the base binder has done its own binding. No view is stored in a field, so unbind only
 * needs to hand off to the parent.
 */
package com.belsatro.shareme.ui.roll;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity$$ViewBinder;

public class WithdrawTypeActivity$$ViewBinder<T extends WithdrawTypeActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws when the layout lacks this id, and the string names the target in
    // that error.
    view = finder.findRequiredView(source, R.id.wechat, "method 'onViewClicked'");
    // DebouncingOnClickListener drops a second click that arrives before the first one has been
    // handled, so one tap cannot open the withdraw screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.alipay, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.bankcard, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View v
      ) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

  }
}
