/*
 * Butter Knife binder for GestureActivity. After the base binder has run, it finds four required
 * views by id, casts them into the activity's fields and sends debounced clicks on
 * act_gesture_forget2 to onViewClicked. unbind calls the base and then clears the same four
 * fields.
 */
package com.belsatro.shareme.ui.safe;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity$$ViewBinder;

public class GestureActivity$$ViewBinder<T extends GestureActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // A required view must be in the layout; the quoted description names the field and is used in
    // the error when the lookup fails.
    view = finder.findRequiredView(source, R.id.act_gesture_lock_9_view, "field 'actGestureLock9View'");
    target.actGestureLock9View = finder.castView(view, R.id.act_gesture_lock_9_view, "field 'actGestureLock9View'");
    view = finder.findRequiredView(source, R.id.act_gesture_forget, "field 'actGestureForget'");
    target.actGestureForget = finder.castView(view, R.id.act_gesture_forget, "field 'actGestureForget'");
    view = finder.findRequiredView(source, R.id.act_gesture_forget2, "field 'actGestureForget2' and method 'onViewClicked'");
    target.actGestureForget2 = finder.castView(view, R.id.act_gesture_forget2, "field 'actGestureForget2'");
    // The debouncing listener ignores repeat taps that come in too quickly, so one tap calls
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.user_head, "field 'userHead'");
    target.userHead = finder.castView(view, R.id.user_head, "field 'userHead'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clearing the fields after unbinding keeps the activity from holding on to views it no longer
    // uses.
    target.actGestureLock9View = null;
    target.actGestureForget = null;
    target.actGestureForget2 = null;
    target.userHead = null;
  }
}
