/*
 * Connects GoodsDetailActivity to its layout. bind looks up each annotated view by resource id,
 * casts it to the field's type and assigns it, then routes six clickable views to the single
 * onViewClicked handler; unbind clears the view fields. Both methods call the base binder first,
 * so views declared for BaseActivity are handled before the ones here.
 */
package com.belsatro.shareme.ui.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity$$ViewBinder;
import com.belsatro.shareme.view.MyRecycleView;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;

public class GoodsDetailActivity$$ViewBinder<T extends GoodsDetailActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * findRequiredView fails with the given description when the id is absent from the layout, so
   * every id used here must exist in the activity's content view; castView uses the same text when
   * the found view has a different type than the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    target.mRecyclerView = (MyRecycleView) finder.castView((View) finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'"), R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRefreshLayout = (MaterialSmoothRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.smoothRefreshLayout, "field 'mRefreshLayout'"), R.id.smoothRefreshLayout, "field 'mRefreshLayout'");
    target.rl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl, "field 'rl'"), R.id.rl, "field 'rl'");
    target.fl = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.fl, "field 'fl'"), R.id.fl, "field 'fl'");
    target.cartNum = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.cart_num, "field 'cartNum'"), R.id.cart_num, "field 'cartNum'");
    target.toCartImg = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.to_cart_img, "field 'toCartImg'"), R.id.to_cart_img, "field 'toCartImg'");
    target.cImgView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.cImgView, "field 'cImgView'"), R.id.cImgView, "field 'cImgView'");
    // All six click ids share one handler, which tells them apart by view id.
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // re-enabled, and the activity adds its own fast-click check on top of that.
    view = (View) finder.findRequiredView(source, R.id.left, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.right, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.to_home, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.to_cart, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_add_cart, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_buy, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the seven view fields are nulled; the click listeners set in bind stay on their views and
   * keep a reference to target.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.rl = null;
    target.fl = null;
    target.cartNum = null;
    target.toCartImg = null;
    target.cImgView = null;
  }
}
