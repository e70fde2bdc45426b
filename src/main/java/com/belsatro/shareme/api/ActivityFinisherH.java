/*
 * Runnable that finishes the activity passed to create when run; the private constructor leaves
 * create as the only factory.
 */
package com.belsatro.shareme.api;

import android.app.Activity;

final class ActivityFinisherH implements Runnable {
  private final Activity activity;

  private ActivityFinisherH(Activity activity) {
    this.activity = activity;
  }

  @Override public void run() {
    activity.finish();
  }

  static Runnable create(Activity activity) {
    return new ActivityFinisherH(activity);
  }
}
