/*
 * Binds the add/edit address screen's views and clicks to AddressAddActivity. bind runs the parent
 * binder first, then looks up each required view by id in source, casts it and stores it on the
 * target. The region row and the btn view get debouncing listeners that both forward to the single
 * onViewClicked handler. unbind runs the parent first, then clears the five fields this class set.
 */
package com.belsatro.shareme.ui.mine;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity$$ViewBinder;
import com.belsatro.shareme.view.MyTextView;

public class AddressAddActivity$$ViewBinder<T extends AddressAddActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        target.etName = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_name, "field 'etName'"), R.id.et_name, "field 'etName'");
        target.etPhone = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'"), R.id.et_phone, "field 'etPhone'");
        // One lookup serves both the tvAddress field and its click listener, which is why the
        // description string names both.
        View view = (View) finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'onViewClicked'");
        target.tvAddress = (MyTextView) finder.castView(view, R.id.tv_address, "field 'tvAddress'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.evAddressDetail = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_address_detail, "field 'evAddressDetail'"), R.id.et_address_detail, "field 'evAddressDetail'");
        target.ckDefault = (CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.ck_default, "field 'ckDefault'"), R.id.ck_default, "field 'ckDefault'");
        ((View) finder.findRequiredView(source, R.id.btn, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Only the fields are cleared; the listeners attached in bind are not removed here.
        target.etName = null;
        target.etPhone = null;
        target.tvAddress = null;
        target.evAddressDetail = null;
        target.ckDefault = null;
    }
}
