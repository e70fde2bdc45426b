/*
 * Binds OrderDetailActivity's views with ButterKnife. bind lets the base binder run first. It then
 * finds the list, the refresh layout and three action buttons by id and stores them in the
 * activity's fields. Each button's click goes to the activity's single onViewClicked. unbind
 * clears the same fields after the base binder's unbind.
 */
package com.belsatro.shareme.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity$$ViewBinder;

public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        // findRequiredView fails when the id is absent from the layout, and the quoted text names
        // the field in that error; castView turns the found view into the field's type.
        target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'"), R.id.mRecyclerView, "field 'mRecyclerView'");
        target.mRefreshLayout = finder.castView(finder.findRequiredView(source, R.id.smoothRefreshLayout, "field 'mRefreshLayout'"), R.id.smoothRefreshLayout, "field 'mRefreshLayout'");
        View view;
        view = finder.findRequiredView(source, R.id.item_detail_btn_left, "field 'btnLeft' and method 'onViewClicked'");
        target.btnLeft = finder.castView(view, R.id.item_detail_btn_left, "field 'btnLeft'");
        // The debouncing listener ignores repeat clicks fired in quick succession. All three
        // buttons share one handler, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.item_detail_btn_one, "field 'btnRightOne' and method 'onViewClicked'");
        target.btnRightOne = finder.castView(view, R.id.item_detail_btn_one, "field 'btnRightOne'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.item_detail_btn_two, "field 'btnRightTwo' and method 'onViewClicked'");
        target.btnRightTwo = finder.castView(view, R.id.item_detail_btn_two, "field 'btnRightTwo'");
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

        // Nulling each bound field releases the views once the activity is unbound.
        target.mRecyclerView = null;
        target.mRefreshLayout = null;
        target.btnLeft = null;
        target.btnRightOne = null;
        target.btnRightTwo = null;
    }
}
