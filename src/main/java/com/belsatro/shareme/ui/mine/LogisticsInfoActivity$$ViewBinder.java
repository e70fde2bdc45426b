/*
 * Looks up the recycler view and the refresh layout of a LogisticsInfoActivity by id, after the
 * base binder has done its own binding, and stores them in the activity's fields. unbind clears
 * the same two fields after the base unbind has run.
 */
package com.belsatro.shareme.ui.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity$$ViewBinder;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;

public class LogisticsInfoActivity$$ViewBinder<T extends LogisticsInfoActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // The description string names the field that is being filled, so a layout that lacks this id
    // fails to bind with that name in the message.
    view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.smoothRefreshLayout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.smoothRefreshLayout, "field 'mRefreshLayout'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields stops the activity from holding views once it is unbound.
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
