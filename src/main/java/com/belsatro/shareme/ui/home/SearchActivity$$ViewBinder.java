/*
 * Binds SearchActivity's input field, clear icon and history tag layout by id after the base
 * activity's bindings, and fails on any id missing from the layout. The clear icon and the
 * clear-history button each get a debouncing listener that forwards to onViewClicked; the
 * clear-history button has no field. unbind nulls the three fields.
 */
package com.belsatro.shareme.ui.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity$$ViewBinder;

public class SearchActivity$$ViewBinder<T extends com.belsatro.shareme.ui.home.SearchActivity>
    extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.search_et_search, "field 'searchEtSearch'");
    target.searchEtSearch = finder.castView(view, R.id.search_et_search, "field 'searchEtSearch'");
    view = finder.findRequiredView(source, R.id.search_img_del, "field 'searchImgDel' and method 'onViewClicked'");
    target.searchImgDel = finder.castView(view, R.id.search_img_del, "field 'searchImgDel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The tag layout is a field only. Its tag clicks are set up by the activity and are not routed
    // to onViewClicked.
    view = finder.findRequiredView(source, R.id.search_flowlayout, "field 'searchFlowlayout'");
    target.searchFlowlayout = finder.castView(view, R.id.search_flowlayout, "field 'searchFlowlayout'");
    view = finder.findRequiredView(source, R.id.search_del_history, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only fields are cleared here. The listeners attached in bind stay on their views.
    target.searchEtSearch = null;
    target.searchImgDel = null;
    target.searchFlowlayout = null;
  }
}
