/*
 * Connects the views of SignInActivity's layout to its fields and sends taps on three of them to
 * SignInActivity.onViewClicked. bind first lets the base binder bind its own views. It then looks
 * up each view by id with findRequiredView and casts it with castView, so a missing or wrongly
 * typed view fails at bind time rather than on first use. unbind runs the base unbind first and
 * then clears every field that bind set, so bind must come before any field is read.
 */
package com.belsatro.shareme.ui.roll;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.mapapi.map.TextureMapView;
import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity$$ViewBinder;
import com.belsatro.shareme.view.MyButton;
import com.belsatro.shareme.view.MyLinearLayout;

/**
 * T is bounded by SignInActivity so the binder can assign that activity's package-private view
 * fields directly.
 */
public class SignInActivity$$ViewBinder<T extends SignInActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        // This one local is reused only for views that also get a click listener, because the
        // listener must be attached to the found view.
        View view;
        // The description string is only used in the error raised when the view is missing or has
        // the wrong type.
        view = finder.findRequiredView(source, R.id.btn, "field 'btn' and method 'onViewClicked'");
        target.btn = (MyButton) finder.castView(view, R.id.btn, "field 'btn'");
        // DebouncingOnClickListener filters rapid repeated taps before doClick runs, so a double
        // tap does not fire onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without a click handler are found and cast in one expression and never kept in the
        // shared local.
        target.signTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.signTime, "field 'signTime'"), R.id.signTime, "field 'signTime'");
        target.imgSign = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imgSign, "field 'imgSign'"), R.id.imgSign, "field 'imgSign'");
        target.tvSign = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvSign, "field 'tvSign'"), R.id.tvSign, "field 'tvSign'");
        target.tvSignHint = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvSignHint, "field 'tvSignHint'"), R.id.tvSignHint, "field 'tvSignHint'");
        target.llSignBg = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_sign_bg, "field 'llSignBg'"), R.id.ll_sign_bg, "field 'llSignBg'");
        view = finder.findRequiredView(source, R.id.btnSign, "field 'btnSign' and method 'onViewClicked'");
        target.btnSign = (MyLinearLayout) finder.castView(view, R.id.btnSign, "field 'btnSign'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.addressSign = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.addressSign, "field 'addressSign'"), R.id.addressSign, "field 'addressSign'");
        target.mMapView = (TextureMapView) finder.castView((View) finder.findRequiredView(source, R.id.textmapview, "field 'mMapView'"), R.id.textmapview, "field 'mMapView'");
        target.flMap = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl_map, "field 'flMap'"), R.id.fl_map, "field 'flMap'");
        target.llArea = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_area, "field 'llArea'"), R.id.ll_area, "field 'llArea'");
        target.llBankcard = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_bankcard, "field 'llBankcard'"), R.id.ll_bankcard, "field 'llBankcard'");
        target.tvLimitPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_limit_price, "field 'tvLimitPrice'"), R.id.tv_limit_price, "field 'tvLimitPrice'");
        target.tvAddUpPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_add_up_price, "field 'tvAddUpPrice'"), R.id.tv_add_up_price, "field 'tvAddUpPrice'");
        target.tvAddUpPeople = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_add_up_people, "field 'tvAddUpPeople'"), R.id.tv_add_up_people, "field 'tvAddUpPeople'");
        // btn_withdraw has no field in the activity, so it is only looked up to attach the click
        // listener and is not cast.
        view = finder.findRequiredView(source, R.id.btn_withdraw, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }


    @Override
    public void unbind(T target) {
        super.unbind(target);

        // Only the fields are nulled; the click listeners stay on the views.
        target.btn = null;
        target.signTime = null;
        target.imgSign = null;
        target.tvSign = null;
        target.tvSignHint = null;
        target.llSignBg = null;
        target.btnSign = null;
        target.addressSign = null;
        target.mMapView = null;
        target.flMap = null;
        target.llArea = null;
        target.llBankcard = null;
        target.tvLimitPrice = null;
        target.tvAddUpPrice = null;
        target.tvAddUpPeople = null;
    }
}
