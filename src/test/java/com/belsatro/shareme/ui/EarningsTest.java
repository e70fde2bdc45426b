/*
 * Drives the app's earnings screens end to end under Robolectric against the test server and
 * checks each screen against what the server returns for the same request. The helpers register
 * members through the SMS and registration calls, then log in through the login screen, and most
 * tests begin that way. The server session belongs to the last account logged in, so when a test
 * switches accounts it must log in again before reading data as a given member. Each test opens
 * the screens it needs, taps through them, polls with waitUntil until the asynchronous loads
 * settle, and compares views, intents, dialogs, clipboard and recorded shares with the server's
 * data.
 */
package com.belsatro.shareme.ui;

import static com.belsatro.shareme.ShopTestSupport.SERVER;
import static com.belsatro.shareme.ShopTestSupport.call;
import static com.belsatro.shareme.ShopTestSupport.data;
import static com.belsatro.shareme.ShopTestSupport.next;
import static com.belsatro.shareme.ShopTestSupport.text;
import static com.belsatro.shareme.ShopTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.belsatro.shareme.R;
import com.belsatro.shareme.ShopTestSupport;
import com.belsatro.shareme.adapter.AllPropertyDetailAdapter;
import com.belsatro.shareme.adapter.HonorsAndAwardAdapter;
import com.belsatro.shareme.adapter.MyGroupAdapter;
import com.belsatro.shareme.adapter.RollTimeAdapter;
import com.belsatro.shareme.adapter.SharePosterAdapter;
import com.belsatro.shareme.adapter.WithdrawAdapter;
import com.belsatro.shareme.base.WebViewActivity;
import com.belsatro.shareme.bean.AllPropertyDetailBean;
import com.belsatro.shareme.bean.OrderBean;
import com.belsatro.shareme.bean.SevenBean;
import com.belsatro.shareme.cache.UserCacheManager;
import com.belsatro.shareme.ui.roll.AllPropertyDetailActivity;
import com.belsatro.shareme.ui.roll.HonorsAndAwardsActivity;
import com.belsatro.shareme.ui.roll.LocationDetailActivity;
import com.belsatro.shareme.ui.roll.MyGroupActivity;
import com.belsatro.shareme.ui.roll.ShareActivity;
import com.belsatro.shareme.ui.roll.SharePosterActivity;
import com.belsatro.shareme.ui.roll.SignInActivity;
import com.belsatro.shareme.ui.roll.WithdrawActivity;
import com.belsatro.shareme.ui.roll.WithdrawTypeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The earnings tab: counts and income, sign-in, the sign area, team, sharing, withdrawals, assets. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class EarningsTest {
    /**
     * Counts the members registered by newMember, which increments it before use, so numbers start
     * at 1 and each registration gets a phone not used before.
     */
    private static int accounts;

    @Before
    public void reset() {
        // The mock location and the recorded share are static state, so clearing them keeps a test
        // from seeing the previous test's location or share.
        LocationClient.clearMockLocation();
        ShareAction.clearLastShare();
    }

    /** Registers a member (invited with the code sid) as the register screen and the paid VIP flow would; returns the phone. */
    private static String newMember(String sid) {
        // Seven zero-padded digits follow the prefix, so the first call yields 13770000001 and the
        // twelfth 13770000012.
        String tel = String.format(Locale.ROOT, "1377%07d", ++accounts);
        // The registration call below reads the code the server sent to this phone, so the SMS
        // request must come first.
        call("Index/tellmsg", "tel", tel, "type", "reg");
        call("Login/reg", "tel", tel, "code", SERVER.lastSmsCode(tel), "pass", "123456", "sid", sid, "name", "成员" + accounts);
        SERVER.markVipPaid(tel);
        return tel;
    }

    /** Logs in through the login screen and waits until this account (not an earlier one) is the stored user. */
    private static void logIn(String tel, String pass) {
        ShopTestSupport.logIn(tel, pass);
        // The stored user can still be the previous account for a while after the login screen
        // finishes, so the wait compares phones rather than only checking for a user.
        waitUntil("the login of " + tel, () -> tel.equals(UserCacheManager.getUser(ShopTestSupport.app()).getTel()));
    }

    private static String memberLoggedIn(String sid) {
        String tel = newMember(sid);
        logIn(tel, "123456");
        return tel;
    }

    /**
     * Extras reach the screen under the key "obj" and only when given; callers pass 0 for the
     * sign-in mode and a place name for the edit mode. setup() takes the activity through create,
     * start and resume.
     */
    private static <T extends Activity> T open(Class<T> screen, Serializable obj) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (obj != null) {
            intent.putExtra("obj", obj);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Throws if the server returns an empty place list, since every caller needs at least one sign
     * place.
     */
    private static JsonObject firstPlace() {
        return data("User/maplist").getAsJsonArray("list").get(0).getAsJsonObject();
    }

    private static List<String> strings(JsonArray list, String key) {
        List<String> out = new ArrayList<>();
        list.forEach(e -> out.add(e.getAsJsonObject().get(key).getAsString()));
        return out;
    }

    /** A tap; the looper then runs, which also re-arms ButterKnife's debounced click listeners. */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /**
     * Fails at once if the latest popup is not showing, rather than tapping a view inside a
     * dismissed window.
     */
    private static void clickPopup(int id) {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        click(pop.getContentView().findViewById(id));
    }

    /** The earnings tab of MainActivity for this member, once its counts and income list are in. */
    private static MainActivity openTab(String tel) {
        // Marked paid again because callers also pass accounts that newMember did not create, such
        // as the fixed account the first test uses.
        SERVER.markVipPaid(tel);
        logIn(tel, "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.rbthree);
        // The counts view exists only after the tab is inflated, so the null check must come
        // before reading its text; the time range must also be non-empty.
        waitUntil("the counts", () -> main.findViewById(R.id.roll_tv_jocin) != null
                && text(main, R.id.roll_tv_jocin).startsWith("已参与") && !text(main, R.id.show_time).isEmpty());
        // The tab first loads the period of type 0, so its rows must match the server's type 0
        // list.
        waitUntil("the income list", () -> income(main).equals(incomeOf(0)));
        return main;
    }

    /**
     * Joins time and money with one space, the same format incomeOf uses, so the two lists compare
     * directly.
     */
    private static List<String> income(MainActivity main) {
        List<String> out = new ArrayList<>();
        for (SevenBean b : ((RollTimeAdapter) ((RecyclerView) main.findViewById(R.id.roll_rv_time)).getAdapter()).getData()) {
            out.add(b.getTime() + " " + b.getMoney());
        }
        return out;
    }

    private static List<String> incomeOf(int type) {
        List<String> out = new ArrayList<>();
        data("User/getoutlist", "type", String.valueOf(type)).getAsJsonArray("list").forEach(e ->
                out.add(e.getAsJsonObject().get("time").getAsString() + " " + e.getAsJsonObject().get("money").getAsString()));
        return out;
    }

    @Test
    public void theEarningsTabShowsTheServersCountsLevelAndIncomeByPeriod() {
        // This account is not registered here; the test relies on the server already knowing it.
        MainActivity main = openTab("13800000001");
        JsonObject counts = data("User/tuannum");
        assertEquals("已参与" + counts.get("out").getAsString() + "次", text(main, R.id.roll_tv_jocin));
        assertEquals(counts.get("account").getAsString(), text(main, R.id.roll_tv_price_num));
        assertEquals(counts.get("cash").getAsString(), text(main, R.id.roll_tv_integral_num));
        assertEquals(counts.get("share").getAsString(), text(main, R.id.roll_tv_group_num));
        JsonObject seven = data("User/getsevenlist");
        assertFalse(income(main).isEmpty());
        assertEquals(seven.get("stime").getAsString() + "至" + seven.get("etime").getAsString(), text(main, R.id.show_time));
        LinearLayout tags = main.findViewById(R.id.roll_ll_tag);
        LinearLayout avatars = main.findViewById(R.id.roll_ll_tag_img);
        // The tag and avatar rows are matched by child index: the tag whose text equals the
        // server's level is hidden and its avatar shown, and every other pair is the reverse.
        for (int i = 0; i < tags.getChildCount(); i++) {
            boolean current = ((TextView) tags.getChildAt(i)).getText().toString().equals(seven.get("level").getAsString());
            assertEquals(current ? View.INVISIBLE : View.VISIBLE, tags.getChildAt(i).getVisibility());
            assertEquals(current ? View.VISIBLE : View.INVISIBLE, avatars.getChildAt(i).getVisibility());
        }

        click(main, R.id.ll_filtrate_for_time);
        RecyclerView choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.item_recycler);
        // The popup's list is never laid out by a window in the test, so measuring and laying it
        // out by hand is what creates view holders; without this findViewHolderForAdapterPosition
        // returns null.
        choices.measure(0, 0);
        choices.layout(0, 0, 400, 800);
        choices.findViewHolderForAdapterPosition(2).itemView.performClick();
        List<String> quarter = incomeOf(2);
        // Makes sure the period switch is observable; if both periods had the same rows, the wait
        // below would pass without any reload.
        assertNotEquals(incomeOf(0), quarter);
        waitUntil("the three-month income", () -> income(main).equals(quarter));

        click(main, R.id.mi_info);
        // The article screen starts only after an asynchronous step, so the test polls for the
        // intent before taking it.
        waitUntil("the article", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(data("Article/getinfo", "type", "mi").get("title").getAsString(), web.getStringExtra("title"));
    }

    @Test
    public void signingInNearASignPlaceIsCountedOnceADay() {
        memberLoggedIn("");
        JsonObject place = firstPlace();
        // positiony is the latitude and positionx the longitude, as the LatLng built from them in
        // the other tests shows.
        double lat = place.get("positiony").getAsDouble(), lng = place.get("positionx").getAsDouble();
        // A mock location 0.001 degrees of latitude from the place, which the test expects to
        // count as within range.
        LocationClient.setMockLocation(lat + 0.001, lng, "天河路");
        SignInActivity sign = open(SignInActivity.class, 0);
        // Robolectric records the permission request but never answers it, so the test grants the
        // permission and then calls onRequestPermissionsResult itself.
        waitUntil("the sign places", () -> shadowOf(sign).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(sign).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        grantLocation();
        sign.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        waitUntil("in range", () -> text(sign, R.id.tvSignHint).equals("已到达指定区域附近，可以签到"));
        assertEquals(place.get("name").getAsString(), text(sign, R.id.addressSign));
        assertTrue(sign.findViewById(R.id.btnSign).isEnabled());

        click(sign, R.id.btnSign);
        waitUntil("the sign-in", () -> text(sign, R.id.tvSign).equals("签到成功"));
        JsonObject after = data("User/maplist");
        assertEquals("签到成功！" + after.get("credit").getAsString() + "元提现额度已入账！", text(sign, R.id.tvSignHint));
        // After a sign-in the place list reports type 1, and the member's participation count and
        // cash both rise by that sign-in.
        assertEquals(1, after.get("type").getAsInt());
        assertEquals("1", data("User/tuannum").get("out").getAsString());
        assertEquals(after.get("credit").getAsString(), data("Account/cashinfo").get("cash").getAsString());
        // A second sign-in at the same place on the same day, sent straight to the server, must be
        // refused with a non-zero code and leave the count at 1.
        JsonObject again = call("User/signin", "id", place.get("id").getAsString());
        assertNotEquals(0, again.get("code").getAsInt());
        assertEquals("1", data("User/tuannum").get("out").getAsString());
    }

    @Test
    public void editingTheSignPlaceSavesTheLocatedStreet() {
        memberLoggedIn("");
        LatLng here = new LatLng(23.1066, 113.3245);
        LocationClient.setMockLocation(here.latitude, here.longitude, "新港东路");
        grantLocation();
        SignInActivity edit = open(SignInActivity.class, "旧的签到地点");
        assertEquals("编辑签到地点", text(edit, R.id.act_title_main_content));
        assertEquals("旧的签到地点", text(edit, R.id.addressSign));
        TextureMapView map = edit.findViewById(R.id.textmapview);
        // The map status can be null before the map settles; a target within 1 metre of the mock
        // location shows that the located street has been applied.
        waitUntil("the located street", () -> map.getMap().getMapStatus() != null
                && DistanceUtil.getDistance(map.getMap().getMapStatus().target, here) < 1);
        click(edit, R.id.act_title_main_right);
        // Saving finishes the screen, so isFinishing marks the point at which the server should
        // hold the new place; the loop keeps the last place named after the street.
        waitUntil("the place saved", edit::isFinishing);
        JsonObject saved = null;
        for (JsonElement e : data("User/maplist").getAsJsonArray("list")) {
            if (e.getAsJsonObject().get("name").getAsString().equals("新港东路")) saved = e.getAsJsonObject();
        }
        assertNotNull(saved);
        assertEquals(here.latitude, saved.get("positiony").getAsDouble(), 1e-9);
        assertEquals(here.longitude, saved.get("positionx").getAsDouble(), 1e-9);
    }

    @Test
    public void theSignAreaShowsTheDistanceAndHandsNavigationToAMapApp() {
        memberLoggedIn("");
        JsonObject place = firstPlace();
        LatLng target = new LatLng(place.get("positiony").getAsDouble(), place.get("positionx").getAsDouble());
        // An offset of 0.02 degrees of latitude is expected to fall outside the sign range, which
        // disables the sign button.
        LatLng here = new LatLng(target.latitude + 0.02, target.longitude);
        LocationClient.setMockLocation(here.latitude, here.longitude, "体育西路");
        grantLocation();
        SignInActivity sign = open(SignInActivity.class, 0);
        waitUntil("out of range", () -> text(sign, R.id.tvSignHint).equals("未到达指定区域，无法签到"));
        assertFalse(sign.findViewById(R.id.btnSign).isEnabled());
        click(sign, R.id.btn);
        LocationDetailActivity area = next(sign, LocationDetailActivity.class);
        // The distance in metres becomes kilometres with two decimals in the default locale, so a
        // distance of 2224 m shows as 2.22, followed by three spaces and the place name.
        String km = String.format("%.2f", DistanceUtil.getDistance(target, here) / 1000);
        waitUntil("the distance", () -> text(area, R.id.tv_location).equals(km + "km   " + place.get("name").getAsString()));

        click(area, R.id.btn_go);
        clickPopup(R.id.pop_baidu);
        Intent baidu = shadowOf(area).getNextStartedActivity();
        // The map app's URI must carry the place's latitude, then its longitude.
        assertTrue(baidu.getDataString().startsWith("baidumap://map/marker?location=" + target.latitude + "," + target.longitude));
        // The second map app is reached through the route button's popup rather than the go
        // button's.
        click(area, R.id.look_over_path);
        clickPopup(R.id.pop_gaodei);
        Intent gaode = shadowOf(area).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, gaode.getAction());
        assertEquals("androidamap", gaode.getData().getScheme());
        assertTrue(gaode.getDataString().contains("&dname=" + place.get("name").getAsString()));
    }

    /** The invite code of a member, asked in its own session. */
    private static String codeOf(String tel) {
        logIn(tel, "123456");
        return data("User/getcode").get("code").getAsString();
    }

    /**
     * Picks the fragment whose "code" argument equals the page and whose view exists; until then
     * it returns an empty list, so the caller's wait keeps polling instead of failing.
     */
    private static List<String> teamShown(MyGroupActivity team, int page) {
        for (Fragment f : team.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("code") == page && f.getView() != null) {
                List<String> names = new ArrayList<>();
                ((MyGroupAdapter) ((RecyclerView) f.getView().findViewById(R.id.mRecyclerView)).getAdapter())
                        .getData().forEach(g -> names.add(g.getName()));
                return names;
            }
        }
        return new ArrayList<>();
    }

    @Test
    public void myTeamListsTheDirectInvitesAndTheWholeTeam() {
        // Builds a chain: leader invites direct, who invites a third member. codeOf logs in each
        // inviter in turn, so the leader must log in again before the team lists are read.
        String leader = newMember("");
        String direct = newMember(codeOf(leader));
        newMember(codeOf(direct));
        logIn(leader, "123456");
        List<String> directs = strings(data("User/sharelist", "type", "0", "page", "1").getAsJsonArray("list"), "name");
        List<String> all = strings(data("User/sharelist", "type", "1", "page", "1").getAsJsonArray("list"), "name");
        // Type 0 lists only direct invites (1 here), type 1 the whole team (2, counting the second
        // level).
        assertEquals(1, directs.size());
        assertEquals(2, all.size());
        MyGroupActivity team = open(MyGroupActivity.class, null);
        waitUntil("the direct invites", () -> teamShown(team, 0).equals(directs));
        click(team, R.id.tab_two);
        waitUntil("the whole team", () -> teamShown(team, 1).equals(all));
        click(team, R.id.btn);
        assertEquals(ShareActivity.class.getName(), shadowOf(team).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareCopiesTheInviteCodeForWeChat() {
        memberLoggedIn("");
        ShareActivity share = open(ShareActivity.class, null);
        // The copy happens after a server reply, so the test waits for the clipboard before
        // comparing it with the member's invite code.
        click(share, R.id.ll_share_cir);
        ClipboardManager clip = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        waitUntil("the copied code", clip::hasPrimaryClip);
        String code = data("User/getcode").get("code").getAsString();
        assertEquals(code, clip.getPrimaryClip().getItemAt(0).getText().toString());
        Dialog hint = ShadowDialog.getLatestDialog();
        assertEquals("已成功复制邀请码，去分享给好友吧", ((TextView) hint.findViewById(R.id.hit_msg)).getText().toString());
        // Registering a launcher activity for that package lets the package manager resolve it;
        // without this the confirm button would find nothing to start.
        Intent wechat = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.tencent.mm");
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.tencent.mm";
        launcher.activityInfo.name = "com.tencent.mm.ui.LauncherUI";
        shadowOf(share.getPackageManager()).addResolveInfoForIntent(wechat, launcher);
        click(hint.findViewById(R.id.btn_confire));
        // The confirm tap must both close the hint and launch the package.
        assertFalse(hint.isShowing());
        assertEquals("com.tencent.mm", shadowOf(share).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void theInviteLinkIsSharedToWeChatThroughTheShareService() {
        memberLoggedIn("");
        ShareActivity share = open(ShareActivity.class, null);
        click(share, R.id.ll_share_link);
        waitUntil("the share popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        clickPopup(R.id.share_tab_one);
        JsonObject article = data("User/sharearticle");
        // Because reset clears the recorded share, this share can only have come from the tap on
        // the popup.
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.getLastShare().getPlatform());
        assertEquals(article.get("url").getAsString(), ShareAction.getLastShare().getWeb().toUrl());
        assertEquals(article.get("title").getAsString(), ShareAction.getLastShare().getWeb().getTitle());
    }

    @Test
    public void aSharePosterGoesToWeChatMomentsThroughTheShareService() {
        memberLoggedIn("");
        SharePosterActivity posters = open(SharePosterActivity.class, null);
        SharePosterAdapter adapter = (SharePosterAdapter) ((RecyclerView) posters.findViewById(R.id.mRecyclerView)).getAdapter();
        List<String> urls = new ArrayList<>();
        data("User/ercode").getAsJsonArray("list").forEach(e -> urls.add(e.getAsString()));
        waitUntil("the posters", () -> adapter.getData().size() == urls.size());
        // The first poster starts selected. The listener is called directly with a null view, and
        // selecting item 1 must clear item 0.
        assertTrue(adapter.getData().get(0).isSelect());
        adapter.getOnItemClickListener().onItemClick(adapter, null, 1);
        assertFalse(adapter.getData().get(0).isSelect());
        assertTrue(adapter.getData().get(1).isSelect());
        assertEquals(urls.get(1), adapter.getData().get(1).getImgurl());
        // The share is recorded asynchronously, hence the wait before its platform and image are
        // read.
        click(posters, R.id.btn);
        clickPopup(R.id.share_tab_two);
        waitUntil("the share", () -> ShareAction.getLastShare() != null);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.getLastShare().getPlatform());
        assertEquals(64, ShareAction.getLastShare().getImage().asBitmap().getWidth());
    }

    /** A member with one invited friend (the withdrawal rule), logged in; returns the phone. */
    private static String memberWithAnInvite() {
        // codeOf leaves the session logged in as tel, and the invited member is never logged in,
        // so tel remains the active member.
        String tel = newMember("");
        newMember(codeOf(tel));
        return tel;
    }

    @Test
    public void eachWithdrawRouteOpensTheWithdrawScreenForItsAccount() {
        memberWithAnInvite();
        WithdrawTypeActivity routes = open(WithdrawTypeActivity.class, 0);
        click(routes, R.id.wechat);
        Intent wechat = shadowOf(routes).getNextStartedActivity();
        // The three routes pass type 0, 1 and 2; the first two must also carry a non-empty account
        // id in "openid".
        assertEquals(0, wechat.getIntExtra("type", -1));
        assertFalse(wechat.getStringExtra("openid").isEmpty());
        // Queues the result the next AuthTask run reports; with it the route is expected to go on
        // to the withdraw screen.
        AuthTask.setNextResultForTest("9000");
        click(routes, R.id.alipay);
        waitUntil("the Alipay binding", () -> shadowOf(routes).peekNextStartedActivity() != null);
        Intent alipay = shadowOf(routes).getNextStartedActivity();
        assertEquals(1, alipay.getIntExtra("type", -1));
        assertTrue(alipay.getStringExtra("openid").startsWith("2088"));
        click(routes, R.id.bankcard);
        WithdrawActivity bank = next(routes, WithdrawActivity.class);
        assertEquals(2, bank.getIntent().getIntExtra("type", -1));
        // The bank card route opens the withdraw screen with code 0, and that screen shows the
        // withdrawable points from the cash info endpoint.
        assertEquals(0, bank.getIntent().getIntExtra("code", -1));
        String cash = data("Account/cashinfo").get("cash").getAsString();
        waitUntil("the withdrawable points", () -> text(bank, R.id.head_used).equals("当前可提现积分：" + cash));
    }

    @Test
    public void aWithdrawalLowersTheBalanceShownOnTheTab() {
        String tel = memberWithAnInvite();
        // A sign-in gives the member cash to withdraw; it is sent directly because only the tab's
        // balance is under test.
        call("User/signin", "id", firstPlace().get("id").getAsString());
        MainActivity tab = openTab(tel);
        String before = text(tab, R.id.roll_tv_price_num);
        click(tab, R.id.roll_tv_integral);
        waitUntil("the withdraw routes", () -> shadowOf(tab).peekNextStartedActivity() != null);
        WithdrawTypeActivity routes = next(tab, WithdrawTypeActivity.class);
        click(routes, R.id.wechat);
        WithdrawActivity withdraw = next(routes, WithdrawActivity.class);
        String points = data("Account/cashinfo").get("cash").getAsString();
        waitUntil("the withdrawable points", () -> text(withdraw, R.id.head_used).equals("当前可提现积分：" + points));
        ((EditText) withdraw.findViewById(R.id.head_et_withdraw)).setText(points);
        click(withdraw, R.id.head_btn);
        waitUntil("the receipt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.hit) != null);
        JsonObject record = data("Account/cashlist", "page", "1").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(points, record.get("money").getAsString());
        assertEquals(record.get("time").getAsString(), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.hit)).getText().toString());
        // The expected balance is two-decimal text in Locale.ROOT, so a balance of 10.00 less 3.5
        // points reads 6.50, the form the server and the tab are both expected to use.
        String after = String.format(Locale.ROOT, "%.2f", Double.parseDouble(before) - Double.parseDouble(points));
        assertEquals(after, data("User/tuannum").get("account").getAsString());
        // The tab is still open behind the withdraw screens and must refresh its balance without
        // being reopened.
        waitUntil("the lowered balance", () -> text(tab, R.id.roll_tv_price_num).equals(after));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confire));
        // Confirming the receipt must close both the withdraw screen and the route screen beneath
        // it.
        assertTrue(withdraw.isFinishing() && routes.isFinishing());
        // A fresh withdraw screen built from the same intent shows the history list, where the new
        // withdrawal appears first.
        WithdrawActivity history = Robolectric.buildActivity(WithdrawActivity.class, withdraw.getIntent()).setup().get();
        RecyclerView rows = history.findViewById(R.id.mRecyclerView);
        // The empty view counts as an item and a child too: wait for the server's rows, then a laid-out one.
        WithdrawAdapter sent = (WithdrawAdapter) rows.getAdapter();
        waitUntil("the withdrawal history", () -> !sent.getData().isEmpty() && rows.getChildCount() > 0
                && rows.getChildAt(0).findViewById(R.id.tv_money) != null);
        View row = rows.getChildAt(0);
        // The first row shows the amount, the server's record time and the pending state, in that
        // order.
        assertEquals(Arrays.asList("提现" + points + "积分", record.get("time").getAsString(), "处理中"), Arrays.asList(
                ((TextView) row.findViewById(R.id.tv_money)).getText().toString(), ((TextView) row.findViewById(R.id.tv_time)).getText().toString(),
                ((TextView) row.findViewById(R.id.tv_state)).getText().toString()));
    }

    @Test
    public void theAssetsLedgerShowsTheServersEntriesByMonth() {
        // Uses the same account as the first test, whose ledger is expected to have at least one
        // entry.
        SERVER.markVipPaid("13800000001");
        logIn("13800000001", "123456");
        AllPropertyDetailActivity assets = open(AllPropertyDetailActivity.class, null);
        AllPropertyDetailAdapter adapter = (AllPropertyDetailAdapter) ((RecyclerView) assets.findViewById(R.id.mRecyclerView)).getAdapter();
        waitUntil("the ledger", () -> adapter.getData().size() > 0);
        JsonObject ledger = data("Account/acclist", "page", "1");
        assertEquals(ledger.get("money").getAsString(), text(assets, R.id.head_all_price));
        // Flattens the server's months into one list: each month's heading followed by its
        // entries, the order the adapter keeps. Rows of type 0 are headings and the rest are
        // entries.
        List<String> expected = new ArrayList<>();
        for (JsonElement month : ledger.getAsJsonArray("list")) {
            expected.add(month.getAsJsonObject().get("time").getAsString() + " " + month.getAsJsonObject().get("strint").getAsString());
            for (JsonElement x : month.getAsJsonObject().getAsJsonArray("clist")) {
                JsonObject o = x.getAsJsonObject();
                expected.add(o.get("name").getAsString() + " " + o.get("strint").getAsString() + " " + o.get("time").getAsString());
            }
        }
        List<String> shown = new ArrayList<>();
        for (AllPropertyDetailBean row : adapter.getData()) {
            shown.add(row.getType() == 0 ? row.getHeadbean().getTime() + " " + row.getHeadbean().getStrint()
                    : row.getDetailbean().getName() + " " + row.getDetailbean().getStrint() + " " + row.getDetailbean().getTime());
        }
        assertEquals(expected, shown);
    }

    @Test
    public void honorsAndAwardsExpandAndCollapseTheGoodsBeyondFour() {
        // Opened without logging in, so whatever the previous test left decides the session.
        HonorsAndAwardsActivity honors = open(HonorsAndAwardsActivity.class, null);
        HonorsAndAwardAdapter adapter = (HonorsAndAwardAdapter) ((RecyclerView) honors.findViewById(R.id.mRecyclerView)).getAdapter();
        int foot = 0;
        while (adapter.getData().get(foot).getType() != 3) foot++;
        int rows = adapter.getData().size();
        int order = adapter.getData().get(foot).getPostion(), hidden = 0;
        for (OrderBean row : adapter.getData()) {
            // The footer and its order's type 1 row share a postion value; the goods beyond the
            // four shown are the hidden count, so an order of 6 goods hides 2.
            if (row.getType() == 1 && row.getPostion() == order) hidden = row.getOrderBean().getDlist().size() - 4;
        }
        // Expanding inserts the hidden goods before the footer, which moves it to foot plus hidden
        // and marks it selected; collapsing removes them and returns it to foot unselected.
        adapter.getOnItemClickListener().onItemClick(adapter, null, foot);
        assertEquals(rows + hidden, adapter.getData().size());
        assertTrue(adapter.getData().get(foot + hidden).isSelect());
        adapter.getOnItemClickListener().onItemClick(adapter, null, foot + hidden);
        assertEquals(rows, adapter.getData().size());
        assertEquals(3, adapter.getData().get(foot).getType());
        assertFalse(adapter.getData().get(foot).isSelect());
    }

    @Test
    public void withdrawalRulesAreKeptByTheServer() {
        MainActivity tab = openTab(newMember(""));
        // A member with no invites who taps withdraw gets a dialog naming the number of invites
        // the server requires.
        click(tab, R.id.roll_tv_integral);
        int needed = data("User/sharenumyz").get("num").getAsInt();
        waitUntil("the invite hint", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("请先推荐" + needed + "位好友才能提现",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.hit_msg)).getText().toString());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confire));
        assertEquals(ShareActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
        // The server itself refuses a direct bank card withdrawal from this member with a non-zero
        // code.
        assertNotEquals(0, call("Account/cash", "type", "2", "money", "1").get("code").getAsInt());

        // Switches the session to a new member with one invite, so only the balance check applies.
        memberWithAnInvite();
        String points = data("Account/cashinfo").get("cash").getAsString();
        // The bank card screen is built directly with the extras its route passes, including an
        // empty account id.
        Intent bankCard = new Intent(RuntimeEnvironment.getApplication(), WithdrawActivity.class)
                .putExtra("type", 2).putExtra("code", 0).putExtra("openid", "");
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class, bankCard).setup().get();
        ((EditText) withdraw.findViewById(R.id.head_et_withdraw)).setText(String.valueOf(Double.parseDouble(points) + 1));
        click(withdraw, R.id.head_btn);
        // Sending the same amount straight to the server yields its refusal message, which the
        // toast must show; being refused, this call also leaves the balance unchanged.
        String refusal = call("Account/cash", "type", "2", "money", String.valueOf(Double.parseDouble(points) + 1))
                .get("msg").getAsString();
        waitUntil("the refusal", () -> refusal.equals(ShadowToast.getTextOfLatestToast()));
        // The refusal must leave the points unchanged and create no withdrawal record.
        assertEquals(points, data("Account/cashinfo").get("cash").getAsString());
        assertEquals(0, data("Account/cashlist", "page", "1").getAsJsonArray("list").size());
    }
}
