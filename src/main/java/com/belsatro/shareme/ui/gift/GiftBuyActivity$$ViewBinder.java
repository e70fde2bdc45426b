/*
 * Binds GiftBuyActivity's views after the base binder has run. The recycler, refresh layout and
 * to-top image are looked up by id and cast into the activity's fields. Clicks on the to-top image
 * and on the btn view go to onViewClicked through debouncing listeners. unbind clears the three
 * fields once the base unbind is done.
 */
package com.belsatro.shareme.ui.gift;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity$$ViewBinder;
import com.belsatro.shareme.view.MyImageView;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;

public class GiftBuyActivity$$ViewBinder<T extends GiftBuyActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so fields declared in BaseActivity are bound before this class's
    // own fields.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'");
    target.smoothRefreshLayout = finder.castView(view, R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'");
    // The totop view is both a field and a click target, so the same looked-up view is cast and
    // given a listener.
    view = finder.findRequiredView(source, R.id.totop, "field 'toTop' and method 'onViewClicked'");
    target.toTop = finder.castView(view, R.id.totop, "field 'toTop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btn has no field; only its click listener is attached.
    view = finder.findRequiredView(source, R.id.btn, "method 'onViewClicked'");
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

    // Only the field references are cleared; the click listeners stay on their views.
    target.mRecyclerView = null;
    target.smoothRefreshLayout = null;
    target.toTop = null;
  }
}
