/*
 * Binds LocationDetailActivity's annotated view fields and its click handler to views found in the
 * layout, and later clears those field references. bind lets the superclass bind its own views
 * first. It then looks up each required view by id, casts it and assigns it to the matching field
 * on the target. It also attaches a debouncing click listener to six ids, and all of them forward
 * to the single onViewClicked(View). unbind lets the superclass unbind, then nulls the four view
 * fields, so the fields are usable only between the two calls.
 */
package com.belsatro.shareme.ui.roll;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.mapapi.map.TextureMapView;
import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity$$ViewBinder;

/**
 * The bound type must be LocationDetailActivity or a subclass, because the binder writes straight
 * into its package-level fields such as mMapView and tvLocation.
 */
public class LocationDetailActivity$$ViewBinder<T extends LocationDetailActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The base class binds first, so its views are in place before this class's fields and
        // listeners are set.
        super.bind(finder, target, source);
        // findRequiredView fails when the id is absent from source; the description string names
        // the field for that failure, and castView then narrows the view to the field's declared
        // type.
        target.mMapView = (TextureMapView) finder.castView((View) finder.findRequiredView(source, R.id.mMapView, "field 'mMapView'"), R.id.mMapView, "field 'mMapView'");
        target.tvLocation = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'"), R.id.tv_location, "field 'tvLocation'");
        target.llBox = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_box, "field 'llBox'"), R.id.ll_box, "field 'llBox'");
        target.imgLoc = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_loc, "field 'imgLoc'"), R.id.img_loc, "field 'imgLoc'");
        ((View) finder.findRequiredView(source, R.id.location, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // Every listener passes the clicked view itself, so onViewClicked must tell the
                // six buttons apart by view.getId(). DebouncingOnClickListener drops rapid repeat
                // clicks before doClick runs.
                target.onViewClicked(view);
            }
        });
        ((View) finder.findRequiredView(source, R.id.location_add, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        ((View) finder.findRequiredView(source, R.id.location_sub, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        ((View) finder.findRequiredView(source, R.id.btn_go, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        ((View) finder.findRequiredView(source, R.id.location_detail, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        ((View) finder.findRequiredView(source, R.id.look_over_path, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // The superclass clears its own bindings first.
        super.unbind(target);
        // Only the four fields are nulled; the click listeners set in bind stay attached to their
        // views.
        target.mMapView = null;
        target.tvLocation = null;
        target.llBox = null;
        target.imgLoc = null;
    }
}
