/*
 * Wires two views of SpecialGoodsActivity into its fields and releases them again. bind first lets
 * the parent binder bind its own fields, then finds each required view by id in source and casts
 * it into the field. unbind calls the parent and then sets both fields to null.
 */
package com.belsatro.shareme.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity$$ViewBinder;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;

public class SpecialGoodsActivity$$ViewBinder<T extends SpecialGoodsActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView is given the field description so that a layout missing this id fails at
    // bind time with a message naming the field.
    view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'");
    target.smoothRefreshLayout = finder.castView(view, R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.mRecyclerView = null;
    target.smoothRefreshLayout = null;
  }
}
