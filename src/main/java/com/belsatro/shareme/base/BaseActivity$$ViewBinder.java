/*
 * Connects a BaseActivity's title bar, status-bar strip and loading overlay to its fields through
 * ButterKnife's ViewBinder contract. bind looks each view up by id in the given source, casts it
 * to the field's type and stores it. Five of the views also get a debouncing click listener that
 * forwards to target.onViewClicked: the left, close and right buttons, the title text and the
 * reload button. unbind clears the same nine fields, so bind must run before any of them is read,
 * and unbind after their last use.
 */
package com.belsatro.shareme.base;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsatro.shareme.R;

import pl.droidsonroids.gif.GifImageView;

public class BaseActivity$$ViewBinder<T extends BaseActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with the quoted description when an id is absent from source, so
     * every one of these ids must exist in the layout the activity has set before bind is called.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.vFlag = (View) finder.findRequiredView(source, R.id.v_flag, "field 'vFlag'");
        View view;
        view = (View) finder.findRequiredView(source, R.id.act_title_main_left, "field 'btnLeft' and method 'onViewClicked'");
        target.btnLeft = (ImageView) finder.castView(view, R.id.act_title_main_left, "field 'btnLeft'");
        // The debouncing listener drops a click that arrives before the previous one has been
        // released on the main thread, so a quick double tap reaches onViewClicked once. The
        // clicked view is passed through so the switch there can tell the buttons apart.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.act_title_main_close, "field 'btnClose' and method 'onViewClicked'");
        target.btnClose = (ImageView) finder.castView(view, R.id.act_title_main_close, "field 'btnClose'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.act_title_main_right, "field 'btnRight' and method 'onViewClicked'");
        target.btnRight = (TextView) finder.castView(view, R.id.act_title_main_right, "field 'btnRight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.act_title_main_content, "field 'tvTitle' and method 'onViewClicked'");
        target.tvTitle = (TextView) finder.castView(view, R.id.act_title_main_content, "field 'tvTitle'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The title container, the GIF view and the overlay frame are bound without click
        // listeners.
        view = (View) finder.findRequiredView(source, R.id.act_title_main, "field 'rLTitle'");
        target.rLTitle = (RelativeLayout) finder.castView(view, R.id.act_title_main, "field 'rLTitle'");
        view = (View) finder.findRequiredView(source, R.id.loading, "field 'loadingData'");
        target.loadingData = (GifImageView) finder.castView(view, R.id.loading, "field 'loadingData'");
        view = (View) finder.findRequiredView(source, R.id.load_reload, "field 'loadReload' and method 'onViewClicked'");
        target.loadReload = (ImageView) finder.castView(view, R.id.load_reload, "field 'loadReload'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.fl_loading, "field 'flLoading'");
        target.flLoading = (FrameLayout) finder.castView(view, R.id.fl_loading, "field 'flLoading'");
    }

    /**
     * Only nulls the fields; the listeners attached in bind are not removed from the views.
     */
    @Override
    public void unbind(T target) {
        target.vFlag = null;
        target.btnLeft = null;
        target.btnClose = null;
        target.btnRight = null;
        target.tvTitle = null;
        target.rLTitle = null;
        target.loadingData = null;
        target.loadReload = null;
        target.flLoading = null;
    }
}
