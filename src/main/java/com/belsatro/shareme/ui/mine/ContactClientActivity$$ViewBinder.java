/*
 * Binds the help screen's title row, tab indicator, view pager and online-support row into the
 * activity's fields after the base class binding. Only the support row gets a debounced click
 * listener, which forwards to onViewClicked. unbind nulls all four fields.
 */
package com.belsatro.shareme.ui.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity$$ViewBinder;

public class ContactClientActivity$$ViewBinder<T extends ContactClientActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.ll_title, "field 'll_title'");
    target.ll_title = finder.castView(view, R.id.ll_title, "field 'll_title'");
    view = finder.findRequiredView(source, R.id.view_tab, "field 'viewTab'");
    target.viewTab = finder.castView(view, R.id.view_tab, "field 'viewTab'");
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    // The support row is the only view here that is both stored and clickable. The title,
    // indicator and pager are fields only.
    view = finder.findRequiredView(source, R.id.ll_net_kefu, "field 'llNetKefu' and method 'onViewClicked'");
    target.llNetKefu = finder.castView(view, R.id.ll_net_kefu, "field 'llNetKefu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Every field assigned in bind is cleared here, in the same order.
    target.ll_title = null;
    target.viewTab = null;
    target.viewpager = null;
    target.llNetKefu = null;
  }
}
