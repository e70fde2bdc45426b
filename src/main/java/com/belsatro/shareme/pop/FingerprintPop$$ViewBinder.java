/*
 * Connects the fingerprint popup to its layout. bind finds the required hint text view and cancel
 * button by id, stores the hint in popHint and routes debounced cancel clicks to onViewClicked.
 * unbind clears only popHint.
 */
package com.belsatro.shareme.pop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsatro.shareme.R;

public class FingerprintPop$$ViewBinder<T extends FingerprintPop> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pop_hint, "field 'popHint'");
        target.popHint = finder.castView(view, R.id.pop_hint, "field 'popHint'");
        view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onViewClicked'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.popHint = null;
    }
}
