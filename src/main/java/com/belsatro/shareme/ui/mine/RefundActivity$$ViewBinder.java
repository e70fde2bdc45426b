/*
 * Looks up each view RefundActivity needs in the given source, casts it to the field's type and
 * stores it on the activity. It also routes clicks on the submit button and on the goods-status
 * and refund-reason rows to the activity's onViewClicked(View). bind runs the base binder first,
 * so inherited views are set before these. unbind clears the same fields after the base unbind, so
 * the activity holds no view references once unbound. The quoted description strings only label
 * the error raised when a view is missing or has the wrong type.
 */
package com.belsatro.shareme.ui.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity$$ViewBinder;
import com.belsatro.shareme.view.MyButton;

public class RefundActivity$$ViewBinder<T extends RefundActivity> extends BaseActivity$$ViewBinder<T> {
  /**
   * Every lookup here is required: findRequiredView throws if the id is absent from source, and
   * castView throws if the view is not the field's declared type. The activity's layout must
   * therefore contain every id below.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.order_num, "field 'orderNum'");
    target.orderNum = finder.castView(view, R.id.order_num, "field 'orderNum'");
    view = finder.findRequiredView(source, R.id.order_time, "field 'orderTime'");
    target.orderTime = finder.castView(view, R.id.order_time, "field 'orderTime'");
    view = finder.findRequiredView(source, R.id.goods_status, "field 'goodsStatus'");
    target.goodsStatus = finder.castView(view, R.id.goods_status, "field 'goodsStatus'");
    view = finder.findRequiredView(source, R.id.refund_reason, "field 'refundReason'");
    target.refundReason = finder.castView(view, R.id.refund_reason, "field 'refundReason'");
    view = finder.findRequiredView(source, R.id.refund_price, "field 'refundPrice'");
    target.refundPrice = finder.castView(view, R.id.refund_price, "field 'refundPrice'");
    view = finder.findRequiredView(source, R.id.pic_rv, "field 'picRv'");
    target.picRv = finder.castView(view, R.id.pic_rv, "field 'picRv'");
    // The button is both stored in a field and given a listener, so its label names both uses and
    // a missing view reports either one.
    view = finder.findRequiredView(source, R.id.btn, "field 'btn' and method 'onViewClicked'");
    target.btn = finder.castView(view, R.id.btn, "field 'btn'");
    // The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread, so a fast double tap on submit delivers one click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.item_detail_img, "field 'itemDetailImg'");
    target.itemDetailImg = finder.castView(view, R.id.item_detail_img, "field 'itemDetailImg'");
    view = finder.findRequiredView(source, R.id.item_detail_title, "field 'itemDetailTitle'");
    target.itemDetailTitle = finder.castView(view, R.id.item_detail_title, "field 'itemDetailTitle'");
    view = finder.findRequiredView(source, R.id.item_detail_att, "field 'itemDetailAtt'");
    target.itemDetailAtt = finder.castView(view, R.id.item_detail_att, "field 'itemDetailAtt'");
    view = finder.findRequiredView(source, R.id.item_detail_price, "field 'itemDetailPrice'");
    target.itemDetailPrice = finder.castView(view, R.id.item_detail_price, "field 'itemDetailPrice'");
    view = finder.findRequiredView(source, R.id.item_detail_num, "field 'itemDetailNum'");
    target.itemDetailNum = finder.castView(view, R.id.item_detail_num, "field 'itemDetailNum'");
    view = finder.findRequiredView(source, R.id.et_ps, "field 'etPs'");
    target.etPs = finder.castView(view, R.id.et_ps, "field 'etPs'");
    // These two rows get a listener but no field, because the activity tells them apart only by
    // their id in onViewClicked.
    view = finder.findRequiredView(source, R.id.ll_goods_status, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_refund_reason, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Nulls only the fields set in bind; the click listeners attached there stay on their views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.orderNum = null;
    target.orderTime = null;
    target.goodsStatus = null;
    target.refundReason = null;
    target.refundPrice = null;
    target.picRv = null;
    target.btn = null;
    target.itemDetailImg = null;
    target.itemDetailTitle = null;
    target.itemDetailAtt = null;
    target.itemDetailPrice = null;
    target.itemDetailNum = null;
    target.etPs = null;

  }
}
