/*
 * Binds the withdraw screen. The RecyclerView, the TextViews for available points, fee and hint,
 * and the EditText for the amount are stored in the activity's fields. The head_btn view gets a
 * debouncing click listener that calls the no-argument onViewClicked. unbind clears the five
 * stored fields after the base unbind, so the activity keeps no references to these views
 * afterwards.
 */
package com.belsatro.shareme.ui.roll;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity$$ViewBinder;

public class WithdrawActivity$$ViewBinder<T extends WithdrawActivity> extends BaseActivity$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.head_used, "field 'headUsed'");
    target.headUsed = finder.castView(view, R.id.head_used, "field 'headUsed'");
    view = finder.findRequiredView(source, R.id.head_et_withdraw, "field 'headEtWithdraw'");
    target.headEtWithdraw = finder.castView(view, R.id.head_et_withdraw, "field 'headEtWithdraw'");
    view = finder.findRequiredView(source, R.id.head_shouxufei, "field 'headShouxufei'");
    target.headShouxufei = finder.castView(view, R.id.head_shouxufei, "field 'headShouxufei'");
    view = finder.findRequiredView(source, R.id.head_hint, "field 'headHint'");
    target.headHint = finder.castView(view, R.id.head_hint, "field 'headHint'");
    // head_btn is not kept in any field; only its click is routed to the activity.
    view = finder.findRequiredView(source, R.id.head_btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is not passed on because the target method takes no argument.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.mRecyclerView = null;
    target.headUsed = null;
    target.headEtWithdraw = null;
    target.headShouxufei = null;
    target.headHint = null;
  }
}
