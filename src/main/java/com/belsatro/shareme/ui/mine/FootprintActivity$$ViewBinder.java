/*
 * Binds FootprintActivity's list, refresh layout and back-to-top button after the base binder
 * runs. The totop view is both stored in toTop and given a click listener. Unlike the other
 * binders, its click calls the parameterless onViewClicked(), since the activity's handler takes
 * no View.
 */
package com.belsatro.shareme.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity$$ViewBinder;

public class FootprintActivity$$ViewBinder<T extends FootprintActivity> extends BaseActivity$$ViewBinder<T> {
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
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  /**
   * All three stored fields are cleared; the click listener stays on the view.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.mRecyclerView = null;
    target.smoothRefreshLayout = null;
    target.toTop = null;
  }
}
