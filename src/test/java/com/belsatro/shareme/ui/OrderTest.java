/*
 * Runs the order flows end to end under Robolectric: confirming goods, bag and gift-pack orders,
 * paying with Alipay or WeChat, the "my orders" tabs and their buttons, tracking, receipt and
 * review. Each screen result is checked against the test server through data and call. Orders come
 * either from the confirm screens or from placeOrder, which sends the same Orders/pay request
 * directly. SERVER hooks move orders to paid or shipped where that step depends on a notice
 * outside the app. Screens are opened with AddressTest.open around an ActivityNavigator call, and
 * started(...) returns the next intent the app launched. adapter, row and foot locate rows in the
 * BaseQuickAdapter lists.
 */
package com.belsatro.shareme.ui;

import static com.belsatro.shareme.ShopTestSupport.SERVER;
import static com.belsatro.shareme.ShopTestSupport.app;
import static com.belsatro.shareme.ShopTestSupport.call;
import static com.belsatro.shareme.ShopTestSupport.data;
import static com.belsatro.shareme.ShopTestSupport.text;
import static com.belsatro.shareme.ShopTestSupport.waitUntil;
import static com.belsatro.shareme.ui.AddressTest.later;
import static com.belsatro.shareme.ui.AddressTest.open;
import static com.belsatro.shareme.ui.AddressTest.register;
import static com.belsatro.shareme.ui.AddressTest.saveOnServer;
import static com.belsatro.shareme.ui.AddressTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belsatro.shareme.R;
import com.belsatro.shareme.ShopTestSupport;
import com.belsatro.shareme.bean.GoodsBean;
import com.belsatro.shareme.bean.GoodsDetailConfirmBean;
import com.belsatro.shareme.bean.OrderBean;
import com.belsatro.shareme.bean.OrderConfirmBean;
import com.belsatro.shareme.ui.gift.PaySuccessActivity;
import com.belsatro.shareme.ui.gift.SelectPayStyleActivity;
import com.belsatro.shareme.ui.home.ShoppingBagActivity;
import com.belsatro.shareme.ui.mine.ConfirmReceiptActivity;
import com.belsatro.shareme.ui.mine.EvaluateActivity;
import com.belsatro.shareme.ui.mine.LogisticsInfoActivity;
import com.belsatro.shareme.ui.mine.OrderActivity;
import com.belsatro.shareme.ui.mine.OrderConfirmActivity;
import com.belsatro.shareme.ui.mine.OrderDetailActivity;
import com.belsatro.shareme.ui.mine.OrderGoodsConfirmActivity;
import com.belsatro.shareme.ui.mine.OrderWaitPayActivity;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.wxapi.WXPayEntryActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXPayStandIn;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Orders: confirm (goods, bag, gift pack), pay, my orders and their actions, tracking, receipt, review. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class OrderTest {

    /** A new logged-in customer with a default address. */
    private static String customer() {
        // register() returns the phone number of a new logged-in account. The address is saved
        // with 1 as its last argument, which makes it the default.
        String tel = register();
        saveOnServer(tel, "陈收货", 1);
        return tel;
    }

    /** An unpaid order of one goods, placed as the confirm screen places it; its id. */
    private static String placeOrder(String goods, int att, int transport, int num) {
        // Builds a one-line JSON array. For example, placeOrder("2", 201, 1, 1) sends
        // [{"ids":"2","num":"1","transport":"1","att":"201","color":"","nm":"0","remark":""}].
        String info = "[{\"ids\":\"" + goods + "\",\"num\":\"" + num + "\",\"transport\":\"" + transport + "\",\"att\":\""
                + att + "\",\"color\":\"\",\"nm\":\"0\",\"remark\":\"\"}]";
        // Returns the first id of the reply's list, which is the single order placed.
        return data("Orders/pay", "come", "0", "addrid", "0", "info", info).getAsJsonArray("list").get(0).getAsString();
    }

    /** An order that the billing service reported paid and the warehouse shipped. */
    private static String shippedOrder() {
        String id = placeOrder("2", 201, 1, 1);
        // The order is marked paid before it is marked shipped, which follows the order of the two
        // stages.
        SERVER.markOrderPaid(id);
        SERVER.markOrderShipped(id);
        return id;
    }

    private static JsonObject details(String id) {
        return data("Orders/details", "id", id);
    }

    /** The order's state in "my orders", or null when it is not listed (deleted). */
    private static String state(String id) {
        // Only page 1 of the type 0 list is searched, so an order beyond the first page would also
        // come back null.
        for (JsonElement e : data("Orders/olist", "type", "0", "page", "1").getAsJsonArray("list")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject().get("state").getAsString();
        }
        return null;
    }

    private static List<String> ids(Intent pay) {
        List<String> ids = new ArrayList<>();
        // The pay screen's "info" extra is a JSON array of order id strings; this turns it into a
        // list for comparison.
        new JsonParser().parse(pay.getStringExtra("info")).getAsJsonArray().forEach(e -> ids.add(e.getAsString()));
        return ids;
    }

    @SuppressWarnings("unchecked")
    private static <T> BaseQuickAdapter<T, ?> adapter(Activity screen) {
        // The cast is unchecked. T is whatever the caller names, so a wrong T fails only when an
        // element is used.
        return (BaseQuickAdapter<T, ?>) ((RecyclerView) screen.findViewById(R.id.mRecyclerView)).getAdapter();
    }

    /** A view of the row at data position (headers skipped), once laid out. */
    private static View row(Activity screen, int position, int id) {
        later();
        BaseQuickAdapter<?, ?> adapter = adapter(screen);
        // getViewByPosition takes adapter positions, so the header count is added. With one
        // header, data position 1 becomes adapter position 2. later() runs first so that the rows
        // are bound before the lookup.
        return adapter.getViewByPosition(position + adapter.getHeaderLayoutCount(), id);
    }

    private static void confirmDialog() {
        // Presses the confirm button of the most recent dialog; callers use it right after a tap
        // that asks for confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confire).performClick();
    }

    private static OrderActivity orders(int tab, String id) {
        OrderActivity list = open(OrderActivity.class, () -> ActivityNavigator.openOrder(app(), tab));
        // The list loads from the server, so this waits until the order's footer row appears in
        // the chosen tab.
        waitUntil("the order in tab " + tab, () -> foot(list, id) >= 0);
        return list;
    }

    /** Data position of the order's footer row (its buttons) in "my orders", or -1. */
    private static int foot(OrderActivity list, String id) {
        List<OrderBean> rows = OrderTest.<OrderBean>adapter(list).getData();
        for (int i = 0; i < rows.size(); i++) {
            // Rows of type 2 are the footers that carry an order's buttons. The row just above a
            // footer is clicked elsewhere to open the order's details.
            if (rows.get(i).getType() == 2 && rows.get(i).getOrderBean().getId().equals(id)) return i;
        }
        return -1;
    }

    @Test
    public void aGoodsOrderShowsAddressItemsPostageAndPointsAndIsPlacedUnpaidWithItsRemark() {
        // A fixed account from the server's seed data is used here instead of a freshly registered
        // one.
        ShopTestSupport.logIn("13800000003", "abc123");
        // The bean carries what the goods detail screen passes on: goods 16, attribute 1601, pay
        // 1, quantity 1 and no colour.
        GoodsDetailConfirmBean goods = new GoodsDetailConfirmBean();
        goods.setPid("16");
        goods.setAtt(1601);
        goods.setPay(1);
        goods.setNum("1");
        goods.setColor("");
        // The same values, with type matching pay 1 and addrid 0, are sent to gdconfirm directly
        // to get the figures the screen should show.
        JsonObject expected = data("Orders/gdconfirm", "gid", "16", "num", "1", "type", "1", "color", "", "att", "1601", "addrid", "0");
        JsonObject group = expected.getAsJsonArray("list").get(0).getAsJsonObject();
        String agreement = "《" + data("Article/getinfo", "type", "uxy").get("title").getAsString() + "》";
        OrderGoodsConfirmActivity confirm = open(OrderGoodsConfirmActivity.class,
                () -> ActivityNavigator.openActivityWithObject(app(), OrderGoodsConfirmActivity.class, goods));
        // The agreement title, wrapped in 《》, appears only after the confirm data arrives, so it
        // serves as the load signal.
        waitUntil("the confirmation", () -> text(confirm, R.id.head_tv_agreement).equals(agreement));
        assertTrue(text(confirm, R.id.head_tv_address).endsWith(expected.getAsJsonObject("address").get("address").getAsString()));
        assertEquals(group.getAsJsonArray("glist").get(0).getAsJsonObject().get("name").getAsString(),
                ((TextView) row(confirm, 1, R.id.item_title)).getText().toString());
        assertEquals("￥" + group.get("postagepay").getAsString(), ((TextView) row(confirm, 2, R.id.item_freight)).getText().toString());
        assertEquals("积分：" + expected.get("cash").getAsString(), text(confirm, R.id.foot_cash_tv_integral));
        assertEquals("￥" + expected.get("priceall").getAsString(), text(confirm, R.id.all_price));
        // Ticking the points box should take the points off the total. If priceall were 100 and
        // cash 10, the label would read a value that parses to 90 once the "￥" is dropped.
        double toPay = expected.get("priceall").getAsDouble() - expected.get("cash").getAsDouble();
        confirm.findViewById(R.id.foot_cash_cb_integral).performClick();
        assertEquals(toPay, Double.parseDouble(text(confirm, R.id.all_price).substring(1)), 0.001);
        ((EditText) row(confirm, 2, R.id.item_et_ps)).setText("请用纸箱包装");
        confirm.findViewById(R.id.head_cb_agreement).performClick();
        // later() lets pending UI work settle before the submit, which reads the tick box and the
        // remark.
        later();
        confirm.findViewById(R.id.btn).performClick();
        Intent pay = started(SelectPayStyleActivity.class);
        // The pay screen receives the exact price text shown, including the "￥" and the points
        // deduction.
        assertEquals(text(confirm, R.id.all_price), pay.getStringExtra("price"));
        JsonObject order = details(ids(pay).get(0));
        // The new order is in state 9, keeps the remark and records the points used and the
        // reduced price.
        assertEquals("9", order.get("state").getAsString());
        assertEquals("请用纸箱包装", order.get("remark").getAsString());
        assertEquals(expected.get("cash").getAsDouble(), order.get("integral").getAsDouble(), 0.001);
        assertEquals(toPay, order.get("gprice").getAsDouble(), 0.001);
    }

    @Test
    public void aBagOrderBecomesOneUnpaidOrderPerShippingGroupAndLeavesTheBag() {
        customer();
        // Two goods are added to the bag with pay 1 and pay 2; the server groups bag lines for
        // shipping.
        call("Car/addcar", "id", "2", "num", "1", "pay", "1", "att", "201", "color", "");
        call("Car/addcar", "id", "16", "num", "2", "pay", "2", "att", "1601", "color", "");
        JsonArray caids = new JsonArray();
        // Cart ids are gathered from every country group of the bag, so both lines are confirmed
        // together.
        for (JsonElement country : data("Car/clist").getAsJsonArray("list")) {
            country.getAsJsonObject().getAsJsonArray("glist").forEach(g -> caids.add(g.getAsJsonObject().get("caid").getAsString()));
        }
        JsonObject expected = data("Orders/caconfirm", "caid", caids.toString(), "addrid", "0");
        OrderGoodsConfirmActivity confirm = open(OrderGoodsConfirmActivity.class,
                () -> ActivityNavigator.openActivityWithObject(app(), OrderGoodsConfirmActivity.class, caids.toString()));
        // Six rows in total are awaited; the type 0 rows carry each shipping group's transport.
        waitUntil("the shipping groups", () -> OrderTest.<OrderConfirmBean.ListBean>adapter(confirm).getData().size() == 6);
        List<String> shown = new ArrayList<>(), served = new ArrayList<>();
        for (OrderConfirmBean.ListBean row : OrderTest.<OrderConfirmBean.ListBean>adapter(confirm).getData()) {
            if (row.getType() == 0) shown.add(row.getHeadfoot().getTransport());
        }
        expected.getAsJsonArray("list").forEach(g -> served.add(g.getAsJsonObject().get("transport").getAsString()));
        // The screen's groups must match the server's groups in content and in order.
        assertEquals(served, shown);
        assertEquals("￥" + expected.get("priceall").getAsString(), text(confirm, R.id.all_price));
        confirm.findViewById(R.id.head_cb_agreement).performClick();
        later();
        confirm.findViewById(R.id.btn).performClick();
        List<String> placed = ids(started(SelectPayStyleActivity.class));
        // One order is placed per shipping group, so two ids are expected. Each is in state 9, and
        // the bag count drops to 0.
        assertEquals(2, placed.size());
        for (String id : placed) assertEquals("9", state(id));
        assertEquals(0, data("Car/getnum").get("num").getAsInt());
    }

    @Test
    public void aGiftPackOrderNeedsTheAgreementAndIsPlacedAsAPackOrder() {
        String tel = customer();
        SERVER.markVipPaid(tel); // stands for the paid membership (the VIP purchase job)
        // The real name is set before opening the pack, so the server does not answer with the
        // no-real-name dialog that MineTest checks.
        call("User/relinfo", "relname", "陈收货", "idcode", "11010119900101123X");
        JsonObject pack = call("Goods/plist").getAsJsonArray("data").get(0).getAsJsonObject();
        String title = data("Article/getinfo", "type", "uxy").get("title").getAsString();
        OrderConfirmActivity confirm = open(OrderConfirmActivity.class,
                () -> ActivityNavigator.openOrderConfirm(app(), pack.get("id").getAsInt(), pack.get("name").getAsString()));
        assertEquals(pack.get("name").getAsString(), text(confirm, R.id.act_title_main_content));
        int goods = pack.getAsJsonArray("glist").size();
        // Waits until the list holds one row per goods in the pack and the agreement title has
        // loaded.
        waitUntil("the pack", () -> adapter(confirm).getData().size() == goods && text(confirm, R.id.head_tv_agreement).equals("《" + title + "》"));
        assertEquals(pack.getAsJsonArray("glist").get(0).getAsJsonObject().get("name").getAsString(),
                ((TextView) row(confirm, 0, R.id.item_title)).getText().toString());
        assertEquals("￥" + pack.get("allprice").getAsString(), text(confirm, R.id.all_price));
        later();
        confirm.findViewById(R.id.btn).performClick();
        // Submitting without the agreement only shows a toast; the pay screen started below comes
        // from the second submit.
        assertEquals("请阅读并同意" + title, ShadowToast.getTextOfLatestToast());
        confirm.findViewById(R.id.head_cb_agreement).performClick();
        ((EditText) confirm.findViewById(R.id.head_et_ps)).setText("生日礼物");
        later();
        confirm.findViewById(R.id.btn).performClick();
        Intent pay = started(SelectPayStyleActivity.class);
        assertEquals("￥" + pack.get("allprice").getAsString(), pay.getStringExtra("price"));
        JsonObject order = details(ids(pay).get(0));
        assertEquals("生日礼物", order.get("remark").getAsString());
        assertEquals(goods, order.getAsJsonArray("glist").size());
        // The pack's first goods line has types 1 in the order details.
        assertEquals(1, order.getAsJsonArray("glist").get(0).getAsJsonObject().get("types").getAsInt());
    }

    private SelectPayStyleActivity payScreen(String id) {
        // The expected price text is "￥" plus the order's gprice from the server.
        String price = "￥" + details(id).get("gprice").getAsString();
        SelectPayStyleActivity pay = open(SelectPayStyleActivity.class,
                () -> ActivityNavigator.openSelectPayStyle(app(), "[\"" + id + "\"]", price));
        assertEquals("应付总额：" + price, text(pay, R.id.tv_order_price));
        // The pay screen shows only the payable total and no separate "支付金额：" label.
        assertFalse(ShopTestSupport.visibleTexts(pay.getWindow().getDecorView()).contains("支付金额："));
        return pay;
    }

    @Test
    public void alipayAnswersUnpaidUntilTheBillingServicePaysThenPaySuccessShows() {
        customer();
        String id = placeOrder("2", 201, 1, 1);
        SelectPayStyleActivity pay = payScreen(id);
        pay.findViewById(R.id.ll_zhifubao).performClick();
        // Choosing Alipay ticks its box and unticks WeChat's, so only one method is selected at a
        // time.
        assertTrue(((CheckBox) pay.findViewById(R.id.cb_zhifubao)).isChecked());
        assertFalse(((CheckBox) pay.findViewById(R.id.cb_wechat)).isChecked());
        later();
        pay.findViewById(R.id.btn).performClick();
        // With no result set, the Alipay call ends with the cancelled toast, the order stays in
        // state 9 and the pay screen stays open.
        waitUntil("the unpaid answer", () -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("9", state(id));
        assertFalse(pay.isFinishing());
        // "9000" is the result code that the next PayTask call returns in the test, and it leads
        // to the success screen.
        PayTask.setNextResultForTest("9000");
        later();
        pay.findViewById(R.id.btn).performClick();
        Intent success = started(PaySuccessActivity.class);
        assertTrue(pay.isFinishing());
        // The app does not report a payment to the shop server: Alipay notifies the server directly.
        // This hook stands for that server-to-server notice.
        SERVER.markOrderPaid(id);
        // Only the server-side mark moves the order to state 1; the app's own success handling
        // leaves the state unchanged.
        assertEquals("1", state(id));
        PaySuccessActivity done = Robolectric.buildActivity(PaySuccessActivity.class, success).setup().get();
        done.findViewById(R.id.btn_watch).performClick();
        // The success screen's watch button opens my orders with code 0.
        assertEquals(0, started(OrderActivity.class).getIntExtra("code", -1));
    }

    @Test
    public void weChatPayWaitsForWeChatsAnswerThenPaySuccessShows() {
        customer();
        String id = placeOrder("6", 601, 1, 2);
        SelectPayStyleActivity pay = payScreen(id);
        // The last request is kept so that the wait below compares references with !=. A new
        // request object is what shows that the app sent one.
        PayReq before = WXPayStandIn.getLastPayRequestForTest();
        pay.findViewById(R.id.ll_wechat).performClick();
        later();
        pay.findViewById(R.id.btn).performClick();
        waitUntil("the WeChat pay request", () -> WXPayStandIn.getLastPayRequestForTest() != before);
        // Once the app has settled, the order is still in state 9 and the pay screen is still
        // open, because both wait for WeChat's answer.
        ShopTestSupport.settle();
        assertEquals("9", state(id));
        assertFalse(pay.isFinishing());
        // Building WXPayEntryActivity with the delivered result 0 plays WeChat's answer, after
        // which PaySuccessActivity starts and the pay screen finishes.
        Robolectric.buildActivity(WXPayEntryActivity.class, WXPayStandIn.deliverResultForTest(0)).setup();
        started(PaySuccessActivity.class);
        assertTrue(pay.isFinishing());
        // WeChat Pay notifies the shop server directly; this hook stands for that notice.
        SERVER.markOrderPaid(id);
        assertEquals("1", state(id));
    }

    @Test
    public void notPayingNowOpensTheUnpaidOrdersToPayOrDeleteLater() {
        customer();
        String id = placeOrder("2", 201, 1, 1);
        SelectPayStyleActivity pay = payScreen(id);
        // Backing out asks whether to leave unpaid, and cancel goes on to the unpaid-orders
        // screen.
        pay.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        Intent waiting = started(OrderWaitPayActivity.class);
        OrderWaitPayActivity wait = Robolectric.buildActivity(OrderWaitPayActivity.class, waiting).setup().get();
        // The screen lists just the one order, at the same price the pay screen was given.
        assertEquals(1, adapter(wait).getData().size());
        assertEquals(pay.getIntent().getStringExtra("price"), text(wait, R.id.practical_price));
        // Paying from here reopens the pay screen for the same single id and price.
        wait.findViewById(R.id.btn).performClick();
        Intent again = started(SelectPayStyleActivity.class);
        assertEquals(Arrays.asList(id), ids(again));
        assertEquals(pay.getIntent().getStringExtra("price"), again.getStringExtra("price"));
        wait.findViewById(R.id.del).performClick();
        confirmDialog();
        // Delete with confirm removes the order from the server's list and closes the screen.
        waitUntil("the deletion", () -> state(id) == null && wait.isFinishing());
    }

    @Test
    public void theUnpaidTabCancelsAnOrderOrOpensItsPayment() {
        customer();
        String kept = placeOrder("2", 201, 1, 1);
        // Two unpaid orders. Tab 1 is waited on for the later one, and both are expected in the
        // same load.
        String cancelled = placeOrder("6", 601, 1, 2);
        OrderActivity list = orders(1, cancelled);
        assertEquals("待付款", text(list, R.id.act_title_main_content));
        // On the unpaid tab, button two pays; it starts the pay screen for that order alone.
        TextView pay = (TextView) row(list, foot(list, kept), R.id.item_detail_btn_two);
        assertEquals("立即付款", pay.getText().toString());
        pay.performClick();
        Intent payment = started(SelectPayStyleActivity.class);
        assertEquals(Arrays.asList(kept), ids(payment));
        assertEquals("￥" + details(kept).get("gprice").getAsString(), payment.getStringExtra("price"));
        // Button one cancels, after a confirm dialog.
        TextView cancel = (TextView) row(list, foot(list, cancelled), R.id.item_detail_btn_one);
        assertEquals("取消订单", cancel.getText().toString());
        cancel.performClick();
        confirmDialog();
        // The cancelled order leaves tab 1 while the kept one remains, and on the server it is in
        // state -1.
        waitUntil("the cancelled order to leave the tab", () -> foot(list, cancelled) < 0 && foot(list, kept) >= 0);
        assertEquals("-1", state(cancelled));
    }

    @Test
    public void aCancelledOrderCanBeBoughtAgainIntoTheBagOrDeleted() {
        customer();
        String id = placeOrder("4", 402, 1, 2);
        // The order is cancelled through the server, so tab 0 (all orders) shows it with a
        // cancelled order's buttons.
        call("Orders/cancel", "id", id);
        OrderActivity list = orders(0, id);
        TextView again = (TextView) row(list, foot(list, id), R.id.item_detail_btn_two);
        assertEquals("重新购买", again.getText().toString());
        // Buying again puts the goods back into the bag with the order's quantity, 2 here, and
        // opens the bag screen.
        again.performClick();
        started(ShoppingBagActivity.class);
        JsonObject bag = data("Car/clist").getAsJsonArray("list").get(0).getAsJsonObject().getAsJsonArray("glist").get(0).getAsJsonObject();
        assertEquals(details(id).getAsJsonArray("glist").get(0).getAsJsonObject().get("name").getAsString(), bag.get("name").getAsString());
        assertEquals(2, bag.get("num").getAsInt());
        // For a cancelled order, button one deletes it after the confirm.
        row(list, foot(list, id), R.id.item_detail_btn_one).performClick();
        confirmDialog();
        waitUntil("the deletion", () -> state(id) == null && foot(list, id) < 0);
    }

    @Test
    public void aPaidOrderCanBeRemindedAndAShippedOneTrackedAndReceived() {
        customer();
        String id = placeOrder("2", 201, 1, 1);
        SERVER.markOrderPaid(id); // the billing service's notice (see the pay tests)
        OrderActivity toShip = orders(2, id);
        // On tab 2, button two sends a reminder.
        row(toShip, foot(toShip, id), R.id.item_detail_btn_two).performClick();
        // The expected toast is the msg of the same request made directly; only the message is
        // compared.
        String reminded = call("Orders/clock", "id", id).get("msg").getAsString();
        waitUntil("the reminder", () -> reminded.equals(ShadowToast.getTextOfLatestToast()));
        SERVER.markOrderShipped(id);
        OrderActivity toReceive = orders(3, id);
        // On tab 3, the left button opens tracking with the order id as its "obj" extra.
        row(toReceive, foot(toReceive, id), R.id.item_detail_btn_left).performClick();
        assertEquals(id, started(LogisticsInfoActivity.class).getSerializableExtra("obj"));
        TextView receive = (TextView) row(toReceive, foot(toReceive, id), R.id.item_detail_btn_two);
        assertEquals("确认收货", receive.getText().toString());
        receive.performClick();
        confirmDialog();
        // Confirming receipt starts ConfirmReceiptActivity for the order and puts it in state 10
        // on the server.
        assertEquals(id, started(ConfirmReceiptActivity.class).getSerializableExtra("obj"));
        assertEquals("10", state(id));
    }

    @Test
    public void theOrderDetailShowsTheOrderAndCancelsIt() {
        customer();
        String id = placeOrder("6", 601, 1, 2);
        OrderActivity list = orders(1, id);
        later();
        ((RecyclerView) list.findViewById(R.id.mRecyclerView)).findViewHolderForAdapterPosition(foot(list, id) - 1).itemView.performClick();
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, started(OrderDetailActivity.class)).setup().get();
        JsonObject order = details(id);
        // The price label shows gprice once the details have loaded. The server's field is spelled
        // "uanme", and it is read as such.
        waitUntil("the details", () -> text(detail, R.id.price).equals("￥" + order.get("gprice").getAsString()));
        assertEquals("￥" + order.get("postage").getAsString(), text(detail, R.id.freight_price));
        assertEquals("收件人：" + order.get("uanme").getAsString(), text(detail, R.id.recipients_name));
        assertEquals(order.get("sn").getAsString(), text(detail, R.id.order_num));
        assertEquals(order.getAsJsonArray("glist").size(), adapter(detail).getData().size());
        // An unpaid order's details offer the pay button, which starts the pay screen for this id
        // only.
        assertEquals("立即付款", text(detail, R.id.item_detail_btn_two));
        detail.findViewById(R.id.item_detail_btn_two).performClick();
        assertEquals(Arrays.asList(id), ids(started(SelectPayStyleActivity.class)));
        later();
        detail.findViewById(R.id.item_detail_btn_one).performClick();
        confirmDialog();
        // Cancelling from the details closes the screen and puts the order in state -1.
        waitUntil("the cancel", detail::isFinishing);
        assertEquals("-1", state(id));
    }

    @Test
    public void trackingShowsTheCourierAndCallsItOnlyWithThePhonePermission() {
        customer();
        String id = shippedOrder();
        // The tracking reply supplies the number, courier name, state, step list and courier phone
        // that the screen should show.
        JsonObject track = data("Orders/llist", "id", id);
        LogisticsInfoActivity log = open(LogisticsInfoActivity.class,
                () -> ActivityNavigator.openActivityWithObject(app(), LogisticsInfoActivity.class, id));
        waitUntil("the tracking", () -> text(log, R.id.sn).equals("订单编号：" + track.get("number").getAsString()));
        assertEquals("物流公司：" + track.get("name").getAsString(), text(log, R.id.conpany));
        assertEquals("物流状态：" + track.get("state").getAsString(), text(log, R.id.state));
        assertEquals(track.getAsJsonArray("list").size(), adapter(log).getData().size());
        String[] phone = {Manifest.permission.CALL_PHONE};
        log.findViewById(R.id.phone).performClick();
        // Tapping the phone asks for CALL_PHONE with request code 3. A denial is then fed back by
        // hand and must leave a dialog showing.
        assertEquals(3, shadowOf(log).getLastRequestedPermission().requestCode);
        log.onRequestPermissionsResult(3, phone, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // With the permission granted, the same tap starts ACTION_CALL to the courier's number
        // from the tracking reply.
        shadowOf((Application) app()).grantPermissions(phone);
        log.findViewById(R.id.phone).performClick();
        Intent dial = shadowOf(log).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:" + track.get("tel").getAsString(), dial.getDataString());
    }

    @Test
    public void afterReceiptTheOrderAndRecommendedGoodsShowAndTheReviewOpens() {
        customer();
        String id = shippedOrder();
        // The order is marked received through the server directly, so the receipt screen has
        // receipt data to show.
        call("Orders/tkgoods", "id", id);
        JsonObject info = data("Orders/collinfo", "id", id);
        // The receipt screen's list should hold as many goods as page 1 of the "may like" list.
        int liked = data("Goods/mblike", "page", "1").getAsJsonArray("list").size();
        ConfirmReceiptActivity receipt = open(ConfirmReceiptActivity.class,
                () -> ActivityNavigator.openActivityWithObject(app(), ConfirmReceiptActivity.class, id));
        waitUntil("the receipt", () -> text(receipt, R.id.order_num).equals(info.get("sn").getAsString())
                && adapter(receipt).getData().size() == liked);
        assertEquals("收件人：" + info.get("uanme").getAsString(), text(receipt, R.id.head_name));
        assertEquals(info.get("paytime").getAsString(), text(receipt, R.id.pay_time));
        assertEquals(info.get("stime").getAsString(), text(receipt, R.id.shipments_time));
        // The review button starts EvaluateActivity with the order id as "obj".
        receipt.findViewById(R.id.head_evaluate).performClick();
        assertEquals(id, started(EvaluateActivity.class).getSerializableExtra("obj"));
    }

    /** Taps the add-photo tile and answers the photo picker with the photo n times over. */
    private static void pickPhotos(EvaluateActivity rate, File photo, int n) {
        // The photo grid sits inside the first goods row, and its last tile is the add tile.
        RecyclerView pictures = (RecyclerView) row(rate, 0, R.id.item_rv);
        later();
        pictures.findViewHolderForAdapterPosition(pictures.getAdapter().getItemCount() - 1).itemView.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(rate).getNextStartedActivityForResult();
        // The picker is started with request code 520. The answer holds n copies of the same file
        // path in Matisse's selection extra.
        assertEquals(520, pick.requestCode);
        shadowOf(rate).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(java.util.Collections.nCopies(n, photo.getPath()))));
    }

    /** Under the start's graphics mode, so the stars are drawn and the photo decoded as on the screen. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aReviewNeedsStarsAndTextTakesAtMostNinePhotosAndIsSaved() throws Exception {
        customer();
        String id = shippedOrder();
        call("Orders/tkgoods", "id", id);
        EvaluateActivity rate = open(EvaluateActivity.class, () -> ActivityNavigator.openActivityWithObject(app(), EvaluateActivity.class, id));
        waitUntil("the goods to review", () -> adapter(rate).getData().size() == 1);
        later();
        // Submitting with no stars shows the toast for goods 1 before the text is checked.
        rate.findViewById(R.id.btn).performClick();
        assertEquals("请选择商品1的满意程度！", ShadowToast.getTextOfLatestToast());
        ((ViewGroup) row(rate, 0, R.id.ratingbar)).getChildAt(3).performClick();
        assertEquals("比较满意", ((TextView) row(rate, 0, R.id.tv_value)).getText().toString());
        View stars = row(rate, 0, R.id.ratingbar);
        Bitmap shot = Bitmap.createBitmap(stars.getWidth(), stars.getHeight(), Bitmap.Config.ARGB_8888);
        stars.draw(new Canvas(shot));
        // Each star is a fifth of the bar's width, so star*7/2 and star*9/2 sample the centres of
        // the fourth and fifth stars. For a bar 200 wide, that is x = 140 and x = 180.
        int star = stars.getWidth() / 5, y = stars.getHeight() / 2;
        assertNotEquals(0, shot.getPixel(star * 9 / 2, y));
        // The fifth star must be drawn (not 0) and coloured differently from the selected fourth
        // star.
        assertNotEquals(shot.getPixel(star * 7 / 2, y), shot.getPixel(star * 9 / 2, y));
        rate.findViewById(R.id.btn).performClick();
        assertEquals("请添加商品1的评价！", ShadowToast.getTextOfLatestToast());
        ((EditText) row(rate, 0, R.id.evaluate)).setText("物流很快，质地清爽");
        File photo = new File(app().getCacheDir(), "review.png");
        // A blank 64×48 PNG in the cache directory serves as every picked photo.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        GoodsBean goods = OrderTest.<GoodsBean>adapter(rate).getData().get(0);
        pickPhotos(rate, photo, 10);
        waitUntil("the refusal of ten photos", () -> "不能超过9张！".equals(ShadowToast.getTextOfLatestToast()));
        // Ten photos at once are refused, leaving only the "Add_Pic" placeholder.
        assertEquals(Arrays.asList("Add_Pic"), goods.getUrls());
        pickPhotos(rate, photo, 1);
        // One photo gives two entries: the photo and the trailing "Add_Pic".
        waitUntil("the compressed photo", () -> goods.getUrls().size() == 2);
        pickPhotos(rate, photo, 8);
        // Eight more bring it to nine photos, and the add tile is then dropped.
        waitUntil("nine photos and no add tile", () -> goods.getUrls().size() == 9 && !goods.getUrls().contains("Add_Pic"));
        RecyclerView pictures = (RecyclerView) row(rate, 0, R.id.item_rv);
        later();
        // Clicking the first tile removes one photo, and "Add_Pic" comes back as the ninth entry,
        // so eight photos remain.
        pictures.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(9, goods.getUrls().size());
        assertEquals("Add_Pic", goods.getUrls().get(8));
        later();
        rate.findViewById(R.id.btn).performClick();
        // The order reaches state 4 once the review is saved.
        waitUntil("the review", () -> "4".equals(state(id)));
        // The review is read from goods 2's reviews, the goods that shippedOrder placed. It has
        // the typed text, 4 stars and the 8 remaining photos.
        JsonObject review = data("Goods/evaluate", "id", "2", "type", "0", "page", "1").getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("物流很快，质地清爽", review.get("content").getAsString());
        assertEquals(4, review.get("star").getAsInt());
        assertEquals(8, review.getAsJsonArray("imgs").size());
        waitUntil("the review screen to close", rate::isFinishing);
    }
}
