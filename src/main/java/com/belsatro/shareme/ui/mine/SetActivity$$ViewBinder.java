/*
 * Binds SetActivity's layout views into its fields and wires its click rows, after the base binder
 * has bound what BaseActivity needs. Each findRequiredView fails when its id is absent from the
 * layout, so the layout and the annotated fields must stay in step. Four TextViews are assigned to
 * package-visible fields. Six rows all send their clicks to the single onViewClicked(View), which
 * tells them apart by view id. unbind later clears the field references.
 */
package com.belsatro.shareme.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity$$ViewBinder;

public class SetActivity$$ViewBinder<T extends SetActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs first so base-class views and handlers are in place before this activity's own.
    super.bind(finder, target, source);

    View view;
    // The description string only labels the error raised when the view is missing; castView then
    // converts the view to the field's type.
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tv_cache, "field 'tvCache'");
    target.tvCache = finder.castView(view, R.id.tv_cache, "field 'tvCache'");
    view = finder.findRequiredView(source, R.id.tv_ges, "field 'tvGes'");
    target.tvGes = finder.castView(view, R.id.tv_ges, "field 'tvGes'");
    view = finder.findRequiredView(source, R.id.tv_finger, "field 'tvFinger'");
    target.tvFinger = finder.castView(view, R.id.tv_finger, "field 'tvFinger'");
    view = finder.findRequiredView(source, R.id.ll_reset_psd, "method 'onViewClicked'");
    // DebouncingOnClickListener drops a click that follows another too quickly. The clicked view
    // is passed on so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_integral_set, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_clear_cache, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    // The logout button shares the same handler as the rows; its id selects the logout branch.
    view = finder.findRequiredView(source, R.id.btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_ll_ges, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mine_ll_finger, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the four field references are cleared. The click listeners stay on the views, which still
   * point back to the target.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.tvPhone = null;
    target.tvCache = null;
    target.tvGes = null;
    target.tvFinger = null;
  }
}
