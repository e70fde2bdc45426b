/*
 * Binds TwoFragment's grid and refresh layout after the base bindings and nulls both on unbind;
 * each id must exist in the layout and match its field's type.
 */
package com.belsatro.shareme.ui.home.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseFragment$$ViewBinder;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;

public class TwoFragment$$ViewBinder<T extends TwoFragment> extends BaseFragment$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
    // The id smoothRefreshLayout goes into the field mRefreshLayout, so the id and the field name
    // differ.
    view = finder.findRequiredView(source, R.id.smoothRefreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.smoothRefreshLayout, "field 'mRefreshLayout'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
