/*
 * Binds the return/exchange form's views into AfterSafesTHActivity and unbinds them later. bind
 * first lets the base binder fill its own fields. It then looks up each required view by id, casts
 * it to the field's type and stores it on the target. The apply-reason row and the submit button
 * each get a debouncing listener that forwards to the activity's single onViewClicked, which tells
 * them apart by id. unbind calls the base unbind first and then clears the same fields.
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

public class AfterSafesTHActivity$$ViewBinder<T extends AfterSafesTHActivity>
    extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // findRequiredView throws with the quoted description if the layout has no view with this id,
    // so a renamed or removed view fails at bind time instead of leaving a null field.
    target.imgGoods = finder.castView(finder.findRequiredView(source, R.id.img_goods, "field 'imgGoods'"), R.id.img_goods, "field 'imgGoods'");
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.tvPrice = finder.castView(finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'"), R.id.tv_price, "field 'tvPrice'");
    target.tvNum = finder.castView(finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'"), R.id.tv_num, "field 'tvNum'");
    target.applyNum = finder.castView(finder.findRequiredView(source, R.id.apply_num, "field 'applyNum'"), R.id.apply_num, "field 'applyNum'");
    target.goodsStatus = finder.castView(finder.findRequiredView(source, R.id.goods_status, "field 'goodsStatus'"), R.id.goods_status, "field 'goodsStatus'");
    target.etApplyReason = finder.castView(finder.findRequiredView(source, R.id.et_apply_reason, "field 'etApplyReason'"), R.id.et_apply_reason, "field 'etApplyReason'");
    target.picRv = finder.castView(finder.findRequiredView(source, R.id.pic_rv, "field 'picRv'"), R.id.pic_rv, "field 'picRv'");
    // These two views are looked up only to attach a click listener; no field holds them, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.ll_apply_reason, "method 'onViewClicked'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // DebouncingOnClickListener drops a click that comes right after another one, so a quick
        // double tap reaches onViewClicked once.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn, "method 'onViewClicked'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    // Only the activity's references to the bound views are dropped here; the click listeners stay
    // on the views.
    target.imgGoods = null;
    target.tvTitle = null;
    target.tvPrice = null;
    target.tvNum = null;
    target.applyNum = null;
    target.goodsStatus = null;
    target.etApplyReason = null;
    target.picRv = null;
  }
}
