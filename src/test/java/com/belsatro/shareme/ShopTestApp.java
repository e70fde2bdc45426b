package com.belsatro.shareme;

import android.app.Application;

import butterknife.internal.DebouncingOnClickListener;

import com.belsatro.shareme.api.RequestHelper;
import com.belsatro.shareme.cache.AppDataStore;
import com.belsatro.shareme.event.RxBus;
import com.belsatro.shareme.utils.AppManager;
import com.belsatro.shareme.utils.CountdownTask;

import java.util.List;

import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric builds one Application per test but keeps static state: this one makes each test start
 * as a fresh process would (no bus subscribers, activity stack, dialogs or click guard left from the
 * test before) and makes sure the shop server stand-in runs before any request is built.
 */
public class ShopTestApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        ShopTestSupport.SERVER.baseUrl();
        ReflectionHelpers.setStaticField(RxBus.class, "instance", null);
        ReflectionHelpers.setStaticField(RequestHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(AppDataStore.class, "instance", null);
        ReflectionHelpers.setStaticField(CountdownTask.class, "instance", null);
        ReflectionHelpers.<List<?>>getField(AppManager.getInstance(), "activities").clear();
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }
}
