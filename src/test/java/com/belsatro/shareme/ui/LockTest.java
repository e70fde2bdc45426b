/*
 * Exercises the gesture-pattern and fingerprint app locks under Robolectric. Each lock is switched
 * on from SetActivity after a password login, and a later launch of MainActivity from the launcher
 * must open the matching lock screen. Before each test, phone registers DeviceKeyStore as the
 * AndroidKeyStore provider and makes the shadow sensor report hardware and one enrolled finger;
 * after each test, the main looper is drained. A scan in progress is read from
 * ShadowFingerprintManager's static pendingCallback, which listening checks and lockOut takes over
 * to end a scan with the lockout error.
 */
package com.belsatro.shareme.ui;

import static com.belsatro.shareme.ShopTestSupport.app;
import static com.belsatro.shareme.ShopTestSupport.call;
import static com.belsatro.shareme.ShopTestSupport.logIn;
import static com.belsatro.shareme.ShopTestSupport.next;
import static com.belsatro.shareme.ShopTestSupport.text;
import static com.belsatro.shareme.ShopTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.os.Vibrator;
import android.security.keystore.KeyGenParameterSpec;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belsatro.shareme.R;
import com.belsatro.shareme.cache.UserCacheManager;
import com.belsatro.shareme.pop.FingerprintPop;
import com.belsatro.shareme.ui.login.LoginActivity;
import com.belsatro.shareme.ui.mine.SetActivity;
import com.belsatro.shareme.ui.safe.FingerprintActivity;
import com.belsatro.shareme.ui.safe.GestureActivity;
import com.takwolf.android.lock9.Lock9View;

