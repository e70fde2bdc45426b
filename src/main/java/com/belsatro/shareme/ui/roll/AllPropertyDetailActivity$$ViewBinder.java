/*
 * Binds the total-asset detail screen's recycler view and refresh layout from the inflated layout
 * onto the activity's fields, after the base binder has bound its own views, and clears both
 * fields again on unbind.
 */
package com.belsatro.shareme.ui.roll;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity$$ViewBinder;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;

public class AllPropertyDetailActivity$$ViewBinder<T extends AllPropertyDetailActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        View view;
        // findRequiredView fails with an exception when the id is absent from the layout, so the
        // layout must contain both views.
        view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'");
        target.smoothRefreshLayout = finder.castView(view, R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Nulling the fields after the base unbind keeps the activity from holding views once they
        // are released.
        target.mRecyclerView = null;
        target.smoothRefreshLayout = null;
    }
}
