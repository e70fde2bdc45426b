/*
 * Binds the confirm-order screen's views for ButterKnife. bind runs the base binder first, then
 * finds the recycler view and the total-price text by id and stores them in the activity's fields.
 * Clicks on btn go through a debouncing listener to onViewClicked. unbind clears both fields after
 * the base unbind.
 */
package com.belsatro.shareme.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity$$ViewBinder;

public class OrderGoodsConfirmActivity$$ViewBinder<T extends OrderGoodsConfirmActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;
        view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.all_price, "field 'allPrice'");
        target.allPrice = finder.castView(view, R.id.all_price, "field 'allPrice'");
        // No field keeps this button, so unbind has nothing of it to clear.
        view = finder.findRequiredView(source, R.id.btn, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.mRecyclerView = null;
        target.allPrice = null;
    }
}
