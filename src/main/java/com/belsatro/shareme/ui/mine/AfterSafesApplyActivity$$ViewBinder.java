/*
 * Binds the after-sales request screen's views and clicks to AfterSafesApplyActivity. bind runs
 * the parent binder, then finds each required view by id in source, casts it and stores seven
 * display fields on the target. Six tappable views get debouncing listeners that all forward to
 * the one onViewClicked handler, which picks the action by view id. These are the plus and minus
 * steppers, the two option rows, and the call and net rows. A missing id fails inside
 * findRequiredView during bind, using the description string to name the field or method. unbind
 * runs the parent first, then clears the seven fields and leaves the listeners in place.
 */
package com.belsatro.shareme.ui.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity$$ViewBinder;

public class AfterSafesApplyActivity$$ViewBinder<T extends AfterSafesApplyActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        target.imgGoods = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.img_goods, "field 'imgGoods'"), R.id.img_goods, "field 'imgGoods'");
        target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
        target.tvPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'"), R.id.tv_price, "field 'tvPrice'");
        target.tvNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'"), R.id.tv_num, "field 'tvNum'");
        // This field holds the quantity the stepper changes, and the activity reads it back as the
        // requested count.
        target.tvApplyNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_apply_num, "field 'tvApplyNum'"), R.id.tv_apply_num, "field 'tvApplyNum'");
        // The layout id returngoods feeds the returnGoods field, and exchangegoods feeds
        // exchangeGoods below.
        target.returnGoods = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.returngoods, "field 'returnGoods'"), R.id.returngoods, "field 'returnGoods'");
        target.exchangeGoods = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.exchangegoods, "field 'exchangeGoods'"), R.id.exchangegoods, "field 'exchangeGoods'");
        ((View) finder.findRequiredView(source, R.id.img_add, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.img_sub, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.ll_tui, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.ll_huan, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.ll_call, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        ((View) finder.findRequiredView(source, R.id.ll_net, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        // Only the seven fields are nulled; click listeners stay attached to their views.
        target.imgGoods = null;
        target.tvTitle = null;
        target.tvPrice = null;
        target.tvNum = null;
        target.tvApplyNum = null;
        target.returnGoods = null;
        target.exchangeGoods = null;
    }
}
