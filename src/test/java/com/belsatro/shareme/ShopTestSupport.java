package com.belsatro.shareme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belsatro.shareme.cache.UserCacheManager;
import com.belsatro.shareme.ui.login.LoginActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import shopserver.ShopServer;

/** Starts the shop server stand-in once per JVM and pumps the main looper while replies come in. */
public final class ShopTestSupport {
    public static final ShopServer SERVER = ShopServer.start();

    static {
        System.setProperty("shareme.base.url", SERVER.baseUrl());
    }

    private ShopTestSupport() {
    }

    /**
     * The screens a test starts. After the test it lets the replies in flight arrive (and ButterKnife's
     * static click debouncing re-arm), then ends the screens, so they no longer answer the bus.
     */
    public static final class Screens extends ExternalResource {
        private final List<ActivityController<?>> started = new ArrayList<>();

        public <T extends Activity> T start(Class<T> screen, Intent intent) {
            ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
            started.add(controller);
            return controller.get();
        }

        @Override
        protected void after() {
            okhttp3.Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
            waitUntil("the replies in flight", () -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
            started.forEach(c -> c.pause().stop().destroy());
        }
    }

    /** Runs the main looper until the condition holds; fails after thirty seconds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets pending requests finish: pumps the looper for a short while. */
    public static void settle() {
        long end = System.currentTimeMillis() + 400;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The app's current session id, as RequestHelper stores it. */
    public static String session() {
        return UserCacheManager.getUserString(app(), "sessionid");
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs in through the app's own login screen and waits until the user is stored. */
    public static void logIn(String tel, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(tel);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_confirm).performClick();
        waitUntil("login", () -> !UserCacheManager.getUserString(app(), "userbean").isEmpty());
    }

    /** Asks the shop server directly (as another client of the same session would); returns the reply. */
    public static JsonObject call(String path, String... keysAndValues) {
        try {
            StringBuilder form = new StringBuilder("sessionid=" + URLEncoder.encode(session(), "UTF-8"));
            for (int i = 0; i < keysAndValues.length; i += 2) {
                form.append('&').append(keysAndValues[i]).append('=').append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(SERVER.baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            return new JsonParser().parse(body.toString("UTF-8")).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the screen's TextView with that id. */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with that id below root. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Builds the screen that from started last, which must be of that class. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The data of the shop server's reply to that call. */
    public static JsonObject data(String path, String... keysAndValues) {
        return call(path, keysAndValues).getAsJsonObject("data");
    }

    /** The texts of the visible TextViews below root, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