import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The gesture and fingerprint app locks: turned on in the settings, asked for at the start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class LockTest {
    private static final String TEL = "13800000001";
    private static final String PASS = "123456";

    /** The phone's key store, which a device offers every app as the "AndroidKeyStore" security provider. */
    public static final class DeviceKeyStore extends Provider {
        /**
         * Static and shared by Generator and Store, so a key generated under an alias is what the
         * store later returns for that alias; the map lives for the whole JVM run, across tests
         * and provider instances.
         */
        static final Map<String, Key> KEYS = new HashMap<>();

        public DeviceKeyStore() {
            // The name must be AndroidKeyStore, the provider the platform's KeyStore and
            // KeyGenerator lookups ask for; only the key store and an AES key generator are
            // registered here.
            super("AndroidKeyStore", 1.0, "the device's key store");
            put("KeyStore.AndroidKeyStore", Store.class.getName());
            put("KeyGenerator.AES", Generator.class.getName());
        }

        /**
         * Makes AES keys for the alias named in a KeyGenParameterSpec and records them in KEYS
         * under that alias.
         */
        public static final class Generator extends KeyGeneratorSpi {
            private String alias;

            @Override
            protected void engineInit(SecureRandom random) {
                throw new UnsupportedOperationException("the key store makes keys from a KeyGenParameterSpec");
            }

            @Override
            protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
                // Only the alias is read from the spec; the key made below is always 16 bytes.
                alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
            }

            @Override
            protected void engineInit(int keySize, SecureRandom random) {
                throw new UnsupportedOperationException("the key store makes keys from a KeyGenParameterSpec");
            }

            @Override
            protected SecretKey engineGenerateKey() {
                // Sixteen random bytes give a 128-bit AES key, and storing it under the alias lets
                // a later key store lookup return the same key.
                byte[] bytes = new byte[16];
                new SecureRandom().nextBytes(bytes);
                SecretKey key = new SecretKeySpec(bytes, "AES");
                KEYS.put(alias, key);
                return key;
            }
        }

        /** Holds the secret keys the app generates; it has no certificates. */
        public static final class Store extends KeyStoreSpi {
            // @formatter:off
            @Override public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
            @Override public Certificate[] engineGetCertificateChain(String alias) { return null; }
            @Override public Certificate engineGetCertificate(String alias) { return null; }
            @Override public Date engineGetCreationDate(String alias) { return null; }
            @Override public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
            @Override public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
            @Override public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
            @Override public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
            @Override public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
            @Override public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
            @Override public int engineSize() { return KEYS.size(); }
            @Override public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
            @Override public boolean engineIsCertificateEntry(String alias) { return false; }
            @Override public String engineGetCertificateAlias(Certificate cert) { return null; }
            @Override public void engineStore(java.io.OutputStream stream, char[] password) { throw new UnsupportedOperationException(); }
            /**
             * Nothing needs to be read, but a KeyStore must be loaded before use, so load simply
             * returns.
             */
            @Override public void engineLoad(java.io.InputStream stream, char[] password) { }
            // @formatter:on
        }
    }

    /** A phone with a fingerprint sensor, one enrolled finger and its key store. */
    @Before
    public void phone() {
        // Security providers are JVM-wide and persist between tests, so this one is added only
        // once.
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new DeviceKeyStore());
        }
        // The fingerprint feature, a detected sensor and one enrolled finger together make the
        // device look ready for fingerprint use.
        shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        sensor().setIsHardwareDetected(true);
        sensor().setDefaultFingerprints(1);
    }

    /** Runs what the last taps posted (ButterKnife re-enables its clicks through the looper). */
    @After
    public void settle() {
        idle();
    }

    private static ShadowFingerprintManager sensor() {
        return Shadow.extract(app().getSystemService(FingerprintManager.class));
    }

    private static boolean listening() {
        // A non-null callback is taken to mean that an authenticate request is still waiting.
        return ReflectionHelpers.getStaticField(ShadowFingerprintManager.class, "pendingCallback") != null;
    }

    /** After too many failures the sensor ends the running request with the lockout error. */
    private static void lockOut() {
        FingerprintManager.AuthenticationCallback request = ReflectionHelpers.getStaticField(ShadowFingerprintManager.class, "pendingCallback");
        // Cleared before the callback runs, so that after the lockout no scan reads as running;
        // the error then reaches the callback the screen registered.
        ReflectionHelpers.setStaticField(ShadowFingerprintManager.class, "pendingCallback", null);
        request.onAuthenticationError(FingerprintManager.FINGERPRINT_ERROR_LOCKOUT, "Too many attempts");
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void seconds(int n) {
        // Moves the looper clock so countdown ticks run; for example, seconds(1) moves a 299 s
        // countdown to 298 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(n));
    }

    private static int rowIcon(SetActivity settings, int id) {
        // Index 2 of getCompoundDrawables is the right-hand drawable, and its resource id shows
        // whether the row displays the open or the closed icon.
        return shadowOf(((TextView) settings.findViewById(id)).getCompoundDrawables()[2]).getCreatedFromResId();
    }

    /** Logged in with the password, on the settings screen (opened from the mine tab without extras). */
    private static SetActivity settings() {
        logIn(TEL, PASS);
        return Robolectric.buildActivity(SetActivity.class).setup().get();
    }

    /** A tap the screen's fast-click guard (666 ms of wall time) lets through. */
    private static void tap(Activity a, int id) throws InterruptedException {
        // Thread.sleep is used because the guard measures wall time, which looper idling does not
        // move; idling afterwards runs what the click posted.
        Thread.sleep(700);
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * performGesture feeds the node numbers as one drawn pattern, and idling then applies the
     * screen's response: a toast, a text change or finishing.
     */
    private static void draw(GestureActivity lock, int... nodes) {
        ((Lock9View) lock.findViewById(R.id.act_gesture_lock_9_view)).performGesture(nodes);
        idle();
    }

    /** Sets a pattern from the settings, drawn twice. */
    private static SetActivity setPattern(int... nodes) throws InterruptedException {
        SetActivity settings = settings();
        tap(settings, R.id.mine_ll_ges);
        GestureActivity set = next(settings, GestureActivity.class);
        draw(set, nodes);
        draw(set, nodes);
        // Two equal drawings finish the setting screen.
        assertTrue(set.isFinishing());
        return settings;
    }

    /** The app started from the launcher; returns the screen it opens on top of the home screen. */
    private static <T extends Activity> T launch(Class<T> lock) {
        // makeMainActivity builds the ACTION_MAIN intent with the launcher category, the same one
        // a launcher sends.
        Intent launcher = Intent.makeMainActivity(new ComponentName(app(), MainActivity.class));
        return next(Robolectric.buildActivity(MainActivity.class, launcher).setup().get(), lock);
    }

    @Test
    public void aPatternIsDrawnTwiceAndAMismatchIsRefused() throws Exception {
        SetActivity settings = settings();
        assertEquals(R.mipmap.icon_set_close, rowIcon(settings, R.id.tv_ges));
        tap(settings, R.id.mine_ll_ges);
        GestureActivity set = next(settings, GestureActivity.class);
        assertEquals("请设置手势，不少于4个点", text(set, R.id.act_gesture_forget));
        // Three nodes are below the four-point minimum and are refused with a toast; four nodes
        // are then accepted as the first drawing.
        draw(set, 1, 2, 3);
        assertEquals("您设置的手势太简单了", ShadowToast.getTextOfLatestToast());
        draw(set, 1, 2, 3, 6);
        assertEquals("请确认手势密码", text(set, R.id.act_gesture_forget));
        // A different second drawing is refused and the screen stays open; drawing the first
        // pattern again finishes it.
        draw(set, 1, 2, 3, 6, 9);
        assertEquals("两次手势设置不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(set.isFinishing());
        draw(set, 1, 2, 3, 6);
        assertTrue(set.isFinishing());
        // The pattern is stored as its node digits run together, so 1, 2, 3, 6 becomes "1236".
        assertEquals("1236", UserCacheManager.getUserString(app(), "gesture_pwd"));
        assertEquals(R.mipmap.icon_set_open, rowIcon(settings, R.id.tv_ges));
    }

    @Test
    public void theStoredPatternLocksTheStartAndThePasswordStillLogsIn() throws Exception {
        setPattern(1, 5, 9, 6);
        GestureActivity lock = launch(GestureActivity.class);
        // The lock shows the account phone masked: its first three digits, four asterisks, then
        // the digits from index 7 on.
        assertEquals(TEL.substring(0, 3) + "****" + TEL.substring(7), text(lock, R.id.act_gesture_forget));
        draw(lock, 1, 5, 9, 8);
        assertEquals("密码错误请重新输入!", ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isFinishing());
        draw(lock, 1, 5, 9, 6);
        assertTrue(lock.isFinishing());
        // A correct pattern finishes the lock and leads to MainActivity, which starts nothing
        // further.
        MainActivity home = next(lock, MainActivity.class);
        assertNull(shadowOf(home).getNextStartedActivity());

        // A second launch shows the lock again; the password route opens LoginActivity, and a
        // successful login finishes the lock.
        GestureActivity again = launch(GestureActivity.class);
        assertEquals("使用账号密码登录", text(again, R.id.act_gesture_forget2));
        again.findViewById(R.id.act_gesture_forget2).performClick();
        LoginActivity login = next(again, LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText(TEL);
        ((EditText) login.findViewById(R.id.et_password)).setText(PASS);
        tap(login, R.id.btn_confirm);
        waitUntil("the login", () -> again.isFinishing());
    }

    @Test
    public void thePatternIsChangedAfterTheOldOneIsDrawn() throws Exception {
        SetActivity settings = setPattern(1, 2, 3, 6);
        // With a pattern set, the same row first asks for the old pattern; a correct drawing
        // switches the lock off and shows the closed icon.
        tap(settings, R.id.mine_ll_ges);
        GestureActivity verify = next(settings, GestureActivity.class);
        assertEquals("请输入原手势密码", text(verify, R.id.act_gesture_forget));
        draw(verify, 7, 8, 9, 6);
        assertEquals("原手势密码不正确!", ShadowToast.getTextOfLatestToast());
        draw(verify, 1, 2, 3, 6);
        assertTrue(verify.isFinishing());
        assertEquals(R.mipmap.icon_set_close, rowIcon(settings, R.id.tv_ges));
        // A second tap on the now-closed row sets a new pattern.
        tap(settings, R.id.mine_ll_ges);
        GestureActivity set = next(settings, GestureActivity.class);
        draw(set, 7, 8, 9, 6);
        draw(set, 7, 8, 9, 6);

        // After the change, only the new pattern unlocks the start.
        GestureActivity lock = launch(GestureActivity.class);
        draw(lock, 1, 2, 3, 6);
        assertFalse(lock.isFinishing());
        draw(lock, 7, 8, 9, 6);
        assertTrue(lock.isFinishing());
    }

    /** Enters the account password in the pop that "忘记手势密码" opens. */
    private static void forgotten(GestureActivity lock, String password) throws InterruptedException {
        // pop_right submits the typed password from the pop the forget link opens.
        tap(lock, R.id.act_gesture_forget2);
        PopupWindow pop = shadowOf(lock.getApplication()).getLatestPopupWindow();
        ((EditText) pop.getContentView().findViewById(R.id.pop_et_content)).setText(password);
        pop.getContentView().findViewById(R.id.pop_right).performClick();
    }

    @Test
    public void aForgottenPatternIsPassedWithTheAccountPasswordTheServerAccepts() throws Exception {
        SetActivity settings = setPattern(1, 2, 3, 6);
        tap(settings, R.id.mine_ll_ges);
        GestureActivity verify = next(settings, GestureActivity.class);
        forgotten(verify, PASS + "0");
        // The same wrong password sent straight to Login/login gives the refusal message that the
        // screen must toast.
        String refusal = call("Login/login", "tel", TEL, "pass", PASS + "0").get("msg").getAsString();
        waitUntil("the refusal", () -> refusal.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(verify.isFinishing());
        forgotten(verify, PASS);
        waitUntil("the verification", verify::isFinishing);
        // One more idle lets the settings screen apply the result after the lock screen has
        // finished.
        idle();
        // Passing with the password stores an empty pattern and switches the row icon to closed.
        assertEquals("", UserCacheManager.getUserString(app(), "gesture_pwd"));
        assertEquals(R.mipmap.icon_set_close, rowIcon(settings, R.id.tv_ges));
    }

    /** Opens the fingerprint pop from the settings. */
    private static FingerprintPop fingerprintPop(SetActivity settings) throws InterruptedException {
        tap(settings, R.id.mine_ll_finger);
        PopupWindow pop = shadowOf(settings.getApplication()).getLatestPopupWindow();
        // The latest popup must be a showing FingerprintPop before the cast below.
        assertTrue(pop instanceof FingerprintPop && pop.isShowing());
        return (FingerprintPop) pop;
    }

    private static String popHint(PopupWindow pop) {
        return ((TextView) pop.getContentView().findViewById(R.id.pop_hint)).getText().toString();
    }

    @Test
    public void theFingerprintLockIsTurnedOnWithAMatchingFinger() throws Exception {
        SetActivity settings = settings();
        FingerprintPop pop = fingerprintPop(settings);
        assertEquals("请验证指纹以开启指纹锁", popHint(pop));
        // An unknown finger changes the hint to the not-recognized text, vibrates for 300 ms and
        // leaves the lock off.
        sensor().authenticationFails();
        idle();
        assertEquals(settings.getString(R.string.fingerprint_not_recognized), popHint(pop));
        assertEquals(300, shadowOf((Vibrator) settings.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertFalse(UserCacheManager.getUserBoolean(app(), "finger_pwd"));
        // A matching finger closes the pop, stores finger_pwd as true and switches the row icon to
        // open.
        sensor().authenticationSucceeds();
        idle();
        assertFalse(pop.isShowing());
        assertTrue(UserCacheManager.getUserBoolean(app(), "finger_pwd"));
        assertEquals(R.mipmap.icon_set_open, rowIcon(settings, R.id.tv_finger));
    }

    @Test
    public void theFingerprintLockUnlocksTheStartAfterALockout() throws Exception {
        SetActivity settings = settings();
        // Switching the lock on first, so the launch below opens the fingerprint screen.
        fingerprintPop(settings);
        sensor().authenticationSucceeds();
        idle();

        FingerprintActivity lock = launch(FingerprintActivity.class);
        // The lock screen starts a scan as soon as it opens.
        assertTrue(listening());
        sensor().authenticationFails();
        idle();
        assertEquals(lock.getString(R.string.fingerprint_not_recognized), text(lock, R.id.fingerprint_status));
        lockOut();
        // After a lockout, the screen counts down from 299 s with scanning stopped; one second
        // later it reads 298 s.
        assertEquals("指纹验证失败达最大次数\n请299s后重试或者使用密码", text(lock, R.id.fingerprint_status));
        seconds(1);
        assertEquals("指纹验证失败达最大次数\n请298s后重试或者使用密码", text(lock, R.id.fingerprint_status));
        assertFalse(listening());
        // At 201 s, scanning is still off; by 311 s in total, past the 300 s wait, the hint text
        // is back and a new scan runs.
        seconds(200);
        assertFalse(listening());
        seconds(110);
        assertEquals(lock.getString(R.string.fingerprint_hint), text(lock, R.id.fingerprint_status));
        assertTrue(listening());
        sensor().authenticationSucceeds();
        idle();
        assertTrue(lock.isFinishing());
        // A matching finger then finishes the lock and starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(lock).getNextStartedActivity().getComponent().getClassName());

        FingerprintActivity again = launch(FingerprintActivity.class);
        // use_psd is the password route, and tapping it starts LoginActivity.
        again.findViewById(R.id.use_psd).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCancelledPopStopsItsLockoutCountdown() throws Exception {
        SetActivity settings = settings();
        FingerprintPop pop = fingerprintPop(settings);
        lockOut();
        // The pop's countdown text ends after the seconds, without the extra clause the lock
        // screen adds.
        assertEquals("指纹验证失败达最大次数\n请299s后重试", popHint(pop));
        pop.getContentView().findViewById(R.id.btn_cancel).performClick();
        assertFalse(pop.isShowing());
        // 301 s runs past the full countdown, so any scan restarted by it would be visible here.
        seconds(301);
        // Nothing scans behind the closed pop, so no later touch can switch the lock unseen.
        assertFalse(listening());
        assertFalse(UserCacheManager.getUserBoolean(app(), "finger_pwd"));
    }

    @Test
    public void aPopClosedAfterAnUnknownFingerStopsScanning() throws Exception {
        SetActivity settings = settings();
        FingerprintPop pop = fingerprintPop(settings);
        // A failed finger keeps the scan running, so the close below is what must end it.
        sensor().authenticationFails();
        idle();
        assertTrue(listening());
        pop.getContentView().findViewById(R.id.btn_cancel).performClick();
        assertFalse(listening());
    }
}
