/*
 * Drives the account screens end to end against the shop server: each test reaches LoginActivity
 * through the logged-out gate of the main screen, types into fields, taps with a wait for the
 * double-tap guard, and checks toasts, dialogs and started intents. The server's own view is
 * checked through call, as a second client would. Every screen opened with launch or next is
 * recorded and destroyed after the test. MediaStoreProvider and picture give the QR scanner's
 * gallery path an image to read.
 */
package com.belsatro.shareme.ui;

import static com.belsatro.shareme.ShopTestSupport.SERVER;
import static com.belsatro.shareme.ShopTestSupport.app;
import static com.belsatro.shareme.ShopTestSupport.call;
import static com.belsatro.shareme.ShopTestSupport.settle;
import static com.belsatro.shareme.ShopTestSupport.text;
import static com.belsatro.shareme.ShopTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.AppConstants;
import com.belsatro.shareme.cache.UserCacheManager;
import com.belsatro.shareme.event.ResponseBean;
import com.belsatro.shareme.event.RxBus;
import com.belsatro.shareme.ui.login.ForgetPsdActivity;
import com.belsatro.shareme.ui.login.LoginActivity;
import com.belsatro.shareme.ui.login.QrCodeActivity;
import com.belsatro.shareme.ui.login.RegisterActivity;
import com.belsatro.shareme.ui.mine.BuyMemberActivity;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, register with an SMS code and a scanned invite code, reset the password. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AccountTest {

    /**
     * Static so the static helpers can record screens; closeAll empties it after each test.
     */
    private static final List<ActivityController<?>> LAUNCHED = new ArrayList<>();

    /** Starts a screen from the intent its opener built; it is closed when the test ends. */
    static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // The controller is recorded before setup, so closeAll can reach it in launch order.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        LAUNCHED.add(controller);
        return controller.setup().get();
    }

    /**
     * Lets the last replies arrive, then closes the test's screens: the bus and the app's screen
     * list are static, so screens left open would answer the next test's events.
     */
    @After
    public void closeScreens() {
        closeAll();
    }

    static void closeAll() {
        // Replies still in flight are let in first, while the screens that asked for them are
        // alive.
        settle();
        // Destroyed from last to first, as backing out of the screen stack would.
        for (int i = LAUNCHED.size() - 1; i >= 0; i--) {
            LAUNCHED.get(i).pause().stop().destroy();
        }
        LAUNCHED.clear();
    }

    /**
     * Taps after the screens' 666 ms double-tap guard has passed (the app running meanwhile), then
     * runs the main looper, which re-arms ButterKnife's click debouncing (a static flag).
     */
    static void tap(View v) {
        // 700 ms is just over the 666 ms guard; looping on settle keeps the main looper running,
        // so replies and timers go on meanwhile.
        long end = System.currentTimeMillis() + 700;
        while (System.currentTimeMillis() < end) {
            settle();
        }
        v.performClick();
        // Running the looper after the click runs the posted task that re-arms the static
        // debouncing for the next tap.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Builds the screen the given one has just started, from the intent it started it with. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return launch(cls, intent);
    }

    /** The login screen as the start offers it: the mine tab's gate while logged out. */
    static LoginActivity loginFromStart() {
        // Touching SERVER loads ShopTestSupport, whose static block starts the server and sets the
        // base-url property before MainActivity builds any request.
        SERVER.baseUrl();
        MainActivity main = launch(MainActivity.class, null);
        ((RadioButton) main.findViewById(R.id.rbfour)).performClick();
        // Logged out, tapping the fourth tab shows a dialog whose confirm button starts the login
        // screen, which next then builds.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confire).performClick();
        return next(main, LoginActivity.class);
    }

    static String newTel() {
        // "139" plus eight zero-padded random digits, e.g. 4521 gives "13900004521": eleven digits
        // that pass isMobile, and unlikely to repeat an account already on the shared server.
        return "139" + String.format("%08d", new Random().nextInt(100000000));
    }

    /** An account registered on the server by another client (as a phone of its own would). */
    static String registered(String pass) {
        String tel = newTel();
        // Asks the server for a registration SMS code, then registers with the code the server
        // recorded; each step must answer code 0.
        assertEquals(0, call("Index/tellmsg", "tel", tel, "type", "reg").get("code").getAsInt());
        assertEquals(0, call("Login/reg", "tel", tel, "code", SERVER.lastSmsCode(tel), "pass", pass, "name", "新用户").get("code").getAsInt());
        return tel;
    }

    static Bitmap qr(String text) throws Exception {
        // The 240x240 module matrix is copied pixel by pixel, black where a module is set.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap b = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) {
                b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return b;
    }

    /**
     * The device's media store, as far as the photo picker uses it: saved images become files
     * whose path the DATA column gives.
     */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Each insert takes the next id, so every saved image gets its own media-<id>.jpg file.
         */
        private int count;

        private File file(Uri uri) {
            return new File(getContext().getExternalFilesDir(null), "media-" + ContentUris.parseId(uri) + ".jpg");
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            Uri item = ContentUris.withAppendedId(uri, ++count);
            // Makes the resolver answer openOutputStream on the new uri by opening that file, so
            // an image written there lands on disk.
            shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(item, () -> {
                try {
                    return new FileOutputStream(file(item));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
            return item;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            // Any query answers one row holding the uri's file path, whatever projection or
            // selection was asked.
            cursor.addRow(new Object[]{file(uri).getAbsolutePath()});
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Reports one row changed without storing anything.
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // 1 when the file was removed, else 0.
            return file(uri).delete() ? 1 : 0;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }
    }

    /** A picture in the gallery: the PNG of the bitmap, as a file uri. */
    static Uri picture(Bitmap bitmap, String name) throws IOException {
        // Written into the cache dir and returned as a file uri, as a gallery pick would return
        // it.
        File file = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    @Test
    public void logInRefusesABadNumberShowsTheServersRefusalAndOffersNonMembersTheMembership() {
        // The account exists before the login screen opens, made directly on the server.
        String tel = registered("pass123");
        List<String> events = new ArrayList<>();
        // Records every command posted on the bus so the login's rx_login_success can be checked
        // after the flow.
        Disposable listener = RxBus.getInstance().toObservable(ResponseBean.class).subscribe(e -> events.add(e.getCommand()));
        LoginActivity login = loginFromStart();

        // Dropping the leading 1 leaves ten digits, so the app refuses locally with the phone
        // error toast and stores no user.
        type(login, R.id.et_phone, tel.substring(1));
        type(login, R.id.et_password, "pass123");
        tap(login.findViewById(R.id.btn_confirm));
        settle();
        assertEquals(login.getString(R.string.register_phone_error_hit), ShadowToast.getTextOfLatestToast());
        assertTrue(UserCacheManager.getUserString(app(), "userbean").isEmpty());

        type(login, R.id.et_phone, tel);
        type(login, R.id.et_password, "pass124");
        tap(login.findViewById(R.id.btn_confirm));
        // Sends the same wrong login to the server to learn its refusal text, then waits for the
        // app's toast to show exactly that.
        String refusal = call("Login/login", "tel", tel, "pass", "pass124").get("msg").getAsString();
        waitUntil("the refusal", () -> refusal.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(UserCacheManager.getUserString(app(), "userbean").isEmpty());

        type(login, R.id.et_password, "pass123");
        tap(login.findViewById(R.id.btn_confirm));
        waitUntil("the login", () -> !UserCacheManager.getUserString(app(), "userbean").isEmpty());
        JsonObject user = call("User/getinfo");
        assertEquals(0, user.get("code").getAsInt());
        assertEquals(tel, user.getAsJsonObject("data").get("tel").getAsString());
        assertEquals(tel, UserCacheManager.getUser(app()).getTel());
        // A fresh account is type 3, registered without membership.
        assertEquals(3, UserCacheManager.getUser(app()).getType());
        settle();
        // Disposed before asserting so the listener does not outlive the test on the static bus.
        listener.dispose();
        assertTrue(events.contains("rx_login_success"));
        // As a non-member the app offers membership; confirming starts BuyMemberActivity and
        // finishes the login screen.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals("购买会员", ((TextView) offer.findViewById(R.id.btn_confire)).getText().toString());
        offer.findViewById(R.id.btn_confire).performClick();
        assertEquals(BuyMemberActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void registerWithTheSmsCodeAndAScannedInviteCodeMakesAnAccountThatLogsIn() throws Exception {
        RegisterActivity register = registerFromStart();
        String tel = newTel();
        type(register, R.id.et_phone, tel);
        tap(register.findViewById(R.id.tv_getcode));
        // Waits until the server has recorded a code for this number; the code button is then
        // expected to be disabled.
        waitUntil("the SMS code", () -> SERVER.lastSmsCode(tel) != null);
        assertFalse(register.findViewById(R.id.tv_getcode).isEnabled());

        tap(register.findViewById(R.id.tv_scan));
        // The scan button starts QrCodeActivity for a result; the captured intent is launched by
        // hand.
        Intent scan = shadowOf(register).getNextStartedActivityForResult().intent;
        // Granted before launch so the scanner can open the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.VIBRATE);
        QrCodeActivity scanner = launch(QrCodeActivity.class, scan);
        String inviter = "13800000001";
        // The scanner sees a frame holding the invite URL; the assertion below expects the number
        // in its "sid/<number>.html" path to become the invite code.
        ZXingView.setCameraFrame(qr(SERVER.baseUrl() + "sid/" + inviter + ".html"));
        waitUntil("the scan", scanner::isFinishing);
        // Robolectric does not route results between activities, so the scanner's result is handed
        // back to the register screen here.
        shadowOf(register).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals(inviter, text(register, R.id.et_invite_code));

        type(register, R.id.et_code, SERVER.lastSmsCode(tel));
        type(register, R.id.et_name, "赵六");
        type(register, R.id.et_new_password, "secret9");
        ((CheckBox) register.findViewById(R.id.ck_agreement)).setChecked(true);
        tap(register.findViewById(R.id.btn_confirm));
        waitUntil("the registration", register::isFinishing);
        // Checked on the server: the new password logs in and the stored name is the one typed.
        JsonObject login = call("Login/login", "tel", tel, "pass", "secret9");
        assertEquals(0, login.get("code").getAsInt());
        assertEquals("赵六", login.getAsJsonObject("data").get("name").getAsString());
    }

    static RegisterActivity registerFromStart() {
        LoginActivity login = loginFromStart();
        tap(login.findViewById(R.id.tv_apply_acount));
        return next(login, RegisterActivity.class);
    }

    @Test
    public void aPictureFromTheGalleryIsDecodedWhileTheSmsCountdownRunsAndTheTorchToggles() throws Exception {
        RegisterActivity register = registerFromStart();
        type(register, R.id.et_phone, newTel());
        // The code is requested first so the SMS countdown runs while the scanner works.
        tap(register.findViewById(R.id.tv_getcode));
        tap(register.findViewById(R.id.tv_scan));
        Intent scan = shadowOf(register).getNextStartedActivityForResult().intent;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.VIBRATE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        QrCodeActivity scanner = launch(QrCodeActivity.class, scan);
        ImageView torch = scanner.findViewById(R.id.switch_flashlight);
        ZXingView view = scanner.findViewById(R.id.zxingview);
        tap(torch);
        assertTrue(view.isFlashlightOn());
        // While the torch is on, its button shows the close icon.
        assertEquals(R.mipmap.icon_qr_close, shadowOf(torch.getDrawable()).getCreatedFromResId());
        tap(torch);
        assertFalse(view.isFlashlightOn());

        // Registered under the media store's authority so the picker's queries and inserts reach
        // MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        tap(scanner.findViewById(R.id.act_title_main_right));
        Intent pick = shadowOf(scanner).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick answers with the file uri of a QR picture carrying another invite number.
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture(qr(SERVER.baseUrl() + "sid/13800000003.html"), "invite.png")));
        waitUntil("the decoded picture", scanner::isFinishing);
        // The decoded number comes back under AppConstants.VALUE with result code 101.
        assertEquals(101, shadowOf(scanner).getResultCode());
        assertEquals("13800000003", shadowOf(scanner).getResultIntent().getStringExtra(AppConstants.VALUE));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCodeAfterMismatchedOnesAreRefused() {
        String tel = registered("oldpass1");
        LoginActivity login = loginFromStart();
        tap(login.findViewById(R.id.tv_forget));
        ForgetPsdActivity forget = next(login, ForgetPsdActivity.class);
        assertEquals("忘记密码", text(forget, R.id.act_title_main_content));
        type(forget, R.id.et_phone, tel);
        tap(forget.findViewById(R.id.tv_getcode));
        waitUntil("the SMS code", () -> SERVER.lastSmsCode(tel) != null);
        type(forget, R.id.et_code, SERVER.lastSmsCode(tel));
        type(forget, R.id.et_new_password, "newpass1");
        type(forget, R.id.et_confir_password, "newpass2");
        tap(forget.findViewById(R.id.btn_confirm));
        // Mismatched passwords are refused locally with a toast; after settling the screen must
        // still be open.
        assertEquals(forget.getString(R.string.forget_different_password_hit), ShadowToast.getTextOfLatestToast());
        settle();
        assertFalse(forget.isFinishing());

        type(forget, R.id.et_confir_password, "newpass1");
        tap(forget.findViewById(R.id.btn_confirm));
        waitUntil("the reset", forget::isFinishing);
        assertEquals(0, call("Login/login", "tel", tel, "pass", "newpass1").get("code").getAsInt());
        // After the reset the old password is refused with code 1.
        assertEquals(1, call("Login/login", "tel", tel, "pass", "oldpass1").get("code").getAsInt());
    }
}
