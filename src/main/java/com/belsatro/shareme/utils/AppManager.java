package com.belsatro.shareme.utils;

import android.app.Activity;
import android.content.Intent;

import com.belsatro.shareme.ui.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stack of the running activities (BaseActivity pushes in onCreate and removes in onDestroy).
 */
public class AppManager {

    private static final AppManager instance = new AppManager();
    private final List<Activity> activities = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return instance;
    }

    public void pushActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The activity on top of the stack, or null when none is running.
     */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * The newest running instance whose class name equals className (X.class.getName()), or null.
     */
    public Activity findActivityByClassName(String className) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass().getName().equals(className)) {
                return activities.get(i);
            }
        }
        return null;
    }

    public void finishActivity(Activity activity) {
        activities.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    public void finishActivitiesByClass(Class<?>... classes) {
        List<Class<?>> targets = Arrays.asList(classes);
        for (Activity activity : new ArrayList<>(activities)) {
            if (targets.contains(activity.getClass())) {
                finishActivity(activity);
            }
        }
    }

    /**
     * Finishes every activity but keep (keep may be null: then all are finished).
     */
    public void finishOtherActivities(Activity keep) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity != keep) {
                finishActivity(activity);
            }
        }
    }

    /**
     * Brings MainActivity back by finishing everything above it; starts it when it is gone.
     */
    public void backToMainActivity(Activity from) {
        Activity main = findActivityByClassName(MainActivity.class.getName());
        if (main != null) {
            finishOtherActivities(main);
        } else {
            from.startActivity(new Intent(from, MainActivity.class));
            finishOtherActivities(null);
        }
    }

    /**
     * Second back press on the home screen: leaves the app by finishing every activity.
     */
    public void restartApp(Activity activity) {
        finishOtherActivities(null);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
