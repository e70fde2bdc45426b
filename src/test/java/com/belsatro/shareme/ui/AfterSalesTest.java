/*
 * Drives the after-sales screens under Robolectric against the shop's server. Helpers create
 * orders directly through server calls, either bag checkout or single-item pay, move them through
 * paid, shipped and received with server hooks, and file return or exchange applications, so each
 * test starts from a known record. Screens are built with explicit intents and their controllers
 * kept in a list that the @After method destroys, so no screen outlives its test. Every tap idles
 * the main looper afterwards, and pickers, permission prompts and the photo picker are answered by
 * hand. Assertions compare screen text with fresh server responses and check server state after
 * each submit.
 */
package com.belsatro.shareme.ui;

import static com.belsatro.shareme.ShopTestSupport.SERVER;
import static com.belsatro.shareme.ShopTestSupport.call;
import static com.belsatro.shareme.ShopTestSupport.data;
import static com.belsatro.shareme.ShopTestSupport.text;
import static com.belsatro.shareme.ShopTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belsatro.shareme.R;
import com.belsatro.shareme.ShopTestSupport;
import com.belsatro.shareme.adapter.ChoosePicAdapter;
import com.belsatro.shareme.adapter.FragmentListPagerAdapter;
import com.belsatro.shareme.base.AppConstants;
import com.belsatro.shareme.base.WebViewActivity;
import com.belsatro.shareme.bean.AfterSafeBean;
import com.belsatro.shareme.bean.GoodsBean;
import com.belsatro.shareme.bean.OrderBean;
import com.belsatro.shareme.ui.mine.AfterSafesApplyActivity;
import com.belsatro.shareme.ui.mine.AfterSafesTHActivity;
import com.belsatro.shareme.ui.mine.AfterSalesActivity;
import com.belsatro.shareme.ui.mine.ContactClientActivity;
import com.belsatro.shareme.ui.mine.DifferencePostageActivity;
import com.belsatro.shareme.ui.mine.DifferencePostageSuccessActivity;
import com.belsatro.shareme.ui.mine.ProblemFeedbackActivity;
import com.belsatro.shareme.ui.mine.RefundActivity;
import com.belsatro.shareme.ui.mine.RefundListActivity;
import com.belsatro.shareme.ui.mine.RefundSuccessActivity;
import com.belsatro.shareme.ui.mine.WriteSnActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** After-sales hub, return/exchange, difference and postage, tracking number, refunds, help and feedback. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AfterSalesTest {
    /**
     * Controllers of every screen built through start, destroyed after each test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * The three permissions the photo tile asks for; addPhotos grants exactly these and answers
     * with three zeros, each PackageManager.PERMISSION_GRANTED.
     */
    private static final String[] PHOTO_PERMISSIONS = {"android.permission.CAMERA",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static String firstSpec(String gid) {
        // Id of the first entry of the goods' attribute list, used as the spec for bag adds and
        // direct orders alike.
        return data("Goods/attribute", "id", gid).getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString();
    }

    private static String firstTransport(String gid) {
        // Id of the first transport option in the goods details.
        return data("Goods/details", "id", gid).getAsJsonArray("transport").get(0).getAsJsonObject().get("id").getAsString();
    }

    /** Puts one of each goods in the bag and pays for them together (one order, one line each); returns the order id. */
    private static String receivedFromBag(String... gids) {
        // Comma-joined caids of the bag lines to pay.
        StringBuilder caids = new StringBuilder();
        for (String gid : gids) {
            call("Car/addcar", "id", gid, "num", "1", "pay", firstTransport(gid), "att", firstSpec(gid), "color", "");
            // Scans every country group of the bag and appends each line with this gid, including
            // any such line already there.
            for (JsonElement country : data("Car/clist").getAsJsonArray("list")) {
                for (JsonElement g : country.getAsJsonObject().getAsJsonArray("glist")) {
                    if (g.getAsJsonObject().get("gid").getAsString().equals(gid)) caids.append(caids.length() > 0 ? "," : "").append(g.getAsJsonObject().get("caid").getAsString());
                }
            }
        }
        // come 1 pays bag lines by their caids; the first id of the returned list is the order,
        // which is then taken to received.
        return receive(data("Orders/pay", "addrid", "0", "come", "1", "info", "[{\"ids\":\"" + caids + "\"}]")
                .getAsJsonArray("list").get(0).getAsString());
    }

    /** Places an order of the goods' first spec through Orders/pay as the app does; returns its id. */
    private static String place(String gid, int num) {
        // First spec and first transport, so order lines always have a fixed spec and transport.
        String att = firstSpec(gid), tr = firstTransport(gid);
        // come 0 is a direct order; info is a JSON string with goods id, quantity, transport and
        // spec.
        return data("Orders/pay", "addrid", "0", "come", "0", "info", "[{\"ids\":\"" + gid + "\",\"num\":\"" + num
                + "\",\"transport\":\"" + tr + "\",\"att\":\"" + att + "\"}]").getAsJsonArray("list").get(0).getAsString();
    }

    private static String received(String gid, int num) {
        return receive(place(gid, num));
    }

    /** The order is paid, shipped (test hooks) and received (Orders/tkgoods). */
    private static String receive(String id) {
        // Paid and shipped are set by server hooks, then receipt is confirmed through
        // Orders/tkgoods, the call the app makes.
        SERVER.markOrderPaid(id);
        SERVER.markOrderShipped(id);
        call("Orders/tkgoods", "id", id);
        return id;
    }

    private static JsonObject firstLine(String orderId) {
        return data("Orders/details", "id", orderId).getAsJsonArray("glist").get(0).getAsJsonObject();
    }

    /** A return (0) or exchange (1) of one piece of the order's first line, with the server's first reason. */
    private static int apply(String orderId, int type) {
        // did identifies the order line.
        String did = firstLine(orderId).get("did").getAsString();
        // The reasons for this type sit under info.orders; the first one is used.
        String reason = data("Orders/gdinfo", "did", did, "type", "" + type, "num", "1")
                .getAsJsonObject("info").getAsJsonArray("orders").get(0).getAsString();
        // Orders/refunds answers with the new after-sales record id.
        return data("Orders/refunds", "did", did, "type", "" + type, "num", "1", "reason", reason).get("id").getAsInt();
    }

    private static JsonObject record(int type, int id) {
        // Only page 1 of records of the type, with an empty name filter; null when the id is
        // absent, as after a delete.
        for (JsonElement e : data("Orders/overlist", "type", "" + type, "page", "1", "name", "").getAsJsonArray("list")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** The after-sales state the order list gives the line: 0 open for an application, 1 in progress. */
    private static int lineState(String did) {
        // Only page 1 of the order list; -1 when no line has this did.
        for (JsonElement o : data("Orders/over", "page", "1", "name", "").getAsJsonArray("list")) {
            for (JsonElement g : o.getAsJsonObject().getAsJsonArray("dlist")) {
                if (g.getAsJsonObject().get("did").getAsString().equals(did)) return g.getAsJsonObject().get("state").getAsInt();
            }
        }
        return -1;
    }

    private static Intent next(Activity a) {
        // Pops the next started intent and fails at once if nothing was started.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertTrue("an activity was started", i != null);
        return i;
    }

    /** Builds the screen with the given extras; it is destroyed after the test, so it hears no later bus events. */
    private <T extends Activity> T start(Class<T> cls, Intent extras) {
        // The extras are copied onto a new explicit intent for cls, so an intent from next()
        // passes its extras but not its component.
        ActivityController<T> c = Robolectric.buildActivity(cls, new Intent(ShopTestSupport.app(), cls).putExtras(extras)).setup();
        started.add(c);
        return c.get();
    }

    @After
    public void destroyScreens() {
        started.forEach(ActivityController::destroy);
    }

    private static Fragment page(FragmentActivity a, int index) {
        return ((FragmentListPagerAdapter) ((ViewPager) a.findViewById(R.id.viewpager)).getAdapter()).getItem(index);
    }

    private static BaseQuickAdapter<?, ?> list(Fragment f) {
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) f.getView().findViewById(R.id.mRecyclerView)).getAdapter();
    }

    private static View child(Fragment f, int position, int id) {
        // Scrolling then settling binds the row before getViewByPosition looks it up; an unbound
        // row gives null.
        RecyclerView rv = f.getView().findViewById(R.id.mRecyclerView);
        rv.scrollToPosition(position);
        ShopTestSupport.settle();
        return list(f).getViewByPosition(rv, position, id);
    }

    private static void confirmDialog() {
        // Confirms the latest dialog through its confirm button.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confire));
    }

    /** Chooses an entry of the list picker that is showing and confirms it. */
    private static void pick(int index) {
        // The picker is walked by position: content child 0 is the root, root child 1 holds the
        // NumberPicker, and child 2 of root child 0 is tapped to confirm.
        Dialog d = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        ((NumberPicker) ((ViewGroup) root.getChildAt(1)).getChildAt(0)).setValue(index);
        tap(((ViewGroup) root.getChildAt(0)).getChildAt(2));
    }

    /** Taps the "Add" tile, answers the permission request with a grant, then the picker with one photo. */
    private static void addPhoto(Activity a, RecyclerView grid) throws Exception {
        addPhotos(a, grid, 1);
    }

    /** Picks the same new photo count times over; the grid holds at most nine tiles. */
    private static void addPhotos(Activity a, RecyclerView grid, int count) throws Exception {
        // Idles first so the add tile's click guard and pending layout are done.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The last tile is the add tile, at item count minus one.
        int tiles = grid.getAdapter().getItemCount();
        tap(grid.findViewHolderForAdapterPosition(tiles - 1).itemView);
        // The tap asks for permissions rather than opening the picker; the request code is read
        // back so the grant reaches the same handler.
        int code = shadowOf(a).getLastRequestedPermission().requestCode;
        shadowOf(a.getApplication()).grantPermissions(PHOTO_PERMISSIONS);
        a.onRequestPermissionsResult(code, PHOTO_PERMISSIONS, new int[]{0, 0, 0});
        // A real 16×16 PNG in a temp file, so the screen can read and later upload it.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>(Collections.nCopies(count, photo.getPath()));
        // Answers the picker started after the grant with count copies of the path in Matisse's
        // selection extra.
        shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, paths));
        // The grid caps at nine: the add tile alone (1) plus one photo gives 2, while 3 tiles plus
        // seven photos give min(10, 9) = 9.
        assertEquals(Math.min(tiles + count, 9), grid.getAdapter().getItemCount());
    }

    /** A tap, then the main looper runs, as between two real taps (ButterKnife re-enables clicks there). */
    private static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theHubListsReceivedOrdersSearchesThemAndStartsAnApplication() {
        ShopTestSupport.logIn("13800000001", "123456");
        // One received order of goods 2, one piece.
        String orderId = received("2", 1);
        String sn = data("Orders/details", "id", orderId).get("sn").getAsString();
        AfterSalesActivity hub = start(AfterSalesActivity.class, new Intent());
        Fragment orders = page(hub, 0);
        waitUntil("the orders", () -> list(orders).getData().size() > 0);
        ((EditText) orders.getView().findViewById(R.id.search_detail_content)).setText(sn);
        tap(orders.getView().findViewById(R.id.img_search));
        // Searching by the order's sn leaves three items, the first the order head and the second
        // its goods line.
        waitUntil("the search", () -> list(orders).getData().size() == 3);
        OrderBean head = (OrderBean) list(orders).getData().get(0), row = (OrderBean) list(orders).getData().get(1);
        assertEquals(sn, head.getOrderBean().getSn());
        // Position 1 is the goods line; its apply button opens the application screen.
        TextView applyButton = (TextView) child(orders, 1, R.id.btn_apply);
        assertEquals("申请售后", applyButton.getText().toString());
        tap(applyButton);
        Intent apply = next(hub);
        assertEquals(AfterSafesApplyActivity.class.getName(), apply.getComponent().getClassName());
        // The line's did goes as the obj extra.
        assertEquals(row.getDetailbean().getDid(), apply.getSerializableExtra("obj"));
    }

    @Test
    public void expandingAnOrderAfterTheNextPageLoadedShowsThatOrdersOwnGoods() {
        ShopTestSupport.logIn("13800000003", "abc123");
        // One order of three goods first, then ten more orders of three goods each, so the first
        // page of the list fills up.
        receivedFromBag("4", "6", "7");
        for (int i = 0; i < 10; i++) receivedFromBag("2", "4", "6");
        // The newest order on page 1, whose goods the expand must show.
        JsonObject newest = data("Orders/over", "page", "1", "name", "").getAsJsonArray("list").get(0).getAsJsonObject();
        AfterSalesActivity hub = start(AfterSalesActivity.class, new Intent());
        Fragment orders = page(hub, 0);
        // At least 50 items before asking for page 2.
        waitUntil("page 1", () -> list(orders).getData().size() >= 50);
        RecyclerView rv = orders.getView().findViewById(R.id.mRecyclerView);
        waitUntil("page 2", () -> {
            // Scrolls inside the wait, so each poll pushes the list to its end until the next page
            // has loaded.
            rv.scrollToPosition(list(orders).getItemCount() - 1);
            return list(orders).getData().size() > 50;
        });
        // Position 3 is a type 2 item; tapping it replaces that position with a goods row.
        OrderBean toggle = (OrderBean) list(orders).getData().get(3);
        assertEquals(2, toggle.getType());
        rv.scrollToPosition(3);
        ShopTestSupport.settle();
        tap(rv.findViewHolderForAdapterPosition(3).itemView);
        OrderBean shown = (OrderBean) list(orders).getData().get(3);
        // After page 2 has loaded, position 3 must hold the third line of the newest order, not
        // goods of a later page, and position 4 is marked selected.
        assertEquals(newest.getAsJsonArray("dlist").get(2).getAsJsonObject().get("did").getAsString(), shown.getDetailbean().getDid());
        assertTrue(((OrderBean) list(orders).getData().get(4)).isSelect());
    }

    @Test
    public void returnRecordsAreSearchedCancelledDeletedAndSentBack() {
        ShopTestSupport.logIn("13800000001", "123456");
        // Three received orders with one return each: one to cancel, one still needing a tracking
        // number, one completed.
        int toCancel = apply(received("4", 1), 0), toSend = apply(received("6", 1), 0), done = apply(received("7", 1), 0);
        // The completed one gets a tracking number and is marked received by the seller hook.
        call("Orders/jhodd", "id", "" + done, "number", "SF100200300");
        SERVER.markAfterSaleReceived(done);
        AfterSalesActivity hub = start(AfterSalesActivity.class, new Intent());
        // The second tab shows pager page 1, the returns.
        tap(hub.findViewById(R.id.tv_tab_2));
        Fragment returns = page(hub, 1);
        waitUntil("the return records", () -> list(returns).getData().size() >= 3);
        // A search after a loaded page starts again at page 1.
        ((EditText) returns.getView().findViewById(R.id.search_detail_content)).setText(record(0, toSend).get("sn").getAsString());
        tap(returns.getView().findViewById(R.id.img_search));
        waitUntil("the search", () -> list(returns).getData().size() == 1);
        // For a record with no number yet, btn_two offers to enter the tracking number.
        TextView second = (TextView) child(returns, 0, R.id.btn_two);
        assertEquals("填写单号", second.getText().toString());
        tap(second);
        Intent write = next(hub);
        assertEquals(WriteSnActivity.class.getName(), write.getComponent().getClassName());
        // The record id goes as the obj extra.
        assertEquals(toSend, write.getSerializableExtra("obj"));

        // Each pair is a record id and the button to tap on its row, cancel for one and delete for
        // the other; both ask for confirmation.
        for (int[] action : new int[][]{{toCancel, R.id.btn_one}, {done, R.id.item_del}}) {
            ((EditText) returns.getView().findViewById(R.id.search_detail_content)).setText(record(0, action[0]).get("sn").getAsString());
            tap(returns.getView().findViewById(R.id.img_search));
            // Waits until the single row is the wanted record, so a result of the previous search
            // is not tapped.
            waitUntil("the record", () -> list(returns).getData().size() == 1 && ((AfterSafeBean) list(returns).getData().get(0)).getId() == action[0]);
            tap(child(returns, 0, action[1]));
            confirmDialog();
            ShopTestSupport.settle();
        }
        // The cancelled record stays listed with state 6; the deleted one is gone.
        assertEquals(6, record(0, toCancel).get("state").getAsInt());
        assertNull(record(0, done));
    }

    @Test
    public void exchangeRecordsOfferTheDifferenceAndConfirmTheReplacement() {
        ShopTestSupport.logIn("13800000001", "123456");
        // Two exchanges: one still owes the difference, the other is paid, sent back and received
        // by the seller.
        int toPay = apply(received("4", 1), 1), shipped = apply(received("6", 1), 1);
        SERVER.markAfterSalePaid(shipped);
        call("Orders/jhodd", "id", "" + shipped, "number", "YT556677");
        SERVER.markAfterSaleReceived(shipped);
        AfterSalesActivity hub = start(AfterSalesActivity.class, new Intent());
        // The third tab shows pager page 2, the exchanges.
        tap(hub.findViewById(R.id.tv_tab_3));
        Fragment exchanges = page(hub, 2);
        waitUntil("the exchange records", () -> list(exchanges).getData().size() >= 2);
        // Row positions are looked up by record id from the adapter order, not assumed.
        List<Integer> ids = new ArrayList<>();
        list(exchanges).getData().forEach(b -> ids.add(((AfterSafeBean) b).getId()));
        TextView pay = (TextView) child(exchanges, ids.indexOf(toPay), R.id.btn_two);
        assertEquals("差价和邮费", pay.getText().toString());
        tap(pay);
        Intent difference = next(hub);
        assertEquals(DifferencePostageActivity.class.getName(), difference.getComponent().getClassName());
        assertEquals(toPay, difference.getSerializableExtra("obj"));
        // The shipped record offers receipt confirmation on the same button.
        TextView confirm = (TextView) child(exchanges, ids.indexOf(shipped), R.id.btn_two);
        assertEquals("确认收货", confirm.getText().toString());
        tap(confirm);
        confirmDialog();
        // After confirming, the list reloads and shows that record with state 5, as on the server.
        waitUntil("the refreshed list", () -> list(exchanges).getData().stream()
                .anyMatch(b -> ((AfterSafeBean) b).getId() == shipped && ((AfterSafeBean) b).getState() == 5));
        assertEquals(5, record(1, shipped).get("state").getAsInt());
    }

    @Test
    public void applyingForAReturnSendsQuantityReasonDescriptionAndPhoto() throws Exception {
        ShopTestSupport.logIn("13800000001", "123456");
        // Order of two pieces, so the quantity can be raised.
        JsonObject line = firstLine(received("6", 2));
        String did = line.get("did").getAsString();
        AfterSafesApplyActivity entry = start(AfterSafesApplyActivity.class, new Intent().putExtra("obj", did));
        waitUntil("the goods", () -> text(entry, R.id.tv_title).equals(line.get("name").getAsString()));
        // Three taps would go past two pieces; the shown quantity stops at the line's quantity.
        for (int i = 0; i < 3; i++) tap(entry.findViewById(R.id.img_add));
        assertEquals(line.get("num").getAsString(), text(entry, R.id.tv_apply_num));
        // The call tap asks for CALL_PHONE; once granted, the screen dials.
        tap(entry.findViewById(R.id.ll_call));
        String[] callPermission = {"android.permission.CALL_PHONE"};
        shadowOf(entry.getApplication()).grantPermissions(callPermission);
        entry.onRequestPermissionsResult(shadowOf(entry).getLastRequestedPermission().requestCode, callPermission, new int[]{0});
        Intent dial = next(entry);
        // The dialled number is the tel of the Orders/gdinfo answer.
        assertEquals("tel:" + data("Orders/gdinfo", "did", did, "type", "4", "num", "").get("tel").getAsString(), dial.getDataString());
        // The return entry starts the form; its intent is built here with the same extras.
        tap(entry.findViewById(R.id.ll_tui));
        AfterSafesTHActivity form = start(AfterSafesTHActivity.class, next(entry));
        JsonArray reasons = data("Orders/gdinfo", "did", did, "type", "0", "num", "2").getAsJsonObject("info").getAsJsonArray("orders");
        waitUntil("the form", () -> text(form, R.id.tv_title).length() > 0);
        tap(form.findViewById(R.id.ll_apply_reason));
        // Picks the second reason, whose text then shows in the second child of the reason row.
        pick(1);
        assertEquals(reasons.get(1).getAsString(), ((TextView) ((ViewGroup) form.findViewById(R.id.ll_apply_reason)).getChildAt(1)).getText().toString());
        // Two photos: the grid goes from 1 tile to 2, then 3.
        addPhoto(form, form.findViewById(R.id.pic_rv));
        addPhoto(form, form.findViewById(R.id.pic_rv));
        ((EditText) form.findViewById(R.id.et_apply_reason)).setText("瓶口有裂痕");
        tap(form.findViewById(R.id.btn));
        waitUntil("the submit", form::isFinishing);
        // Submitting the form also closes the entry screen.
        assertTrue(entry.isFinishing());
        // The newest return record comes first on page 1.
        JsonObject rec = data("Orders/overlist", "type", "0", "page", "1", "name", "").getAsJsonArray("list").get(0).getAsJsonObject();
        // num shows "x" plus the full quantity of 2 that was sent.
        assertEquals("x" + line.get("num").getAsString(), rec.get("num").getAsString());
        // The remark joins the picked reason and the description with a <br> tag.
        assertEquals("申请原因：" + reasons.get(1).getAsString() + "<br>瓶口有裂痕", rec.get("remark").getAsString());
        assertEquals(1, lineState(did));
        // openStream throws if the server holds no file at that path, which is named by the record
        // id and index 1.
        new URL(SERVER.baseUrl() + "upload/aftersales-" + rec.get("id").getAsString() + "-1.jpg").openStream().close();
    }

    @Test
    public void aReturnWithoutAReasonIsRefusedAndNothingIsRecorded() {
        ShopTestSupport.logIn("13800000001", "123456");
        String did = firstLine(received("2", 1)).get("did").getAsString();
        // The form is built directly with did, title code 0 and quantity 1, without the entry
        // screen.
        AfterSafesTHActivity form = start(AfterSafesTHActivity.class, new Intent()
                .putExtra("did", did).putExtra("title_code", 0).putExtra("num", "1"));
        waitUntil("the form", () -> text(form, R.id.tv_title).length() > 0);
        tap(form.findViewById(R.id.btn));
        // The expected refusal is whatever the server answers to the same request with an empty
        // reason; the toast must show it.
        String refusal = call("Orders/refunds", "did", did, "type", "0", "num", "1", "reason", "").get("msg").getAsString();
        waitUntil("the refusal", () -> refusal.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        // State 0: the line is still open for an application.
        assertEquals(0, lineState(did));
    }

    @Test
    public void theDifferenceAndPostageArePaidOnceBilledThenTheTrackingNumberIsEntered() {
        ShopTestSupport.logIn("13800000001", "123456");
        int id = apply(received("7", 1), 1);
        // The bill from Orders/figconfirm, which the screen must show.
        JsonObject bill = data("Orders/figconfirm", "id", "" + id);
        DifferencePostageActivity pay = start(DifferencePostageActivity.class, new Intent().putExtra("obj", id));
        waitUntil("the bill", () -> text(pay, R.id.tv_postage).equals("￥" + bill.get("postage").getAsString()));
        assertEquals("￥" + bill.get("difference").getAsString(), text(pay, R.id.tv_difference));
        // Chooses Alipay before paying.
        tap(pay.findViewById(R.id.ll_zhifubao));
        // The billing service answers unpaid: the screen stays, the record still waits for payment.
        tap(pay.findViewById(R.id.btn));
        // Waits for any toast answering the first attempt.
        waitUntil("the billing answer", () -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(pay.isFinishing());
        assertEquals(1, record(1, id).get("state").getAsInt());
        // The server refuses a tracking number while unpaid with a nonzero code.
        assertTrue(call("Orders/jhodd", "id", "" + id, "number", "SF1").get("code").getAsInt() != 0);
        // The next PayTask result is "9000", after which the screen finishes.
        PayTask.setNextResultForTest("9000");
        tap(pay.findViewById(R.id.btn));
        waitUntil("the payment", pay::isFinishing);
        // The server's payment state is set by the hook before the later steps.
        SERVER.markAfterSalePaid(id);
        DifferencePostageSuccessActivity success = start(DifferencePostageSuccessActivity.class, next(pay));
        tap(success.findViewById(R.id.btn_write));
        WriteSnActivity write = start(WriteSnActivity.class, next(success));
        JsonObject info = data("Orders/jhinfo", "id", "" + id);
        // Return address and quantity come from Orders/jhinfo.
        waitUntil("the return address", () -> text(write, R.id.head_address).equals(info.get("paddr").getAsString()));
        assertEquals(info.get("rnum").getAsString(), text(write, R.id.apply_num));
        ((EditText) write.findViewById(R.id.et_sn)).setText("SF1234567890");
        tap(write.findViewById(R.id.btn));
        waitUntil("the number", write::isFinishing);
        // State 3 once the tracking number is sent.
        assertEquals(3, record(1, id).get("state").getAsInt());
    }

    @Test
    public void aRefundOfOneItemIsSubmittedAndShowsUnderReview() throws Exception {
        ShopTestSupport.logIn("13800000001", "123456");
        // Placed and paid but not shipped, the state in which a refund is offered.
        String orderId = place("4", 2);
        SERVER.markOrderPaid(orderId);
        RefundListActivity items = start(RefundListActivity.class, new Intent().putExtra("obj", orderId));
        RecyclerView rv = items.findViewById(R.id.mRecyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        waitUntil("the items", () -> adapter.getData().size() > 0);
        // The first data row sits after the header rows, hence the header count as position.
        View refundButton = adapter.getViewByPosition(rv, adapter.getHeaderLayoutCount(), R.id.item_detail_btn_two);
        assertEquals("退款", ((TextView) refundButton).getText().toString());
        tap(refundButton);
        RefundActivity form = start(RefundActivity.class, next(items));
        String did = ((GoodsBean) adapter.getData().get(0)).getDid();
        JsonObject info = data("Orders/gdinfo", "did", did, "type", "2", "num", "");
        // Waits for the item's total price from Orders/gdinfo.
        waitUntil("the item", () -> text(form, R.id.refund_price).equals("￥" + info.get("priceall").getAsString()));
        tap(form.findViewById(R.id.ll_goods_status));
        // First goods status, then the third refund reason, whose text comes from info.money.
        pick(0);
        tap(form.findViewById(R.id.ll_refund_reason));
        pick(2);
        assertEquals(info.getAsJsonObject("info").getAsJsonArray("money").get(2).getAsString(), text(form, R.id.refund_reason));
        addPhoto(form, form.findViewById(R.id.pic_rv));
        addPhoto(form, form.findViewById(R.id.pic_rv));
        tap(form.findViewById(R.id.btn));
        waitUntil("the submit", form::isFinishing);
        assertEquals(RefundSuccessActivity.class.getName(), next(form).getComponent().getClassName());
        // The refund photo is stored under the line's did with index 1.
        new URL(SERVER.baseUrl() + "upload/refund-" + did + "-1.jpg").openStream().close();
        // The server marks the line "1".
        assertEquals("1", firstLine(orderId).get("state").getAsString());
        // The list reloads after the submit and the button then reads as under review.
        waitUntil("the list refresh", () -> "审核中".equals(((TextView) adapter.getViewByPosition(rv,
                adapter.getHeaderLayoutCount(), R.id.item_detail_btn_two)).getText().toString()));
    }

    @Test
    public void helpArticlesAreListedByCategoryAndOpenedAndFeedbackIsReachable() {
        ContactClientActivity help = start(ContactClientActivity.class, new Intent());
        JsonArray tabs = data("Article/hlist", "type", "0").getAsJsonArray("tlist");
        ViewGroup titles = help.findViewById(R.id.ll_title);
        // One title view per category of Article/hlist.
        waitUntil("the categories", () -> titles.getChildCount() == tabs.size());
        for (int i = 0; i < tabs.size(); i++) {
            assertEquals(tabs.get(i).getAsJsonObject().get("name").getAsString(), ((TextView) titles.getChildAt(i)).getText().toString());
        }
        // Tapping the second title shows page 1, which loads that category's articles.
        tap(titles.getChildAt(1));
        Fragment second = page(help, 1);
        JsonArray articles = data("Article/hlist", "type", tabs.get(1).getAsJsonObject().get("type").getAsString()).getAsJsonArray("list");
        // The fragment's view and adapter may not exist until the page has been created.
        waitUntil("the articles", () -> second.getView() != null && list(second) != null && list(second).getData().size() == articles.size());
        tap(child(second, 0, R.id.ll_Official));
        Intent article = next(help);
        assertEquals(WebViewActivity.class.getName(), article.getComponent().getClassName());
        // Title and URL of the first article are passed to the web view.
        assertEquals(articles.get(0).getAsJsonObject().get("name").getAsString(), article.getStringExtra(AppConstants.TITLE));
        assertEquals(articles.get(0).getAsJsonObject().get("url").getAsString(), article.getStringExtra(AppConstants.URL));
        // Reset so the count below covers only the next toast.
        ShadowToast.reset();
        tap(help.findViewById(R.id.ll_net_kefu));
        // No QQ on this device: nothing starts and the user is told so.
        assertNull(shadowOf(help).getNextStartedActivity());
        assertEquals(1, ShadowToast.shownToastCount());
        // The right title button opens feedback.
        tap(help.findViewById(R.id.act_title_main_right));
        assertEquals(ProblemFeedbackActivity.class.getName(), next(help).getComponent().getClassName());
    }

    @Test
    public void theHelpTabIndicatorMovesOneTabPerPageDragged() {
        ContactClientActivity help = start(ContactClientActivity.class, new Intent());
        ViewGroup titles = help.findViewById(R.id.ll_title);
        waitUntil("the categories", () -> titles.getChildCount() > 0);
        ViewPager pager = help.findViewById(R.id.viewpager);
        ViewGroup.MarginLayoutParams indicator = (ViewGroup.MarginLayoutParams) help.findViewById(R.id.view_tab).getLayoutParams();
        assertTrue(pager.beginFakeDrag());
        // Drags left by half a page width; the indicator then moves half a tab, so with a tab 200
        // px wide the margin is 100, within 2.
        pager.fakeDragBy(-pager.getWidth() / 2f);
        assertEquals(titles.getChildAt(0).getWidth() / 2f, indicator.leftMargin, 2);
        // The indicator keeps the width of one tab.
        assertEquals(titles.getChildAt(0).getWidth(), indicator.width, 2);
    }

    @Test
    public void feedbackIsSentWithItsTopicTextAndPhoto() throws Exception {
        ShopTestSupport.logIn("13800000001", "123456");
        ProblemFeedbackActivity feedback = start(ProblemFeedbackActivity.class, new Intent());
        // The topic text is read before the tap, to be found in the reply.
        String topic = text(feedback, R.id.q_3);
        tap(feedback.findViewById(R.id.q_3));
        // The chosen topic changes color, so it differs from the first topic.
        assertNotEquals(((TextView) feedback.findViewById(R.id.q_1)).getCurrentTextColor(),
                ((TextView) feedback.findViewById(R.id.q_3)).getCurrentTextColor());
        ((EditText) feedback.findViewById(R.id.et_suggest)).setText("支付后订单仍显示待付款");
        RecyclerView grid = feedback.findViewById(R.id.mRecyclerView);
        addPhoto(feedback, grid);
        addPhoto(feedback, grid);
        // Tiles go 1, 2, 3, then min(10, 9) = 9: nine photos and the add tile gone.
        addPhotos(feedback, grid, 7);
        List<String> tiles = ((ChoosePicAdapter) grid.getAdapter()).getData();
        assertFalse(tiles.contains(ChoosePicAdapter.ADD_TAG));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After tapping the first tile the list holds eight photos and the add tile again, so that
        // tap took one photo out.
        tap(grid.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(9, tiles.size());
        assertEquals(ChoosePicAdapter.ADD_TAG, tiles.get(8));
        tap(feedback.findViewById(R.id.btn));
        // The reply names the topic in corner brackets and ends with a count of eight pictures,
        // all that were left.
        waitUntil("the reply", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("「" + topic + "」"));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("8张图片"));
    }
}
