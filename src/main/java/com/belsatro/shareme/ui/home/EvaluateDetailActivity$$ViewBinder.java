/*
 * Binds EvaluateDetailActivity's list and refresh layout by id after the base binder has filled
 * its own fields, failing with the quoted field name if a required view is missing. unbind nulls
 * both fields again so the activity no longer holds the views.
 */
package com.belsatro.shareme.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity$$ViewBinder;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;

public class EvaluateDetailActivity$$ViewBinder<T extends EvaluateDetailActivity> extends BaseActivity$$ViewBinder<T>
{

    @Override
    public void bind(ButterKnife.Finder finder, T t, Object obj)
    {
        super.bind(finder, t, obj);
        t.mRecyclerView = (RecyclerView)finder.castView((View)finder.findRequiredView(obj, R.id.mRecyclerView, "field 'mRecyclerView'"), R.id.mRecyclerView, "field 'mRecyclerView'");
        t.smoothRefreshLayout = (MaterialSmoothRefreshLayout)finder.castView((View)finder.findRequiredView(obj, R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'"), R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'");
    }

    @Override
    public void unbind(T t)
    {
        super.unbind(t);
        t.mRecyclerView = null;
        t.smoothRefreshLayout = null;
    }
}
