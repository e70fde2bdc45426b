/*
 * Robolectric tests drive the app's agent screens against the test server reached through
 * ShopTestSupport, checking each screen's text against what the server returns for the same calls.
 * Every test builds its own state with the helpers, in a fixed order: newAccount registers and
 * logs in, newAgent prepares a signed-in member in the first province and then has a second
 * account apply and be approved, and centre opens the agent centre through MainActivity's mine tab
 * once the credit shows. The static phone counter is shared by all tests so each registration gets
 * an unused number. After each test, settle runs the main looper's pending work and clears the
 * mock location.
 */
package com.belsatro.shareme.ui;

import static com.belsatro.shareme.ShopTestSupport.SERVER;
import static com.belsatro.shareme.ShopTestSupport.app;
import static com.belsatro.shareme.ShopTestSupport.call;
import static com.belsatro.shareme.ShopTestSupport.logIn;
import static com.belsatro.shareme.ShopTestSupport.next;
import static com.belsatro.shareme.ShopTestSupport.text;
import static com.belsatro.shareme.ShopTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.TextureMapView;
import com.belsatro.shareme.R;
import com.belsatro.shareme.adapter.ManagingOperatingPartnersAdapter;
import com.belsatro.shareme.api.ApiService;
import com.belsatro.shareme.api.JsCallback;
import com.belsatro.shareme.cache.UserCacheManager;
import com.belsatro.shareme.ui.mine.AgentToApplyActivity;
import com.belsatro.shareme.ui.mine.AngentAuditActivity;
import com.belsatro.shareme.ui.mine.AngentCenterActivity;
import com.belsatro.shareme.ui.mine.ManagingOperatingPartnersActivity;
import com.belsatro.shareme.ui.roll.SignInActivity;
import com.belsatro.shareme.ui.roll.WithdrawActivity;
import com.belsatro.shareme.ui.roll.WithdrawTypeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.Random;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Applying to be an agent, the agent centre (figures, withdrawal, sign-in place) and the operating partners. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AgentTest {
    /**
     * Random start in 0..8,999,999 so numbers differ between runs; each new account takes the next
     * value, e.g. 4205 gives 13710004205.
     */
    private static int nextTel = new Random().nextInt(9_000_000);

    /** Runs what the last taps posted (ButterKnife re-enables its clicks through the looper). */
    @After
    public void settle() {
        // Runs tasks the last taps posted so they finish inside this test instead of leaking into
        // the next one.
        shadowOf(Looper.getMainLooper()).idle();
        // The sign-in test sets a mock location; clearing it here keeps later tests from
        // inheriting it.
        LocationClient.clearMockLocation();
    }

    /** A new account, registered through the server as the app does; logged in through the login screen. */
    private static String newAccount(boolean member) {
        // The counter is padded to seven digits after the 1371 prefix and increases after each
        // use, e.g. 42 gives 13710000042.
        String tel = String.format(Locale.ROOT, "1371%07d", nextTel++);
        // The code request must come first: the registration below reads the code the server
        // recorded for this number.
        call("Index/tellmsg", "tel", tel, "type", "reg");
        // The display name ends with the number's last four digits, tel.substring(7) of the
        // eleven.
        call("Login/reg", "tel", tel, "code", SERVER.lastSmsCode(tel), "pass", "pass123", "name", "用户" + tel.substring(7));
        // Only member accounts are marked paid; the partner account in the partner test stays a
        // plain user.
        if (member) {
            SERVER.markVipPaid(tel);
        }
        logIn(tel, "pass123");
        // logIn works asynchronously, so later calls wait until the cached user is this number
        // rather than the previous account.
        waitUntil("this account's login", () -> tel.equals(UserCacheManager.getUser(app()).getTel()));
        // Real-name details are sent only after the login has reached the cache, so they belong to
        // the new account.
        call("User/relinfo", "relname", "张三", "idcode", "11010519491231002X");
        return tel;
    }

    private static JsonObject firstProvince() {
        // Takes the first entry of the server's province list; the form's province picker at row 0
        // is expected to match it.
        return call("Address/getcity").getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
    }

    /** A member living in the first province, then a logged-in agent approved for that province. */
    private static String newAgent() throws Exception {
        // The province, its first city and that city's first area are taken from the server's own
        // list, so the address is valid.
        JsonObject province = firstProvince();
        JsonObject city = province.getAsJsonArray("cityList").get(0).getAsJsonObject();
        // This first member gives the province a signed-in user; the figures test asserts
        // peoplesignin is above zero and relies on it.
        newAccount(true);
        call("Address/setaddr", "name", "李四", "tel", "13912345678", "province", province.get("id").getAsString(),
                "city", city.get("id").getAsString(), "area", city.getAsJsonArray("place").get(0).getAsJsonObject().get("id").getAsString(),
                "address", "中山路1号", "type", "1");
        JsonObject signArea = call("User/maplist").getAsJsonObject("data");
        // Signs the member in at the first place the server lists for its area.
        call("User/signin", "id", signArea.getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString());
        // The second account replaces the login and becomes the agent; the first stays only as a
        // signed-in member.
        String tel = newAccount(true);
        // The application as the form sends it (the same call with eight photos), then the platform's review.
        File photo = new File(app().getCacheDir(), "document.png");
        // A file uri, so write never touches the activity argument and null is allowed.
        write(Uri.fromFile(photo), null);
        // One-element array because the anonymous callback cannot assign a local variable.
        String[] reply = new String[1];
        ApiService.getInstance().submitCompanyApply(app(), 1, province.get("id").getAsInt(), 0, 0, "11010519491231002X", tel,
                photo, photo, "6222020200001234567", photo, photo, photo, photo, photo, photo, new JsCallback() {
                    @Override
                    public void onSuccess(JSONObject json, String path, String msg) {
                        reply[0] = "ok";
                    }

                    @Override
                    public void onFailure(JSONObject json, String path, String msg) {
                        reply[0] = msg;
                    }
                });
        // The reply comes back asynchronously; it stays null until either callback runs, and a
        // failure with a null message keeps it null until waitUntil gives up.
        waitUntil("the application", () -> reply[0] != null);
        assertEquals("ok", reply[0]);
        // Approval on the server side is what mineTab(1) later waits for in the cached user.
        SERVER.approveAgent(tel);
        return tel;
    }

    /** The home screen with the mine tab open, once the mine tab has refreshed the cached user. */
    private static MainActivity mineTab(int agent) {
        // setup() runs create, start and resume, so the views exist before the mine tab's radio
        // button is tapped.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioButton) main.findViewById(R.id.rbfour)).performClick();
        // The tests pass -1 for a member who has not applied, 0 after applying and 1 for an
        // approved agent; the cache changes only after the tab's refresh.
        waitUntil("the refreshed user", () -> UserCacheManager.getUser(app()).getAgent() == agent);
        return main;
    }

    private static AngentCenterActivity centre() throws Exception {
        newAgent();
        MainActivity main = mineTab(1);
        // With the agent flag at 1 the same entry opens the centre rather than the application
        // form.
        main.findViewById(R.id.four_ll_allpy).performClick();
        AngentCenterActivity centre = next(main, AngentCenterActivity.class);
        // The centre is ready once its price text equals the server's credit prefixed with ￥.
        waitUntil("the figures", () -> text(centre, R.id.tv_price).equals("￥" + info().get("credit").getAsString()));
        return centre;
    }

    private static JsonObject info() {
        return call("Company/info").getAsJsonObject("data");
    }

    /**
     * Depth-first, root before children, returning the first match in child order or null when
     * nothing matches.
     */
    private static View find(View root, Predicate<View> which) {
        if (which.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), which);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View inLatestDialog(Predicate<View> which) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when no dialog exists or the latest one is dismissed, so waitUntil can poll
        // it until a dialog appears.
        return d == null || !d.isShowing() ? null : find(d.getWindow().getDecorView(), which);
    }

    /** Turns the picker's first wheel to a row and confirms. */
    private static void choose(int row) {
        // The picker dialog opens after the tap's posted work, so its presence is waited for
        // before setting a value.
        waitUntil("a picker", () -> inLatestDialog(v -> v instanceof NumberPicker) != null);
        ((NumberPicker) inLatestDialog(v -> v instanceof NumberPicker)).setValue(row);
        // Confirms through the first TextView whose text equals the confirm label, searched
        // depth-first in the dialog.
        inLatestDialog(v -> v instanceof TextView && ((TextView) v).getText().toString().equals("确定")).performClick();
    }

    /** A tap the screen's fast-click guard (666 ms of wall time) lets through. */
    private static void tap(Activity a, int id) throws InterruptedException {
        // 700 ms of real time exceeds the 666 ms guard, so consecutive taps are not dropped as
        // double clicks.
        Thread.sleep(700);
        a.findViewById(id).performClick();
        // Runs what the click posted, such as opening the popup or a picker.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes a document photo as a user does: the picker's camera (or gallery then crop) option, the
     * permission granted in the system dialog the first time, and the camera or crop app writing the image.
     */
    private static void photo(AgentToApplyActivity form, int image, boolean crop) throws Exception {
        tap(form, image);
        // The option popup is the latest popup window the application shadow saw after the image
        // tap.
        PopupWindow pop = shadowOf(form.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(crop ? R.id.pop_edit_album : R.id.pop_edit_photograph).performClick();
        ShadowActivity screen = shadowOf(form);
        ShadowActivity.IntentForResult asked = screen.getNextStartedActivityForResult();
        // Each system permission request is answered as granted, and the loop continues until the
        // next started activity is the camera or gallery itself.
        while (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(asked.intent.getAction())) {
            String[] permissions = asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            shadowOf(form.getApplication()).grantPermissions(permissions);
            screen.receiveResult(asked.intent, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, permissions)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED}));
            // After a granted result the screen is expected to start its next activity, which this
            // reads.
            asked = screen.getNextStartedActivityForResult();
        }
        assertNotNull("the picker goes on to the camera or gallery", asked);
        if (crop) {
            // The gallery pick is a fresh file named by nanoTime so repeated picks never overwrite
            // each other.
            File picked = new File(form.getCacheDir(), "gallery-" + System.nanoTime() + ".png");
            write(Uri.fromFile(picked), form);
            // Returning the picked uri makes the screen start a crop activity, which the next
            // assertion checks by its action.
            screen.receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            asked = screen.getNextStartedActivityForResult();
            assertEquals("com.android.camera.action.CROP", asked.intent.getAction());
        }
        // Both the camera and the crop intent carry the output uri in EXTRA_OUTPUT; the image is
        // written there before the result is delivered.
        write(asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), form);
        screen.receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
    }

    /** Writes an image into the file behind a file uri or one of the app's FileProvider uris. */
    private static void write(Uri uri, Activity a) throws Exception {
        // Non-file uris are mapped to the activity's external pictures directory by their last
        // path segment, so the activity must be non-null there.
        File file = uri.getScheme().equals("file") ? new File(uri.getPath())
                : new File(a.getExternalFilesDir(Environment.DIRECTORY_PICTURES), uri.getLastPathSegment());
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG compression is lossless, so the quality argument of 100 has no effect; a 16x16
            // image is enough to produce a file.
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void applyingSendsTheFormAndThenShowsTheReviewNotice() throws Exception {
        newAccount(true);
        // -1 is the cached agent value for a member who has not applied, so the entry opens the
        // application form.
        MainActivity main = mineTab(-1);
        main.findViewById(R.id.four_ll_allpy).performClick();
        AgentToApplyActivity form = next(main, AgentToApplyActivity.class);

        // Submitting an empty form first reports the missing agent level.
        tap(form, R.id.btn);
        assertEquals("选择你要申请的代理级别！", ShadowToast.getTextOfLatestToast());
        tap(form, R.id.tv_address_lever);
        choose(0);
        // The level picker's first row must show the first type name from User/company.
        assertEquals(call("User/company").getAsJsonObject("data").getAsJsonArray("type").get(0).getAsJsonObject()
                .get("name").getAsString(), text(form, R.id.tv_address_lever));
        tap(form, R.id.tv_address);
        choose(0);
        assertEquals(firstProvince().get("name").getAsString(), text(form, R.id.tv_address));
        ((EditText) form.findViewById(R.id.et_idcard_idnum)).setText("11010519491231002X");
        ((EditText) form.findViewById(R.id.et_bank_card_phone)).setText("13912345678");
        // With level, province, ID number and phone filled, the next check is the front ID photo.
        tap(form, R.id.btn);
        assertEquals("请上传法人身份证正面！", ShadowToast.getTextOfLatestToast());

        // The two ID photos go through gallery and crop; the six remaining images use the camera.
        photo(form, R.id.img_apply_z, true);
        photo(form, R.id.img_apply_f, true);
        ((EditText) form.findViewById(R.id.et_brought_to_account)).setText("6222020200001234567");
        for (int image : new int[]{R.id.img_office1, R.id.img_office2, R.id.img_office_contract1,
                R.id.img_office_contract2, R.id.img_business_license, R.id.img_licence_for_opening_accounts}) {
            photo(form, image, false);
        }
        tap(form, R.id.btn);
        // The form finishes only after a successful submission, after which the server reports
        // agent 0.
        waitUntil("the review notice", () -> form.isFinishing());
        assertEquals(0, call("User/getinfo").getAsJsonObject("data").get("agent").getAsInt());

        Intent opened = shadowOf(form).getNextStartedActivity();
        assertEquals(AngentAuditActivity.class.getName(), opened.getComponent().getClassName());
        // The notice is built from the exact intent the form started.
        ActivityController<AngentAuditActivity> notice = Robolectric.buildActivity(AngentAuditActivity.class, opened).setup();
        notice.get().findViewById(R.id.btn).performClick();
        assertTrue(notice.get().isFinishing());
        // The notice is destroyed before waiting, then the mine tab's refresh sets the cached
        // agent to 0.
        notice.pause().stop().destroy();
        waitUntil("the mine tab's refresh", () -> UserCacheManager.getUser(app()).getAgent() == 0);
        main.findViewById(R.id.four_ll_allpy).performClick();
        // With agent 0, the same entry now opens the review notice instead of the form.
        assertEquals(AngentAuditActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCentreShowsTheServersFiguresAndWithdrawsTheIncome() throws Exception {
        AngentCenterActivity centre = centre();
        JsonObject info = info();
        assertEquals(info.get("signin").getAsString(), text(centre, R.id.tv_loc_address));
        // Expected texts for the six figure tiles, in the same order as the ids below; money
        // values carry the ￥ prefix.
        String[] shown = {info.get("outnum").getAsString(), "￥" + info.get("income").getAsString(), info.get("peoplenum").getAsString(),
                info.get("peoplesignin").getAsString(), "￥" + info.get("incomesignin").getAsString(), info.get("peoplecash").getAsString()};
        int[] ids = {R.id.tv_item_num1, R.id.tv_item_num2, R.id.tv_item_num3, R.id.tv_item_num4, R.id.tv_item_num5, R.id.tv_item_num6};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], text(centre, ids[i]));
        }
        double credit = Double.parseDouble(info.get("credit").getAsString());
        // Credit above 10 is needed because the test withdraws 10 and checks the remainder.
        assertTrue(credit > 10);
        // The region's members who signed in today (newAgent's among them), each credited the sign-in reward.
        int signed = Integer.parseInt(info.get("peoplesignin").getAsString());
        assertTrue(signed > 0);
        // Sign-in income equals signed people times the per-sign-in credit from User/maplist, e.g.
        // 3 sign-ins at 0.5 give 1.5.
        assertEquals(signed * call("User/maplist").getAsJsonObject("data").get("credit").getAsDouble(),
                info.get("incomesignin").getAsDouble(), 1e-9);

        centre.findViewById(R.id.btn_withdraw_deposit).performClick();
        WithdrawTypeActivity route = next(centre, WithdrawTypeActivity.class);
        route.findViewById(R.id.wechat).performClick();
        // Runs the posted click so the withdrawal screen is started before next reads it.
        shadowOf(Looper.getMainLooper()).idle();
        WithdrawActivity withdraw = next(route, WithdrawActivity.class);
        waitUntil("the withdrawable points", () -> text(withdraw, R.id.head_used).equals("当前可提现积分："
                + call("Company/cashinfo").getAsJsonObject("data").get("cash").getAsString()));
        ((EditText) withdraw.findViewById(R.id.head_et_withdraw)).setText("10");
        withdraw.findViewById(R.id.head_btn).performClick();
        waitUntil("the withdrawal notice", () -> inLatestDialog(v -> v.getId() == R.id.msg) != null);

        // The test expects the new withdrawal as the first record on page 1.
        JsonObject record = call("Company/cashlist", "page", "1").getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("10.00", record.get("money").getAsString());
        assertTrue(((TextView) inLatestDialog(v -> v.getId() == R.id.msg)).getText().toString().contains(record.get("amount").getAsString()));
        // Remaining credit formatted to two decimals, e.g. 25.5 minus 10 gives 15.50, as the
        // server returns it.
        String left = String.format(Locale.ROOT, "%.2f", credit - 10);
        assertEquals(left, info().get("credit").getAsString());
        waitUntil("the centre's refresh", () -> text(centre, R.id.tv_price).equals("￥" + left));
        inLatestDialog(v -> v.getId() == R.id.btn_confire).performClick();
        // Confirming the notice closes both the withdrawal screen and the route choice.
        assertTrue(withdraw.isFinishing() && route.isFinishing());
    }

    @Test
    public void theSignInPlaceIsSetWhereTheAgentStands() throws Exception {
        AngentCenterActivity centre = centre();
        // The permission is granted before the tap so the sign-in screen can read the mock
        // location.
        shadowOf(centre.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Arguments are latitude, longitude and the place name the location client reports.
        LocationClient.setMockLocation(23.1291, 113.2644, "中山五路");
        centre.findViewById(R.id.btn_location).performClick();
        SignInActivity place = next(centre, SignInActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // The map is expected to be centred on the mock latitude once the looper has run.
        assertEquals(23.1291, ((TextureMapView) place.findViewById(R.id.textmapview)).getMap().getMapStatus().target.latitude, 1e-9);
        place.findViewById(R.id.act_title_main_right).performClick();
        waitUntil("the place saved", () -> place.isFinishing());

        assertEquals("中山五路", info().get("signin").getAsString());
        waitUntil("the centre's refresh", () -> text(centre, R.id.tv_loc_address).equals("中山五路"));
        JsonArray map = call("Company/mlist").getAsJsonObject("data").getAsJsonArray("list");
        // The newly saved place is expected as the last entry of the map list.
        JsonObject shownPlace = map.get(map.size() - 1).getAsJsonObject();
        assertEquals("中山五路", shownPlace.get("name").getAsString());
        // positionx holds the longitude and positiony the latitude.
        assertEquals(113.2644, shownPlace.get("positionx").getAsDouble(), 1e-9);
        assertEquals(23.1291, shownPlace.get("positiony").getAsDouble(), 1e-9);
    }

    @Test
    public void partnersAreListedInvitedAndDeleted() throws Exception {
        // The partner is registered first because centre() then logs in a new agent, which does
        // the inviting.
        String partner = newAccount(false);
        AngentCenterActivity centre = centre();
        centre.findViewById(R.id.btn).performClick();
        ManagingOperatingPartnersActivity partners = next(centre, ManagingOperatingPartnersActivity.class);
        RecyclerView list = partners.findViewById(R.id.mRecyclerView);
        ManagingOperatingPartnersAdapter adapter = (ManagingOperatingPartnersAdapter) list.getAdapter();

        ((EditText) partners.findViewById(R.id.item_et_phone)).setText(partner);
        partners.findViewById(R.id.item_btn_send).performClick();
        waitUntil("the invited partner", () -> adapter.getData().size() == 1);
        JsonArray onServer = call("Company/merlist").getAsJsonObject("data").getAsJsonArray("list");
        assertEquals(1, onServer.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(onServer.get(0).getAsJsonObject().get("name").getAsString(),
                ((TextView) adapter.getViewByPosition(list, 1, R.id.img_name)).getText().toString());

        adapter.getViewByPosition(list, 1, R.id.btn_del).performClick();
        // Deleting asks for confirmation in a dialog before the server call.
        inLatestDialog(v -> v.getId() == R.id.btn_confire).performClick();
        waitUntil("the deleted partner", () -> adapter.getData().isEmpty());
        assertEquals(0, call("Company/merlist").getAsJsonObject("data").getAsJsonArray("list").size());
    }

    @Test
    public void theCentreRefusesAWithdrawalAboveTheIncomeAndAnUnknownPartner() throws Exception {
        AngentCenterActivity centre = centre();
        String credit = info().get("credit").getAsString();
        centre.findViewById(R.id.btn_withdraw_deposit).performClick();
        WithdrawTypeActivity route = next(centre, WithdrawTypeActivity.class);
        route.findViewById(R.id.wechat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WithdrawActivity withdraw = next(route, WithdrawActivity.class);
        ((EditText) withdraw.findViewById(R.id.head_et_withdraw)).setText(String.valueOf(Double.parseDouble(credit) + 1));
        withdraw.findViewById(R.id.head_btn).performClick();
        waitUntil("the refusal", () -> "可提现积分不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(credit, info().get("credit").getAsString());
        // No withdrawal record means the refused request never reached the cash list.
        assertEquals(0, call("Company/cashlist", "page", "1").getAsJsonObject("data").getAsJsonArray("list").size());

        centre.findViewById(R.id.btn).performClick();
        ManagingOperatingPartnersActivity partners = next(centre, ManagingOperatingPartnersActivity.class);
        partners.findViewById(R.id.item_btn_send).performClick();
        // An empty phone field is refused on the screen before any server call.
        assertEquals("请填写被邀请用户的手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) partners.findViewById(R.id.item_et_phone)).setText(String.format(Locale.ROOT, "1371%07d", nextTel++));
        partners.findViewById(R.id.item_btn_send).performClick();
        waitUntil("the refusal", () -> "该手机号尚未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, call("Company/merlist").getAsJsonObject("data").getAsJsonArray("list").size());
    }
}
