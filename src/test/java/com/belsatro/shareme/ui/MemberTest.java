/*
 * Robolectric tests that drive the app's membership and gift-pack screens against the test server
 * reached through ShopTestSupport, checking what the screens show against the server's own answers
 * fetched with call and data. Each test makes a fresh account with newAccount, or a paying one
 * with member(), and opens screens through the Screens rule. Payment is simulated in three parts:
 * PayTask.setNextResultForTest for Alipay's answer, WXPayStandIn for WeChat's request and reply,
 * and SERVER.markVipPaid for the notice the shop server receives. The static counter gives every
 * account made in one run its own phone number.
 */
package com.belsatro.shareme.ui;

import static com.belsatro.shareme.ShopTestSupport.SERVER;
import static com.belsatro.shareme.ShopTestSupport.call;
import static com.belsatro.shareme.ShopTestSupport.data;
import static com.belsatro.shareme.ShopTestSupport.visibleTexts;
import static com.belsatro.shareme.ShopTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.belsatro.shareme.R;
import com.belsatro.shareme.ShopTestSupport;
import com.belsatro.shareme.adapter.GiftAdapter;
import com.belsatro.shareme.adapter.GiftDetailAdapter;
import com.belsatro.shareme.bean.GiftGoodsBean;
import com.belsatro.shareme.bean.GiftSection;
import com.belsatro.shareme.cache.AppDataStore;
import com.belsatro.shareme.cache.UserCacheManager;
import com.belsatro.shareme.ui.gift.GiftBuyActivity;
import com.belsatro.shareme.ui.home.fragment.FourFragment;
import com.belsatro.shareme.ui.home.fragment.TwoFragment;
import com.belsatro.shareme.ui.login.LoginActivity;
import com.belsatro.shareme.ui.mine.BuyMemberActivity;
import com.belsatro.shareme.ui.mine.MemberActivity;
import com.belsatro.shareme.ui.mine.OrderConfirmActivity;
import com.belsatro.shareme.utils.JsonUtils;
import com.belsatro.shareme.wxapi.WXPayEntryActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.openapi.WXPayStandIn;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Buying the membership, the gift tab, buying a gift pack and the member card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MemberTest {
    /**
     * Shared by all tests in the class and incremented before use, so the first account gets
     * number 1.
     */
    private static int accounts;

    /**
     * Supplies screens.start, the single way these tests launch activities, with or without an
     * intent.
     */
    @Rule
    public final ShopTestSupport.Screens screens = new ShopTestSupport.Screens();

    /** A new account, registered on the server as a user would; not a member. */
    private static String newAccount() {
        // Zero-padded to four digits, so the third account is "13900000003"; from the 10000th
        // account on, the number grows past eleven digits.
        String tel = String.format("1390000%04d", ++accounts);
        // The code request must come first, because the next line reads the sent code back through
        // SERVER.lastSmsCode.
        call("Index/tellmsg", "tel", tel, "type", "reg");
        // The password is always "pass" plus the phone number, which the login steps below rebuild
        // the same way.
        call("Login/reg", "tel", tel, "pass", "pass" + tel, "code", SERVER.lastSmsCode(tel), "name", "会员" + accounts);
        return tel;
    }

    /** A new account that bought the membership (markVipPaid: the billing service's notice), logged in. */
    private static void member() {
        String tel = newAccount();
        // The server learns of the payment before the login, so the account is already a member
        // when the session begins.
        SERVER.markVipPaid(tel);
        ShopTestSupport.logIn(tel, "pass" + tel);
    }

    /** Taps a view guarded by the screen's 666 ms double-click check. */
    private static void tap(View v) {
        // Both settle calls run before the click, because the tests tap in quick succession (pay,
        // then WeChat, then pay again) and the screen's double-click check could otherwise drop a
        // tap.
        ShopTestSupport.settle();
        ShopTestSupport.settle();
        v.performClick();
    }

    /** The gift tab opened from the start; its list. */
    private static RecyclerView giftTab(MainActivity main) {
        // Only a member is let onto the gift tab; the non-member test below shows the button
        // staying unchecked and a dialog appearing instead.
        main.findViewById(R.id.rbtwo).performClick();
        assertTrue(((RadioButton) main.findViewById(R.id.rbtwo)).isChecked());
        // The looper is idled so the fragment transaction runs before the fragments are searched.
        shadowOf(Looper.getMainLooper()).idle();
        // The first TwoFragment among the manager's fragments supplies the list; if there is none,
        // the test fails with an AssertionError.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TwoFragment) return f.getView().findViewById(R.id.mRecyclerView);
        }
        throw new AssertionError("no gift tab");
    }

    /**
     * Checks that the next activity the from screen asked for is of the given class, then starts
     * it with that same intent so its extras arrive. If nothing was started, the intent is null
     * and the test fails on the next line.
     */
    private <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return screens.start(screen, intent);
    }

    /**
     * A non-member logs in and is offered the membership. A cancelled Alipay payment and a bare
     * WeChat request change nothing. The notice to the shop server and WeChat's answer of 0 then
     * close the pay screen, show the mine tab and set member to 1, both on the server and in the
     * cached user.
     */
    @Test
    public void buyingTheMembershipMakesTheUserAMemberOnlyOnceThePaymentIsMade() {
        String tel = newAccount();
        // MainActivity is started first so it is present to switch to the mine tab once the
        // payment completes.
        MainActivity main = screens.start(MainActivity.class, null);
        LoginActivity login = screens.start(LoginActivity.class, null);
        ((EditText) login.findViewById(R.id.et_phone)).setText(tel);
        ((EditText) login.findViewById(R.id.et_password)).setText("pass" + tel);
        login.findViewById(R.id.btn_confirm).performClick();
        // The offer dialog is recognised by its btn_confire button, which the wait requires to be
        // present and showing.
        waitUntil("the offer to buy", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.btn_confire) != null;
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confire).performClick();
        BuyMemberActivity buy = open(login, BuyMemberActivity.class);
        TextView pay = buy.findViewById(R.id.btn);
        // The expected button text is built from the server's price; a price of "99" would have to
        // read "立即支付￥99".
        String price = data("User/getvipinfo.html").get("price").getAsString();
        waitUntil("the price", () -> pay.getText().toString().equals("立即支付￥" + price));

        // The membership item and Alipay are checked by default, so the first tap pays with
        // Alipay.
        assertTrue(((CheckBox) buy.findViewById(R.id.cb_buy_vip)).isChecked() && ((CheckBox) buy.findViewById(R.id.cb_zhifubao)).isChecked());
        tap(pay);
        waitUntil("Alipay's answer", () -> "支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        tap(buy.findViewById(R.id.ll_wechat));
        tap(pay);
        waitUntil("WeChat's pay request", () -> WXPayStandIn.getLastPayRequestForTest() != null);
        // A sent WeChat request alone neither closes the screen nor changes the account: its type
        // is still 3.
        assertFalse(buy.isFinishing());
        assertEquals(3, data("User/getinfo").get("type").getAsInt());

        // The user pays in WeChat: the payment provider tells the shop server (markVipPaid stands
        // for that notice) and WeChat answers the app.
        SERVER.markVipPaid(tel);
        // deliverResultForTest(0) builds the reply intent WeChat would send with result 0, and
        // WXPayEntryActivity is started with it.
        screens.start(WXPayEntryActivity.class, WXPayStandIn.deliverResultForTest(0));
        waitUntil("the mine tab", () -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof FourFragment));
        assertTrue(buy.isFinishing());
        // Both the server record and the locally cached user must show membership.
        assertEquals(1, data("User/getinfo").get("member").getAsInt());
        assertEquals(1, UserCacheManager.getUser(ShopTestSupport.app()).getMember());
    }

    /**
     * Alipay reports a result but the server never hears of a payment, so the pay screen closes,
     * yet the cached type stays 3 and the gift tab is still refused with a dialog that leads back
     * to BuyMemberActivity.
     */
    @Test
    public void aPaymentTheShopServerNeverHeardOfMakesNoMember() {
        String tel = newAccount();
        ShopTestSupport.logIn(tel, "pass" + tel);
        MainActivity main = screens.start(MainActivity.class, null);
        BuyMemberActivity buy = screens.start(BuyMemberActivity.class, null);
        PayTask.setNextResultForTest("9000");
        tap(buy.findViewById(R.id.ll_zhifubao));
        tap(buy.findViewById(R.id.btn));
        waitUntil("the pay screen to close", buy::isFinishing);
        // Lets any follow-up work from closing the pay screen finish before the cached user is
        // read.
        ShopTestSupport.settle();
        assertEquals(3, UserCacheManager.getUser(ShopTestSupport.app()).getType());
        assertTrue(((RadioButton) main.findViewById(R.id.rbone)).isChecked());
        main.findViewById(R.id.rbtwo).performClick();
        // The tab stays unchecked because the account is not a member.
        assertFalse(((RadioButton) main.findViewById(R.id.rbtwo)).isChecked());
        Dialog gate = ShadowDialog.getLatestDialog();
        assertEquals("购买会员", ((TextView) gate.findViewById(R.id.btn_confire)).getText().toString());
        gate.findViewById(R.id.btn_confire).performClick();
        assertEquals(BuyMemberActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * An earlier visit's data is seeded under the "TwoFragment" key. The tab must replace that
     * data with every pack from the server, show the first pack's header, and share that pack to
     * WeChat Moments with its name and url.
     */
    @Test
    public void theGiftTabReplacesTheCachedPacksWithTheServersAndSharesAPack() {
        member();
        JsonArray packs = call("Goods/plist").getAsJsonArray("data");
        List<GiftGoodsBean> beans = JsonUtils.fromJsonList(packs.toString(), GiftGoodsBean.class);
        // What an earlier visit stored, before the server's first pack was added.
        GiftGoodsBean older = beans.get(beans.size() - 1);
        // Built the way the adapter's data is shaped: one header section for the pack, followed by
        // one section per good.
        List<GiftSection> earlier = new ArrayList<>();
        earlier.add(new GiftSection(true, "", older));
        older.getGlist().forEach(g -> earlier.add(new GiftSection(g, older)));
        // The ArrayList is serializable, so the cast only satisfies the put signature.
        AppDataStore.getInstance(ShopTestSupport.app()).put("TwoFragment", (java.io.Serializable) earlier);

        RecyclerView list = giftTab(screens.start(MainActivity.class, null));
        GiftAdapter adapter = (GiftAdapter) list.getAdapter();
        // One header per pack plus one row per good; two packs with 3 and 4 goods would give 2 + 7
        // = 9 sections.
        int sections = packs.size();
        for (GiftGoodsBean b : beans) sections += b.getGlist().size();
        // An effectively final copy, so the lambda can use it.
        int expected = sections;
        waitUntil("the server's packs", () -> adapter.getData().size() == expected);
        // Idled so the rows are laid out before their texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = visibleTexts(list);
        assertTrue(shown.toString(), shown.contains(beans.get(0).getName()));
        assertTrue(shown.contains(beans.get(0).getGlist().get(0).getName()));
        assertEquals(beans.get(0).getName(), ((TextView) adapter.getViewByPosition(list, 0, R.id.item_head_title)).getText().toString());
        // Clears the recorded share so the wait below can only see the share made by this tap.
        ShareAction.clearLastShare();
        adapter.getViewByPosition(list, 0, R.id.item_head_share).performClick();
        // The option in the share popup that the assertions below expect to be WeChat Moments.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.share_tab_two).performClick();
        waitUntil("the share", () -> ShareAction.getLastShare() != null);
        ShareAction share = ShareAction.getLastShare();
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, share.getPlatform());
        assertEquals(beans.get(0).getName(), share.getWeb().getTitle());
        assertEquals(beans.get(0).getUrl(), share.getWeb().toUrl());
    }

    /**
     * Opening a pack's row shows the pack's name and its goods in the server's order, and the buy
     * button leads to the order confirmation with the pack's id and name.
     */
    @Test
    public void aGiftPackShowsItsGoodsAndGoesOnToTheOrderConfirmation() {
        member();
        MainActivity main = screens.start(MainActivity.class, null);
        RecyclerView list = giftTab(main);
        GiftAdapter adapter = (GiftAdapter) list.getAdapter();
        // More than one section is needed so that position 1 exists.
        waitUntil("the packs", () -> adapter.getData().size() > 1);
        // The section at position 1 comes just after the first header; its head bean is the pack
        // that the click should open.
        GiftGoodsBean pack = adapter.getData().get(1).getHeadbean();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        GiftBuyActivity buy = open(main, GiftBuyActivity.class);
        assertEquals(pack.getName(), ((TextView) buy.findViewById(R.id.act_title_main_content)).getText().toString());
        GiftDetailAdapter goods = (GiftDetailAdapter) ((RecyclerView) buy.findViewById(R.id.mRecyclerView)).getAdapter();
        waitUntil("the pack's goods", () -> goods.getData().size() > 0);
        List<String> names = new ArrayList<>();
        goods.getData().forEach(g -> names.add(g.getName()));
        List<String> server = new ArrayList<>();
        // The goods are compared in order against the glist of Goods/pinfo for the same pack id.
        data("Goods/pinfo", "id", String.valueOf(pack.getId())).getAsJsonArray("glist")
                .forEach(e -> server.add(e.getAsJsonObject().get("name").getAsString()));
        assertEquals(server, names);

        tap(buy.findViewById(R.id.btn));
        Intent confirm = shadowOf(buy).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        // If the extra is missing, 0 is read instead, which fails the comparison with the pack's
        // id.
        assertEquals(pack.getId(), confirm.getIntExtra("pid", 0));
        assertEquals(pack.getName(), confirm.getStringExtra("title"));
    }

    @Test
    public void theMemberCardShowsTheMembersName() {
        member();
        MainActivity main = screens.start(MainActivity.class, null);
        main.findViewById(R.id.rbfour).performClick();
        // Idled so the mine tab's fragment has built its views before four_ll_vip is looked up
        // through the activity.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.four_ll_vip).performClick();
        MemberActivity card = open(main, MemberActivity.class);
        // The server's name for the account is the name the card must show.
        String name = data("User/getinfo").get("name").getAsString();
        assertEquals(name, ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
    }
}
