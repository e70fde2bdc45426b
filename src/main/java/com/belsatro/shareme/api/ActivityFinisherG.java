/*
 * Runnable that finishes the activity passed to create when run; the private constructor leaves
 * create as the only factory.
 */
package com.belsatro.shareme.api;

import android.app.Activity;

final class ActivityFinisherG implements Runnable {
  private final Activity activity;

  private ActivityFinisherG(Activity activity) {
    this.activity = activity;
  }

  @Override public void run() {
    activity.finish();
  }

  static Runnable create(Activity activity) {
    return new ActivityFinisherG(activity);
  }
}
