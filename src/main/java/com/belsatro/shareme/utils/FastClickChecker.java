/*
 * Debounces clicks for each instance by remembering when the last click was let through.
 */
package com.belsatro.shareme.utils;

import java.util.Calendar;

public class FastClickChecker {
    public static final int CLICK_INTERVAL_MS = 666;
    private long lastClickTime = 0;
    private String methodName;

    public FastClickChecker(String methodName) {
        this.methodName = methodName;
    }

    public String getMethodName() {
        return methodName;
    }

    public boolean isFastClick() {
        long currentClickTime = Calendar.getInstance().getTimeInMillis();

        // Only an accepted click moves lastClickTime. For example, after a click accepted at t, a
        // click at t+500 is fast, and one at t+700 is accepted because 700 > 666.
        if (currentClickTime - this.lastClickTime > 666L) {
            this.lastClickTime = currentClickTime;
            return false;
        } else {
            return true;
        }
    }
}
