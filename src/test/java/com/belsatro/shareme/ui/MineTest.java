/*
 * Runs the app's mine tab and the screens reached from it under Robolectric, and compares what
 * they show with the test shop server's own replies, which it fetches directly through call. Each
 * test first creates a logged-in member with member(). mineTab() then launches MainActivity,
 * selects the fourth tab and waits for the server's user name, and open() and settings() rely on
 * the main field it sets. pickPhoto answers the gallery and crop intents that a screen starts, so
 * avatar and real-name uploads carry known bytes. The @After hook runs AccountTest.closeAll once
 * each test ends.
 */
package com.belsatro.shareme.ui;

import static com.belsatro.shareme.ShopTestSupport.SERVER;
import static com.belsatro.shareme.ShopTestSupport.app;
import static com.belsatro.shareme.ShopTestSupport.call;
import static com.belsatro.shareme.ShopTestSupport.text;
import static com.belsatro.shareme.ShopTestSupport.waitUntil;
import static com.belsatro.shareme.ui.AccountTest.launch;
import static com.belsatro.shareme.ui.AccountTest.next;
import static com.belsatro.shareme.ui.AccountTest.picture;
import static com.belsatro.shareme.ui.AccountTest.tap;
import static com.belsatro.shareme.ui.AccountTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belsatro.shareme.R;
import com.belsatro.shareme.ShopTestSupport;
import com.belsatro.shareme.base.AppConstants;
import com.belsatro.shareme.cache.AppDataStore;
import com.belsatro.shareme.cache.FileCacheUtils;
import com.belsatro.shareme.cache.UserCacheManager;
import com.belsatro.shareme.pop.FingerprintPop;
import com.belsatro.shareme.ui.login.ForgetPsdActivity;
import com.belsatro.shareme.ui.login.LoginActivity;
import com.belsatro.shareme.ui.mine.AboutWeActivity;
import com.belsatro.shareme.ui.mine.AddressActivity;
import com.belsatro.shareme.ui.mine.AfterSalesActivity;
import com.belsatro.shareme.ui.mine.AgentToApplyActivity;
import com.belsatro.shareme.ui.mine.AttentionBrandListActivity;
import com.belsatro.shareme.ui.mine.ContactClientActivity;
import com.belsatro.shareme.ui.mine.FootprintActivity;
import com.belsatro.shareme.ui.mine.MemberActivity;
import com.belsatro.shareme.ui.mine.MessageCencerActivity;
import com.belsatro.shareme.ui.mine.MyLoveActivity;
import com.belsatro.shareme.ui.mine.OrderActivity;
import com.belsatro.shareme.ui.mine.OrderConfirmActivity;
import com.belsatro.shareme.ui.mine.RealNameActivity;
import com.belsatro.shareme.ui.mine.SetActivity;
import com.belsatro.shareme.ui.safe.GestureActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;

