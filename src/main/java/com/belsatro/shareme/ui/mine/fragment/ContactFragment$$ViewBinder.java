/*
 * Binds ContactFragment's RecyclerView by id into its field after the parent binder runs, and
 * clears that field on unbind after the parent has unbound.
 */
package com.belsatro.shareme.ui.mine.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseLazyFragment$$ViewBinder;

public class ContactFragment$$ViewBinder<T extends ContactFragment>
        extends BaseLazyFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        // The lookup throws if the inflated view has no mRecyclerView id.
        view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mRecyclerView = null;
    }
}
