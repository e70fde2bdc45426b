// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): the analytics service cannot
// be had, so it only counts the page resumes and pauses it is told about.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    private static int resumeCount;
    private static int pauseCount;

    public static synchronized void onResume(Context context) {
        resumeCount++;
    }

    public static synchronized void onPause(Context context) {
        pauseCount++;
    }

    public static synchronized int getResumeCount() {
        return resumeCount;
    }

    public static synchronized int getPauseCount() {
        return pauseCount;
    }
}