/** The mine tab: the user's info and order counts, the avatar, its entries; settings; real name. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MineTest {
    /**
     * Set only by mineTab(); open() and settings() dereference it, so any test using them must
     * call mineTab() first.
     */
    private MainActivity main;

    @After
    public void closeScreens() {
        // Runs once each test ends, so every test reaches the shared AccountTest.closeAll.
        AccountTest.closeAll();
    }

    /** A new member (bought membership, as the billing notice makes it), logged in; its phone. */
    private static String member() {
        // AccountTest.registered gives back the new account's phone number, and the same password
        // is used for the login below.
        String tel = AccountTest.registered("mine123");
        // The server marks the membership paid before logging in, so the session opened below
        // belongs to a member from its start.
        SERVER.markVipPaid(tel);
        ShopTestSupport.logIn(tel, "mine123");
        return tel;
    }

    /** The start, then the mine tab, once the server's user info is shown. */
    private void mineTab() {
        // A null intent is passed, so MainActivity starts the way it would from the launcher.
        main = launch(MainActivity.class, null);
        ((RadioButton) main.findViewById(R.id.rbfour)).performClick();
        // The assertion confirms that the click really switched tabs before the slower wait for
        // server data.
        assertTrue(((RadioButton) main.findViewById(R.id.rbfour)).isChecked());
        // The expected name comes from the server, not from a constant, so the wait passes for
        // whatever name the new account has. waitUntil polls because the tab fills four_name only
        // after its own request answers.
        String name = call("User/getinfo").getAsJsonObject("data").get("name").getAsString();
        waitUntil("the user's info", () -> name.equals(text(main, R.id.four_name)));
    }

    private void open(int id) {
        main.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted, such as starting an activity or
        // showing a popup, before the caller inspects the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks a picture through the photo popup: the gallery and then the crop screen answer; the crop. */
    private static File pickPhoto(Activity host, Bitmap photo) throws Exception {
        // The read permission is granted up front; the steps below expect the album tap to go
        // straight to a pick intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The caller must already have tapped the view that shows the photo popup, because this
        // takes the latest popup and asserts that it is showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.pop_edit_album).performClick();
        // getNextStartedActivityForResult consumes the intent, so each pick and crop below reads
        // its own request in the order the host made them.
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The nanoTime suffix gives every picked picture a distinct file, which matters when one
        // test picks three photos in a row.
        Uri picked = picture(photo, "photo-" + System.nanoTime() + ".png");
        // Handing the gallery result back is what makes the host start the crop request read next.
        shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A file uri, or one of the app's FileProvider (root "external_files" of res/xml/file_paths);
        // FileProvider keeps the roots of the first test, so later tests get file uris.
        File cropped = "file".equals(out.getScheme()) ? new File(out.getPath())
                : new File(app().getExternalFilesDir(null), out.getPath().replaceFirst("^/external_files/", ""));
        // The picked file is copied to the crop's output unchanged, so the "cropped" bytes equal
        // the picked ones. Files.copy without options throws if that output file already exists.
        Files.copy(new File(picked.getPath()).toPath(), cropped.toPath());
        // An empty OK result ends the crop; the host then reads the file at its output uri, and
        // the returned File lets tests compare those bytes with what the server stores.
        shadowOf(host).receiveResult(crop, Activity.RESULT_OK, new Intent());
        return cropped;
    }

    private static Bitmap photo(int color) {
        // A small 60×40 bitmap filled with one colour; tests pass different colours to keep
        // successive photos distinct.
        Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // The loop copies in 4096-byte chunks until read reports end of stream (-1).
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    /** Places an unpaid order of one piece of the first "may like" goods, through the server. */
    private static String order() {
        // The first goods on page 1 of the "may like" list, with its first attribute and first
        // transport, fills one order line.
        String goods = call("Goods/mblike", "page", "1").getAsJsonObject("data").getAsJsonArray("list")
                .get(0).getAsJsonObject().get("id").getAsString();
        String spec = call("Goods/attribute", "id", goods).getAsJsonObject("data").getAsJsonArray("list")
                .get(0).getAsJsonObject().get("id").getAsString();
        JsonObject details = call("Goods/details", "id", goods).getAsJsonObject("data");
        String transport = details.getAsJsonArray("transport").get(0).getAsJsonObject().get("id").getAsString();
        JsonArray colors = details.getAsJsonArray("color");
        // Goods without colours send an empty colour id.
        String color = colors.size() == 0 ? "" : colors.get(0).getAsJsonObject().get("id").getAsString();
        // come 0 and addrid 0 are sent with a JSON array of one line with quantity 1. The reply
        // must carry code 0, and its msg is shown if it does not.
        JsonObject reply = call("Orders/pay", "come", "0", "addrid", "0", "info", "[{\"ids\":\"" + goods
                + "\",\"num\":\"1\",\"transport\":\"" + transport + "\",\"att\":\"" + spec + "\",\"color\":\"" + color + "\"}]");
        assertEquals(reply.get("msg").getAsString(), 0, reply.get("code").getAsInt());
        // Returns the first id in data.list, which is the single order just placed.
        return reply.getAsJsonObject("data").getAsJsonArray("list").get(0).getAsString();
    }

    @Test
    public void theMineTabShowsTheServersUserInfoAndOrderCounts() {
        member();
        // Saves an address first, so User/getinfo has one for the tab to show in four_address.
        call("Address/setaddr", "name", "收件人", "tel", "13900000000", "province", "1", "city", "101", "area", "10101",
                "address", "天河路1号", "type", "1");
        // One order stays unpaid and the second is marked paid, which is why pay and sent are each
        // expected to be exactly 1 at the end.
        order();
        SERVER.markOrderPaid(order());
        mineTab();
        String address = call("User/getinfo").getAsJsonObject("data").get("address").getAsString();
        waitUntil("the address", () -> address.equals(text(main, R.id.four_address)));
        JsonObject counts = call("Orders/onum").getAsJsonObject("data");
        int[] badges = {R.id.four_tv_wait_pay, R.id.four_tv_wait_shipments, R.id.four_tv_wait_receive, R.id.four_tv_wait_evaluate};
        String[] keys = {"pay", "sent", "get", "ping"};
        // The first badge becoming visible shows that the counts request has answered, because the
        // unpaid order makes pay at least 1.
        waitUntil("the order counts", () -> main.findViewById(badges[0]).getVisibility() == View.VISIBLE);
        for (int i = 0; i < keys.length; i++) {
            int n = counts.get(keys[i]).getAsInt();
            // A badge is VISIBLE only for a count above zero and INVISIBLE otherwise. When
            // visible, its text is the bare count, e.g. "1" for pay here.
            assertEquals(keys[i], n > 0 ? View.VISIBLE : View.INVISIBLE, main.findViewById(badges[i]).getVisibility());
            if (n > 0) {
                assertEquals(String.valueOf(n), text(main, badges[i]));
            }
        }
        assertEquals(1, counts.get("pay").getAsInt());
        assertEquals(1, counts.get("sent").getAsInt());
    }

    @Test
    public void aPickedAndCroppedPhotoBecomesTheAvatarOnTheServer() throws Exception {
        member();
        mineTab();
        // The avatar url before the upload; a change of this value is the sign that the upload
        // reached the server.
        String before = call("User/getinfo").getAsJsonObject("data").get("img").getAsString();
        open(R.id.four_head);
        File cropped = pickPhoto(main, photo(Color.rgb(200, 30, 90)));
        waitUntil("the upload", () -> !before.equals(call("User/getinfo").getAsJsonObject("data").get("img").getAsString()));
        // The file the server serves at the new url must match the cropped file byte for byte, so
        // nothing is re-encoded on the way.
        assertArrayEquals(Files.readAllBytes(cropped.toPath()),
                download(call("User/getinfo").getAsJsonObject("data").get("img").getAsString()));
    }

    @Test
    public void eachEntryOfTheMineTabOpensItsScreen() {
        member();
        mineTab();
        // A LinkedHashMap keeps the taps in insertion order. Each check consumes the next started
        // activity, so every entry checks only the screen its own tap started.
        Map<Integer, Class<?>> screens = new LinkedHashMap<>();
        screens.put(R.id.four_ll_msg, MessageCencerActivity.class);
        screens.put(R.id.four_ll_attention_brand, AttentionBrandListActivity.class);
        screens.put(R.id.four_ll_aftersafe, AfterSalesActivity.class);
        screens.put(R.id.four_ll_my_love, MyLoveActivity.class);
        screens.put(R.id.four_ll_footprint, FootprintActivity.class);
        screens.put(R.id.four_ll_set, SetActivity.class);
        screens.put(R.id.four_ll_vip, MemberActivity.class);
        screens.put(R.id.four_ll_allpy, AgentToApplyActivity.class);
        screens.put(R.id.ll_service, ContactClientActivity.class);
        screens.put(R.id.ll_about_us, AboutWeActivity.class);
        screens.put(R.id.four_ll_real_name, RealNameActivity.class);
        for (Map.Entry<Integer, Class<?>> e : screens.entrySet()) {
            open(e.getKey());
            assertEquals(e.getValue().getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        int[] orderRows = {R.id.four_ll_all_order, R.id.four_ll_wait_pay, R.id.four_ll_wait_shipments,
                R.id.four_ll_wait_receive, R.id.four_ll_wait_evaluate};
        // The order rows pass their index as the CODE extra: all orders 0, waiting to pay 1,
        // shipments 2, receive 3, evaluate 4.
        for (int tab = 0; tab < orderRows.length; tab++) {
            open(orderRows[tab]);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(OrderActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(tab, intent.getIntExtra(AppConstants.CODE, -1));
        }
        open(R.id.four_ll_get_address);
        Intent address = shadowOf(main).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), address.getComponent().getClassName());
        // The address row opens AddressActivity with CODE 1.
        assertEquals(1, address.getIntExtra(AppConstants.CODE, -1));
    }

    private SetActivity settings() {
        mineTab();
        open(R.id.four_ll_set);
        // A member must be logged in beforehand; this returns the SetActivity that the settings
        // row started from main.
        return next(main, SetActivity.class);
    }

    @Test
    public void loggingOutInSettingsEndsTheSessionAndShowsTheHomeTab() {
        String tel = member();
        SetActivity set = settings();
        // Settings shows the phone number that member() registered.
        assertEquals(tel, text(set, R.id.tv_phone));
        tap(set.findViewById(R.id.btn));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confire).performClick();
        // Idling 300 ms of looper time runs any delayed steps of the logout before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(set.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        // Both cached entries are emptied, so the app no longer holds the user or its session id.
        assertTrue(UserCacheManager.getUserString(app(), "userbean").isEmpty());
        assertTrue(UserCacheManager.getUserString(app(), "sessionid").isEmpty());
        // After logout, getinfo answers code 200, unlike the 0 that order() requires from a
        // logged-in call.
        assertEquals(200, call("User/getinfo").get("code").getAsInt());
        // MainActivity, still alive under the settings screen, is expected to fall back to its
        // first tab.
        waitUntil("the home tab", () -> ((RadioButton) main.findViewById(R.id.rbone)).isChecked());
    }

    @Test
    public void settingsClearTheCacheShowingItsSizeAndOpenPasswordGestureAndFingerprint() {
        member();
        mineTab();
        // Waits until the home page has stored its "OneFragment" entry, so the cache is not empty
        // when its size is checked.
        waitUntil("the home page's cache", () -> AppDataStore.getInstance(app()).getAsObject("OneFragment") != null);
        open(R.id.four_ll_set);
        SetActivity set = next(main, SetActivity.class);
        // Before clearing, the size label must differ from FileCacheUtils' text for zero bytes;
        // after the confirm it must equal it.
        assertNotEquals(FileCacheUtils.formatSize(0), text(set, R.id.tv_cache));
        tap(set.findViewById(R.id.ll_clear_cache));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confire).performClick();
        assertEquals(FileCacheUtils.formatSize(0), text(set, R.id.tv_cache));
        // The clear removes the stored home-page entry itself as well as resetting the label.
        assertNull(AppDataStore.getInstance(app()).getAsObject("OneFragment"));

        tap(set.findViewById(R.id.ll_reset_psd));
        // The change-password row reuses ForgetPsdActivity, and the title check tells this use of
        // it apart from password recovery.
        ForgetPsdActivity change = next(set, ForgetPsdActivity.class);
        assertEquals("修改密码", text(change, R.id.act_title_main_content));
        tap(set.findViewById(R.id.mine_ll_ges));
        Intent gesture = shadowOf(set).getNextStartedActivity();
        assertEquals(GestureActivity.class.getName(), gesture.getComponent().getClassName());
        // The gesture screen gets the number 2 as its OBJ extra.
        assertEquals(2, gesture.getExtras().getSerializable(AppConstants.OBJ));
        // Fingerprint support, detected hardware and one enrolled print are faked before the tap,
        // so the fingerprint row has the conditions under which it shows FingerprintPop.
        shadowOf(set.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(set.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        tap(set.findViewById(R.id.mine_ll_finger));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop instanceof FingerprintPop && pop.isShowing());
    }

    @Test
    public void realNameIsSubmittedWithTheServersCityListAndThreePhotos() throws Exception {
        member();
        mineTab();
        open(R.id.four_ll_real_name);
        RealNameActivity form = next(main, RealNameActivity.class);
        // The first province, its first city and that city's first area are what the picker should
        // show when it is confirmed without scrolling.
        JsonObject province = call("Address/getcity").getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        JsonObject city = province.getAsJsonArray("cityList").get(0).getAsJsonObject();
        JsonObject area = city.getAsJsonArray("place").get(0).getAsJsonObject();
        type(form, R.id.et_idcard_name, "钱七");
        tap(form.findViewById(R.id.btn));
        // Submitting with only a name gives the toast asking for a city, before any photo is
        // checked.
        assertEquals("请选择所在城市", ShadowToast.getTextOfLatestToast());
        tap(form.findViewById(R.id.tv_idcard_address));
        waitUntil("the city picker", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog picker = ShadowDialog.getLatestDialog();
        ArrayList<View> confirm = new ArrayList<>();
        // The picker's confirm button has no id used here, so it is found by its text "确定" in the
        // dialog's window.
        picker.getWindow().getDecorView().findViewsWithText(confirm, "确定", View.FIND_VIEWS_WITH_TEXT);
        confirm.get(0).performClick();
        // The chosen address reads from the province name through to the area name.
        assertTrue(text(form, R.id.tv_idcard_address).startsWith(province.get("name").getAsString()));
        assertTrue(text(form, R.id.tv_idcard_address).endsWith(area.get("name").getAsString()));

        type(form, R.id.et_idcard_idnum, "44010619900101123X");
        // Front of the ID card, back of the ID card, then bank card. Their colours are
        // rgb(0,90,160), rgb(40,90,160) and rgb(80,90,160) for i = 0, 1, 2.
        int[] photos = {R.id.img_idcard_z, R.id.img_idcard_f, R.id.img_bank_card};
        for (int i = 0; i < photos.length; i++) {
            tap(form.findViewById(photos[i]));
            pickPhoto(form, photo(Color.rgb(40 * i, 90, 160)));
        }
        type(form, R.id.et_bank_card_name, "钱七");
        type(form, R.id.et_bank_card_phone, "13912345678");
        type(form, R.id.et_bank_card_idnum, "44010619900101123X");
        type(form, R.id.et_bank_card_num, "6222020200112233445");
        tap(form.findViewById(R.id.btn));
        // The form closes once the server accepts the verification.
        waitUntil("the verification", form::isFinishing);
        JsonObject user = call("User/getinfo").getAsJsonObject("data");
        assertEquals(1, user.get("realname").getAsInt());
        // The cached user also has realname 1, which shows the app refreshed its local copy after
        // the submit.
        waitUntil("the mine tab's refresh", () -> UserCacheManager.getUser(app()).getRealname() == 1);
    }

    @Test
    public void theServersNoRealNameReplyOffersTheRealNameScreen() {
        member();
        // The first gift pack's id from Goods/plist.
        int pack = call("Goods/plist").getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsInt();
        Intent intent = new Intent(app(), OrderConfirmActivity.class).putExtra(AppConstants.PID, pack).putExtra(AppConstants.TITLE, "礼包");
        OrderConfirmActivity confirm = launch(OrderConfirmActivity.class, intent);
        // The member has no real name, so the confirm screen's server request is answered with a
        // message that the app shows in a dialog.
        waitUntil("the server's reply", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        // The dialog text must equal the msg of the same pkconfirm request made directly, with
        // addrid 0.
        assertEquals(call("Orders/pkconfirm", "pid", String.valueOf(pack), "addrid", "0").get("msg").getAsString(),
                ((TextView) offer.findViewById(R.id.hit_msg)).getText().toString());
        offer.findViewById(R.id.btn_confire).performClick();
        // Confirming the dialog starts RealNameActivity from the order confirm screen.
        next(confirm, RealNameActivity.class);
    }
}
