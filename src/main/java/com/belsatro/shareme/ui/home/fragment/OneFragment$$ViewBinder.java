/*
 * Wires OneFragment's view fields and click handlers to views in the inflated layout, after the
 * base binder has done its own binding. unbind clears the same fields. Each lookup uses
 * findRequiredView, so a layout lacking any of these ids fails during bind instead of leaving a
 * null field. The cart image and the to-top view both send clicks through a debounced listener
 * into onViewClicked, which tells them apart by view id.
 */
package com.belsatro.shareme.ui.home.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseFragment$$ViewBinder;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;

public class OneFragment$$ViewBinder<T extends OneFragment> extends BaseFragment$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The parent binder runs first so the BaseFragment fields are set before this class's own
        // lookups.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'");
        target.smoothRefreshLayout = finder.castView(view, R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'");
        view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.home_num, "field 'homeNum'");
        target.homeNum = finder.castView(view, R.id.home_num, "field 'homeNum'");
        view = finder.findRequiredView(source, R.id.fl, "field 'fl'");
        target.fl = finder.castView(view, R.id.fl, "field 'fl'");
        // The description names both the field and the click method because this one view serves
        // both. The view found here is cast into homeCart and also gets the click listener below.
        view = finder.findRequiredView(source, R.id.home_bg_yifu, "field 'homeCart' and method 'onViewClicked'");
        target.homeCart = finder.castView(view, R.id.home_bg_yifu, "field 'homeCart'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View clicked
            ) {
                target.onViewClicked(clicked);
            }
        });
        // home_totop is found only to attach a click listener and has no field, so unbind has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.home_totop, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                View clicked
            ) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override public void unbind(T target) {
        super.unbind(target);
        
        target.smoothRefreshLayout = null;
        target.mRecyclerView = null;
        target.homeNum = null;
        target.fl = null;
        target.homeCart = null;
    }
}
