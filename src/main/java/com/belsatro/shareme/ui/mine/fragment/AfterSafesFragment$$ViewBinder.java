/*
 * Binds AfterSafesFragment's list, refresh layout and search box by id into the fragment's fields
 * through ButterKnife, and routes taps on the search icon to onViewClicked. unbind sets the same
 * fields back to null. In both directions the parent binder runs first, so the base fragment's
 * views are bound first and released before these fields are cleared.
 */
package com.belsatro.shareme.ui.mine.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseLazyFragment$$ViewBinder;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;

public class AfterSafesFragment$$ViewBinder<T extends AfterSafesFragment>
        extends BaseLazyFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // A required lookup throws if the inflated layout lacks the id, so all four ids used here
        // must be present in it.
        view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'");
        target.smoothRefreshLayout = (MaterialSmoothRefreshLayout) finder.castView(view, R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'");
        view = finder.findRequiredView(source, R.id.search_detail_content, "field 'searchDetailContent'");
        target.searchDetailContent = (EditText) finder.castView(view, R.id.search_detail_content, "field 'searchDetailContent'");
        view = finder.findRequiredView(source, R.id.img_search, "method 'onViewClicked'");
        // Quick repeated taps are collapsed into one call, so a double tap does not send the
        // search request twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mRecyclerView = null;
        target.smoothRefreshLayout = null;
        target.searchDetailContent = null;
    }
}
