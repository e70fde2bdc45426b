/*
 * ButterKnife calls bind once the fragment's view is inflated and unbind when
 * BaseFragment.onDestroyView calls ButterKnife.unbind. Between those calls the three overlay
 * fields are set, and after unbind all three are null.
 */
package com.belsatro.shareme.base;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsatro.shareme.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * Binds the loading overlay of fragment_base; the reload image calls onViewClicked().
 */
public class BaseFragment$$ViewBinder<T extends BaseFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the layout lacks the id; the quoted text names the field in
        // that error.
        view = finder.findRequiredView(source, R.id.fl_loading, "field 'flLoading'");
        target.flLoading = finder.castView(view, R.id.fl_loading, "field 'flLoading'");
        view = finder.findRequiredView(source, R.id.loading, "field 'loadingData'");
        target.loadingData = finder.castView(view, R.id.loading, "field 'loadingData'");
        view = finder.findRequiredView(source, R.id.load_reload, "field 'loadReload' and method 'onViewClicked'");
        target.loadReload = finder.castView(view, R.id.load_reload, "field 'loadReload'");
        // The debouncing listener drops quick repeated clicks, so one tap starts one reload.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Cleared so the fragment holds no views once its view is gone; BaseFragment's null checks
        // on flLoading depend on this.
        target.flLoading = null;
        target.loadingData = null;
        target.loadReload = null;
    }
}
