/*
 * Connects the password popup to its layout. bind looks up the required title text view and
 * password field by id and stores them in popTitle and popEtContent. It then gives both the left
 * and right buttons a debounced click listener that calls onViewClicked with the clicked view, so
 * one method tells the two apart by id. unbind clears the two fields; the click listeners stay on
 * the views.
 */
package com.belsatro.shareme.pop;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsatro.shareme.R;

public class InputPsdPop$$ViewBinder<T extends InputPsdPop> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.pop_title, "field 'popTitle'");
        target.popTitle = finder.castView(view, R.id.pop_title, "field 'popTitle'");
        view = finder.findRequiredView(source, R.id.pop_et_content, "field 'popEtContent'");
        target.popEtContent = finder.castView(view, R.id.pop_et_content, "field 'popEtContent'");
        view = finder.findRequiredView(source, R.id.pop_left, "method 'onViewClicked'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.pop_right, "method 'onViewClicked'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.popTitle = null;
        target.popEtContent = null;
    }
}
