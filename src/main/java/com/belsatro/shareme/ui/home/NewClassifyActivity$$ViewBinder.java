/*
 * Binds NewClassifyActivity's views by id. It looks up each required view in the source and stores
 * it in the matching field of the target. Each clickable id also gets a debouncing click listener
 * that forwards to the target's onViewClicked. The base activity's bindings run first through
 * super.bind, and unbind clears the fields after super.unbind. The back and search ids only get a
 * listener, so there is no field to clear for them.
 */
package com.belsatro.shareme.ui.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity$$ViewBinder;

public class NewClassifyActivity$$ViewBinder<T extends com.belsatro.shareme.ui.home.NewClassifyActivity>
    extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // findRequiredView fails with an error naming this description when the layout lacks the id,
    // so every id bound here must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.search_detail_content,
        "field 'searchDetailContent' and method 'onViewClicked'");
    target.searchDetailContent = finder.castView(view, R.id.search_detail_content, "field 'searchDetailContent'");
    // Every listener forwards to the same onViewClicked, which tells the views apart by id. The
    // debouncing base class ignores rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tab_1, "field 'tvTab1' and method 'onViewClicked'");
    target.tvTab1 = finder.castView(view, R.id.tv_tab_1, "field 'tvTab1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tab_2, "field 'tvTab2' and method 'onViewClicked'");
    target.tvTab2 = finder.castView(view, R.id.tv_tab_2, "field 'tvTab2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tab_3, "field 'tvTab3' and method 'onViewClicked'");
    target.tvTab3 = finder.castView(view, R.id.tv_tab_3, "field 'tvTab3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.check_all_brand, "field 'checkAllBrand' and method 'onViewClicked'");
    target.checkAllBrand = finder.castView(view, R.id.check_all_brand, "field 'checkAllBrand'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The pager and the indicator are fields only, so their touches are never routed to
    // onViewClicked.
    view = finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'");
    target.viewpager = finder.castView(view, R.id.viewpager, "field 'viewpager'");
    view = finder.findRequiredView(source, R.id.view_tab, "field 'viewTab'");
    target.viewTab = finder.castView(view, R.id.view_tab, "field 'viewTab'");
    view = finder.findRequiredView(source, R.id.search_detail_back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clearing the fields drops the activity's references to its views. The listeners set in bind
    // stay on the views.
    target.searchDetailContent = null;
    target.tvTab1 = null;
    target.tvTab2 = null;
    target.tvTab3 = null;
    target.checkAllBrand = null;
    target.viewpager = null;
    target.viewTab = null;
  }
}
