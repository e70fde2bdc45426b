/*
 * Binds the login screen's phone and password fields. Taps on the confirm, apply-account and
 * forget views all go through debounced listeners to LoginActivity.onViewClicked(View). The three
 * clickable views are looked up only to attach listeners and are never stored. unbind clears the
 * two fields after the base binder clears its own.
 */
package com.belsatro.shareme.ui.login;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity$$ViewBinder;

public class LoginActivity$$ViewBinder<T extends LoginActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The base binder runs first, so BaseActivity's bound fields are set before these.
        super.bind(finder, target, source);

        View view;
        target.etPhone = finder.castView(finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'"), R.id.et_phone, "field 'etPhone'");
        target.etPassword = finder.castView(finder.findRequiredView(source, R.id.et_password, "field 'etPassword'"), R.id.et_password, "field 'etPassword'");
        // The local view is reassigned for each click-only lookup. Each listener captures target,
        // not the view, so the reuse does not change the listeners already attached.
        view = finder.findRequiredView(source, R.id.btn_confirm, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_apply_acount, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_forget, "method 'onViewClicked'");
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
        target.etPassword = null;
    }
}
