/*
 * Binds the category list of ClassfyFragment. After the parent binder runs, the required
 * mRecyclerView is found by id in source and cast into the field. unbind clears it after the
 * parent's unbind.
 */
package com.belsatro.shareme.ui.home.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseLazyFragment$$ViewBinder;

public class ClassfyFragment$$ViewBinder<T extends ClassfyFragment> extends BaseLazyFragment$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.mRecyclerView = null;
  }
}
