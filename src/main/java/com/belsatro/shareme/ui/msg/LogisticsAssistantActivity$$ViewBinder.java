/*
 * Binds the recycler view and refresh layout of the logistics screen to the activity's fields,
 * after the base binder has bound its own views. On unbind it nulls both fields after the parent
 * clears its own.
 */
package com.belsatro.shareme.ui.msg;

import android.view.View;

import butterknife.ButterKnife;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity$$ViewBinder;

public class LogisticsAssistantActivity$$ViewBinder<T extends LogisticsAssistantActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the id is missing from the inflated layout, so both views must
    // exist in that layout.
    view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'");
    target.smoothRefreshLayout = finder.castView(view, R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mRecyclerView = null;
    target.smoothRefreshLayout = null;
  }
}
