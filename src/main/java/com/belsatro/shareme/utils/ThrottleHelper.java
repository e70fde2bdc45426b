package com.belsatro.shareme.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.belsatro.shareme.cache.UserCacheManager;

/**
 * Click guards of one screen (BaseActivity.helper). The three debounce names share one
 * FastClickChecker window.
 */
public class ThrottleHelper {

    private final FastClickChecker clickChecker = new FastClickChecker("ThrottleHelper");

    public boolean isFastClick() {
        return clickChecker.isFastClick();
    }

    public boolean isFastDoubleClick() {
        return clickChecker.isFastClick();
    }

    public boolean shouldSkipClick() {
        return clickChecker.isFastClick();
    }

    /**
     * True while no logged-in user is stored; the login screen is then opened (once per click
     * burst) from the screen on top, so the caller just returns.
     */
    public boolean needLogin() {
        Activity activity = AppManager.getInstance().currentActivity();
        if (activity == null || !TextUtils.isEmpty(UserCacheManager.getUserString(activity, "userbean"))) {
            return false;
        }
        if (!clickChecker.isFastClick()) {
            ActivityNavigator.openLogin(activity);
        }
        return true;
    }
}
