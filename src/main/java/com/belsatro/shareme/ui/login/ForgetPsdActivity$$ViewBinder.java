/*
 * Wires the forgot-password screen's views to ForgetPsdActivity's fields and click handler. bind
 * looks up each required view by id in the source and casts it into the matching field of the
 * target. It gives the get-code text and the confirm button debounced click listeners that both
 * call onViewClicked(View). unbind lets the base binder clear its own fields first, then nulls
 * every field set here so the activity stops holding the views.
 */
package com.belsatro.shareme.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity$$ViewBinder;

public class ForgetPsdActivity$$ViewBinder<T extends ForgetPsdActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first, so the fields BaseActivity declares are bound before this
        // screen's own.
        super.bind(finder, target, source);

        View view;
        target.etPhone = finder.castView(finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'"), R.id.et_phone, "field 'etPhone'");
        target.etCode = finder.castView(finder.findRequiredView(source, R.id.et_code, "field 'etCode'"), R.id.et_code, "field 'etCode'");
        // One lookup serves both the field and the click listener, so the description names both
        // uses in case the view is missing.
        view = finder.findRequiredView(source, R.id.tv_getcode, "field 'tvGetcode' and method 'onViewClicked'");
        target.tvGetcode = finder.castView(view, R.id.tv_getcode, "field 'tvGetcode'");
        // DebouncingOnClickListener drops rapid repeat taps before they reach the activity, which
        // also has its own fast-click check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etNewPassword = finder.castView(finder.findRequiredView(source, R.id.et_new_password, "field 'etNewPassword'"), R.id.et_new_password, "field 'etNewPassword'");
        target.etConfirPassword = finder.castView(finder.findRequiredView(source, R.id.et_confir_password, "field 'etConfirPassword'"), R.id.et_confir_password, "field 'etConfirPassword'");
        target.llPassword = finder.castView(finder.findRequiredView(source, R.id.ll_password, "field 'llPassword'"), R.id.ll_password, "field 'llPassword'");
        target.llPassword1 = finder.castView(finder.findRequiredView(source, R.id.ll_password1, "field 'llPassword1'"), R.id.ll_password1, "field 'llPassword1'");
        // The confirm button is only clicked and never kept in a field, so it is looked up but not
        // cast.
        view = finder.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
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
        target.etPhone = null;
        target.etCode = null;
        target.tvGetcode = null;
        target.etNewPassword = null;
        target.etConfirPassword = null;
        target.llPassword = null;
        target.llPassword1 = null;

    }
}
