/*
 * Connects ShoppingBagActivity's layout to its fields and its click handler. bind lets the
 * BaseActivity binder run first, then finds five views by id and casts them into the activity's
 * fields. It routes clicks on img_all_select, btn_order and tv_all_select to the one onViewClicked
 * method, which tells them apart by view id. unbind clears the same five fields after the base
 * unbind, so the fields are only usable between bind and unbind.
 */
package com.belsatro.shareme.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity$$ViewBinder;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;

public class ShoppingBagActivity$$ViewBinder<T extends ShoppingBagActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        // findRequiredView fails with the quoted description when the id is absent from the bound
        // layout, so each of these ids must exist there.
        target.rvEmpty = finder.<RecyclerView>castView((View) finder.findRequiredView(source, R.id.rv_empty, "field 'rvEmpty'"), R.id.rv_empty, "field 'rvEmpty'");
        target.rvShopping = finder.<RecyclerView>castView((View) finder.findRequiredView(source, R.id.rv_shopping, "field 'rvShopping'"), R.id.rv_shopping, "field 'rvShopping'");
        target.smoothRefreshLayout = finder.<MaterialSmoothRefreshLayout>castView((View) finder.findRequiredView(source, R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'"), R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'");
        target.tvPrice = finder.<TextView>castView((View) finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'"), R.id.tv_price, "field 'tvPrice'");
        // img_all_select is both a bound field and a click target, so the view found once serves
        // both the cast and the listener.
        View view = (View) finder.findRequiredView(source, R.id.img_all_select, "field 'imgAllSelect' and method 'onViewClicked'");
        target.imgAllSelect = finder.<ImageView>castView(view, R.id.img_all_select, "field 'imgAllSelect'");
        // DebouncingOnClickListener drops a second click that arrives before its reset runs, and
        // hands the first one to doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.btn_order, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.tv_all_select, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.rvEmpty = null;
        target.rvShopping = null;
        target.smoothRefreshLayout = null;
        target.tvPrice = null;
        target.imgAllSelect = null;

    }
}
