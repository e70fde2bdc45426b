/*
 * Binds AfterSalesActivity's three tab labels, its pager and its indicator. After the base binder
 * runs, each tab label is looked up once, and that view both fills its field and gets a debouncing
 * listener that passes taps to onViewClicked. The pager and the indicator are fields only. unbind
 * clears all five fields after the base unbind.
 */
package com.belsatro.shareme.ui.mine;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity$$ViewBinder;

public class AfterSalesActivity$$ViewBinder<T extends AfterSalesActivity>
    extends BaseActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    // The description names both the field and the method, so a missing tab id reports both uses
    // in the error findRequiredView throws.
    view = finder.findRequiredView(source, R.id.tv_tab_1, "field 'tvTab1' and method 'onViewClicked'");
    target.tvTab1 = finder.castView(view, R.id.tv_tab_1, "field 'tvTab1'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tab_2, "field 'tvTab2' and method 'onViewClicked'");
    target.tvTab2 = finder.castView(view, R.id.tv_tab_2, "field 'tvTab2'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tab_3, "field 'tvTab3' and method 'onViewClicked'");
    target.tvTab3 = finder.castView(view, R.id.tv_tab_3, "field 'tvTab3'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two views are bound without listeners; the activity drives them from its pager
    // listener.
    target.viewpager = finder.castView(finder.findRequiredView(source, R.id.viewpager, "field 'viewpager'"), R.id.viewpager, "field 'viewpager'");
    target.viewTab = finder.castView(finder.findRequiredView(source, R.id.view_tab, "field 'viewTab'"), R.id.view_tab, "field 'viewTab'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    // Only the field references are cleared; the listeners set in bind stay on the tab views.
    target.tvTab1 = null;
    target.tvTab2 = null;
    target.tvTab3 = null;
    target.viewpager = null;
    target.viewTab = null;
  }
}
