/*
 * Connects AfterSafesApplyFragment to its layout through ButterKnife. bind looks up the list, the
 * refresh layout and the search box by id, stores them in the fragment's fields, and wires the
 * search icon to onViewClicked. unbind clears those fields again. Both run the parent binder
 * first, so the base fragment's own views are handled before these.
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

public class AfterSafesApplyFragment$$ViewBinder<T extends AfterSafesApplyFragment>
        extends BaseLazyFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // findRequiredView throws when the id is absent from the inflated view, so the layout must
        // contain every id looked up here.
        view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'");
        target.smoothRefreshLayout = (MaterialSmoothRefreshLayout) finder.castView(view, R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'");
        view = finder.findRequiredView(source, R.id.search_detail_content, "field 'searchDetailContent'");
        target.searchDetailContent = (EditText) finder.castView(view, R.id.search_detail_content, "field 'searchDetailContent'");
        view = finder.findRequiredView(source, R.id.img_search, "method 'onViewClicked'");
        // The debouncing listener drops further clicks that arrive in quick succession, so one tap
        // triggers a single refresh.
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
        // Only the three fields are nulled; the listener set on the search icon is not removed
        // here.
        target.mRecyclerView = null;
        target.smoothRefreshLayout = null;
        target.searchDetailContent = null;
    }
}
