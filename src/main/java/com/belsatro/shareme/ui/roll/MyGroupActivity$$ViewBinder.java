/*
 * Binds MyGroupActivity's views after the base binder has run. It looks up the two tab TextViews,
 * the ViewPager and a button, and stores the first three in the activity's fields. Clicks on the
 * tabs and the button go to onViewClicked through debouncing listeners. unbind clears the three
 * stored fields after the base unbind, so the activity keeps no references to these views once
 * unbound.
 */
package com.belsatro.shareme.ui.roll;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity$$ViewBinder;

public class MyGroupActivity$$ViewBinder<T extends MyGroupActivity> extends BaseActivity$$ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base binder runs first, so inherited bindings are in place before this subclass wires
    // its own views.
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.tab_one, "field 'tabOne' and method 'onViewClicked'");
    target.tabOne = finder.castView(view, R.id.tab_one, "field 'tabOne'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tab_two, "field 'tabTwo' and method 'onViewClicked'");
    target.tabTwo = finder.castView(view, R.id.tab_two, "field 'tabTwo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mViewpager, "field 'mViewpager'");
    target.mViewpager = finder.castView(view, R.id.mViewpager, "field 'mViewpager'");
    // The button is not stored in any field; it only gets a click listener.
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
    target.tabOne = null;
    target.tabTwo = null;
    target.mViewpager = null;
  }
}
