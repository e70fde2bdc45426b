/*
 * Binds NewGoodsActivity's list, refresh layout and back-to-top button by id after the base
 * activity's bindings, and fails if any id is missing from the layout. Only the back-to-top button
 * gets a debouncing click listener, which forwards to onViewClicked. unbind clears the three
 * fields after super.unbind.
 */
package com.belsatro.shareme.ui.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity$$ViewBinder;

public class NewGoodsActivity$$ViewBinder<T extends com.belsatro.shareme.ui.home.NewGoodsActivity>
    extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'");
    target.smoothRefreshLayout = finder.castView(view, R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'");
    view = finder.findRequiredView(source, R.id.totop, "field 'toTop' and method 'onViewClicked'");
    target.toTop = finder.castView(view, R.id.totop, "field 'toTop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields releases the activity's view references. The button's listener stays on
    // the view.
    target.mRecyclerView = null;
    target.smoothRefreshLayout = null;
    target.toTop = null;
  }
}
