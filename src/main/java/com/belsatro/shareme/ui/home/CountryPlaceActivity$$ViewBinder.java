/*
 * Connects CountryPlaceActivity's view fields to the inflated layout and releases them again. bind
 * runs the base binder first, then looks up each required view by id, casts it to the field's type
 * and stores it on the target. The back-to-top view also gets a click listener that forwards to
 * onViewClicked, and unbind clears the same three fields after the base ones.
 */
package com.belsatro.shareme.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity$$ViewBinder;
import com.belsatro.shareme.view.MyImageView;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;

public class CountryPlaceActivity$$ViewBinder<T extends CountryPlaceActivity> extends BaseActivity$$ViewBinder<T>
{

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source)
    {
        super.bind(finder, target, source);
        target.smoothRefreshLayout = (MaterialSmoothRefreshLayout)finder.castView((View)finder.findRequiredView(source, R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'"), R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'");
        target.mRecyclerView = (RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'"), R.id.mRecyclerView, "field 'mRecyclerView'");
        // The totop view is looked up once and kept, so the same view fills toTop and receives the
        // click listener.
        View view = (View)finder.findRequiredView(source, R.id.totop, "field 'toTop' and method 'onViewClicked'");
        target.toTop = (MyImageView)finder.castView(view, R.id.totop, "field 'toTop'");
        // DebouncingOnClickListener drops rapid repeat clicks, so several quick taps reach
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {

            @Override
            public void doClick(View view)
            {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind(T t)
    {
        super.unbind(t);
        // Nulling the fields lets the views be released while the activity object still exists.
        t.smoothRefreshLayout = null;
        t.mRecyclerView = null;
        t.toTop = null;
    }
}
