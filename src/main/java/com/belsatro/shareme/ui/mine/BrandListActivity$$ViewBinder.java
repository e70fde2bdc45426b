/*
 * Binds BrandListActivity's recycler view, refresh layout and back-to-top image by id after the
 * parent binder. It also attaches a debouncing listener that calls the target's no-argument
 * onViewClicked when the image is tapped. unbind nulls the three fields after the parent unbinds,
 * and leaves the listener on the view.
 */
package com.belsatro.shareme.ui.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity$$ViewBinder;
import com.belsatro.shareme.view.MyImageView;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;

public class BrandListActivity$$ViewBinder<T extends BrandListActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'");
    target.smoothRefreshLayout = finder.castView(view, R.id.smoothRefreshLayout, "field 'smoothRefreshLayout'");
    // The totop view is both stored in toTop and given the listener, so the description names both
    // uses and a missing id reports either one.
    view = finder.findRequiredView(source, R.id.totop, "field 'toTop' and method 'onViewClicked'");
    target.toTop = finder.castView(view, R.id.totop, "field 'toTop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mRecyclerView = null;
    target.smoothRefreshLayout = null;
    target.toTop = null;
  }
}
