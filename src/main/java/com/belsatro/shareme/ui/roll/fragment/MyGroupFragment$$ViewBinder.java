/*
 * Binds the refresh layout and the recycler view of MyGroupFragment to their fields after the base
 * binding. unbind clears both fields, so the fragment does not keep references to views that have
 * been destroyed.
 */
package com.belsatro.shareme.ui.roll.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseLazyFragment$$ViewBinder;

public class MyGroupFragment$$ViewBinder<T extends MyGroupFragment> extends BaseLazyFragment$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.smoothRefreshLayout, "field 'mRefreshLayout'");
    // castView checks that the found view fits the field's type and fails with the given
    // description if it does not.
    target.mRefreshLayout = finder.castView(view, R.id.smoothRefreshLayout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // The parent's unbind runs first, and then the fields bound here are released.
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
