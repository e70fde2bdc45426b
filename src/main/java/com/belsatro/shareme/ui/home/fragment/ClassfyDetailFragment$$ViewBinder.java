/*
 * Binds the list and the empty-state layout of ClassfyDetailFragment. bind runs the parent binder,
 * then finds each required view by id in source and casts it into the matching field. unbind lets
 * the parent clear its fields and then nulls these two.
 */
package com.belsatro.shareme.ui.home.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseFragment$$ViewBinder;

public class ClassfyDetailFragment$$ViewBinder<T extends ClassfyDetailFragment> extends BaseFragment$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
    // The empty layout is required as well, so the fragment layout has to contain both ids.
    view = finder.findRequiredView(source, R.id.layout_empty, "field 'layoutEmpty'");
    target.layoutEmpty = finder.castView(view, R.id.layout_empty, "field 'layoutEmpty'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.mRecyclerView = null;
    target.layoutEmpty = null;
  }
}
