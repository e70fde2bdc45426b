/*
 * Binds AddressActivity's refresh layout and list to their fields after the base binder, and
 * unbind clears both. Clicks on R.id.btn go to the activity's no-argument onViewClicked, not a
 * View-taking one.
 */
package com.belsatro.shareme.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity$$ViewBinder;

public class AddressActivity$$ViewBinder<T extends AddressActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.smoothRefreshLayout, "field 'mSmoothRefreshLayout'");
    target.mSmoothRefreshLayout = finder.castView(view, R.id.smoothRefreshLayout, "field 'mSmoothRefreshLayout'");
    view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
    // The button has no field, so unbind clears nothing for it; the debounced listener drops rapid
    // repeat clicks.
    view = finder.findRequiredView(source, R.id.btn, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mSmoothRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
