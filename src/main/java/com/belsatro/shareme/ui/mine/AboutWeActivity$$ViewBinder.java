/*
 * Binds AboutWeActivity's version label and list to their fields after the base binder has run,
 * and unbind clears both. No click listeners are attached.
 */
package com.belsatro.shareme.ui.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity$$ViewBinder;

public class AboutWeActivity$$ViewBinder<T extends AboutWeActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each lookup throws if the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.tv_versions_code, "field 'tvVersionsCode'");
    target.tvVersionsCode = finder.castView(view, R.id.tv_versions_code, "field 'tvVersionsCode'");
    view = finder.findRequiredView(source, R.id.mRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mRecyclerView, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.tvVersionsCode = null;
    target.mRecyclerView = null;
  }
}
