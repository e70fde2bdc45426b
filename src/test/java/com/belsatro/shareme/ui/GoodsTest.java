/*
 * Drives the goods detail screen under Robolectric against the shared test server, and checks each
 * screen against the JSON the same server returns through ShopTestSupport.data and call. Every
 * test first calls open, which starts the activity for a goods id, waits for the detail rows and
 * settles the looper. The helpers row, rowOfType, tap, later and popup then bind rows, wait out
 * the click guard, advance the main looper and fetch the latest popup. The fields controller,
 * activity, list and adapter are set by open and read by those helpers, so open must run before
 * any of them.
 */
package com.belsatro.shareme.ui;

import static com.belsatro.shareme.ShopTestSupport.call;
import static com.belsatro.shareme.ShopTestSupport.data;
import static com.belsatro.shareme.ShopTestSupport.settle;
import static com.belsatro.shareme.ShopTestSupport.text;
import static com.belsatro.shareme.ShopTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import cn.jzvd.Jzvd;

import com.belsatro.shareme.R;
import com.belsatro.shareme.ShopTestSupport;
import com.belsatro.shareme.adapter.EvaluateDetailAdapter;
import com.belsatro.shareme.adapter.GoodsDetailAdapter;
import com.belsatro.shareme.bean.EvaluateBean;
import com.belsatro.shareme.bean.GoodsDetailConfirmBean;
import com.belsatro.shareme.ui.home.EvaluateDetailActivity;
import com.belsatro.shareme.ui.home.GoodsDetailActivity;
import com.belsatro.shareme.ui.home.fragment.GoodsDetailFragment;
import com.belsatro.shareme.ui.mine.OrderGoodsConfirmActivity;
import com.belsatro.shareme.view.PlayVideoView;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The goods page: pictures, video, texts, collect, share, home, the spec popup, add to bag, buy now, reviews. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class GoodsTest {
    /**
     * Kept so a test can drive the page's lifecycle past resume, as the video test does with
     * pause, stop and destroy.
     */
    private ActivityController<GoodsDetailActivity> controller;
    private GoodsDetailActivity activity;
    private RecyclerView list;
    /**
     * Each entry in its data carries a row type, and rowOfType searches those types to find
     * sections whose positions depend on the served data.
     */
    private GoodsDetailAdapter adapter;

    /** ButterKnife's click debounce is a static flag re-armed by a main-looper post that a test ending on a click never runs. */
    @Before
    public void armClicks() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Opens the goods page as ActivityNavigator.openActivityWithObject does: the id under "obj". */
    private void open(String id) {
        ShopTestSupport.SERVER.baseUrl();
        Bundle extras = new Bundle();
        extras.putSerializable("obj", id);
        // setup takes the activity through create, start, resume and visible, so the page has sent
        // its requests before the list and adapter are read.
        controller = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent(ShopTestSupport.app(), GoodsDetailActivity.class).putExtras(extras)).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.mRecyclerView);
        adapter = (GoodsDetailAdapter) list.getAdapter();
        // The rows arrive asynchronously with the server reply, so the test polls until the
        // adapter holds at least four rows before reading any of them.
        waitUntil("the goods details", () -> adapter.getData().size() > 3);
        settle();
    }

    /**
     * Scrolls the position into view and settles so the RecyclerView binds that row;
     * getViewByPosition then returns the child with the given id inside the bound row, which an
     * off-screen row may not have.
     */
    private View row(int position, int id) {
        list.scrollToPosition(position);
        settle();
        return adapter.getViewByPosition(list, position, id);
    }

    /**
     * Returns the first adapter position whose row type equals type, scanning from the top, and
     * fails the test when no row has it; positions shift with the served data, so tests look them
     * up rather than hard-coding them.
     */
    private int rowOfType(int type) {
        for (int i = 0; i < adapter.getData().size(); i++) if (adapter.getData().get(i).getType() == type) return i;
        throw new AssertionError("no row of type " + type);
    }

    /** The screen's click guard lets one tap through every 666 ms. */
    private static void tap(View v) {
        // Wall-clock time is waited out because the guard measures real milliseconds, which idling
        // the looper does not move; 700 ms clears the 666 ms window, and settling inside the loop
        // keeps posted work running meanwhile.
        long end = System.currentTimeMillis() + 700;
        while (System.currentTimeMillis() < end) settle();
        v.performClick();
    }

    /** Lets time pass on the main looper (delayed posts, animations). */
    private static void later(long ms) {
        // idleFor moves the looper clock forward and runs every task that falls due in that span;
        // for example, later(4000) runs posts delayed by up to four seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static View popup() {
        // getLatestPopupWindow gives the last popup shown anywhere in the app; asserting that it
        // is showing catches a tap that opened nothing, or a popup that was already dismissed.
        PopupWindow p = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        return p.getContentView();
    }

    private static ViewGroup tags(View popup, int id) {
        return popup.findViewById(id);
    }

    /**
     * Returns the first index whose object holds value under key as a string; an AssertionError
     * carrying the value is thrown when none matches, so a fixture lacking, for example, a
     * sold-out spec fails at once.
     */
    private static int indexOf(JsonArray array, String key, String value) {
        for (int i = 0; i < array.size(); i++) if (array.get(i).getAsJsonObject().get(key).getAsString().equals(value)) return i;
        throw new AssertionError(value);
    }

    @Test
    public void thePageShowsTheServedPicturesTextsBrandPostageAndDetailImages() {
        open("16");
        JsonObject goods = data("Goods/details", "id", "16");
        JsonArray images = goods.getAsJsonArray("images");
        ViewGroup banner = (ViewGroup) row(0, R.id.headview_goods_detail_xbanner);
        // The banner's first child is its ViewPager, whose page count must equal the number of
        // served images.
        assertEquals(images.size(), ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        // The counter starts on the first page, so four served images give "1/4".
        assertEquals("1/" + images.size(), ((TextView) row(0, R.id.info)).getText().toString());
        // Called only to scroll row 1 into view and bind it; the whole item view is read on the
        // next line.
        row(1, R.id.intro_name);
        View intro = list.findViewHolderForLayoutPosition(1).itemView;
        assertEquals(goods.get("name").getAsString(), text(intro, R.id.intro_name));
        assertEquals(goods.get("describe").getAsString(), text(intro, R.id.intro_reason));
        assertEquals(goods.get("bao").getAsString(), text(intro, R.id.intro_baoyou));
        assertEquals("￥" + goods.get("price").getAsString(), text(intro, R.id.intro_price));
        // The comment rows sit between the first type-2 row and the first type-3 row, so the gap
        // between them equals the served comment count; for example, type 2 at position 2 and type
        // 3 at position 5 means three comments.
        assertEquals(goods.getAsJsonArray("comment").size(), rowOfType(3) - rowOfType(2));
        ViewGroup parameters = (ViewGroup) row(rowOfType(3), R.id.parameter_ll);
        JsonArray property = goods.getAsJsonArray("property");
        // One child per served property, in served order, each showing that property's val in its
        // content view.
        assertEquals(property.size(), parameters.getChildCount());
        for (int i = 0; i < property.size(); i++) {
            assertEquals(property.get(i).getAsJsonObject().get("val").getAsString(), text(parameters.getChildAt(i), R.id.content));
        }
        JsonObject brand = goods.getAsJsonObject("brand");
        assertEquals(brand.get("num").getAsString(), ((TextView) row(rowOfType(3), R.id.parameter_tv_num)).getText().toString());
        // Scrolling the type-5 row into view creates its pager fragments; their images decode
        // asynchronously, so the test polls the fragment manager instead of reading it once.
        row(rowOfType(5), R.id.hit_viewpager);
        List<String> shown = new ArrayList<>();
        waitUntil("the detail images", () -> {
            // Rebuilt on every poll so that a fragment found on an earlier pass is not counted
            // twice.
            shown.clear();
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                SubsamplingScaleImageView img = f.getView() == null ? null : f.getView().findViewById(R.id.img);
                // A fragment counts only when its view exists and its SubsamplingScaleImageView
                // holds a decoded image; the fragment's "value" argument is the image address it
                // was given.
                if (f instanceof GoodsDetailFragment && img != null && img.hasImage()) shown.add(f.getArguments().getString("value"));
            }
            // Two loaded images end the wait, and the next assertion then requires them to equal
            // the served contentimg list in the same order.
            return shown.size() == 2;
        });
        List<String> served = new ArrayList<>();
        goods.getAsJsonArray("contentimg").forEach(e -> served.add(e.getAsString()));
        assertEquals(served, shown);
    }

    @Test
    public void theGoodsVideoPlaysOnTheJiaoZiPlayerPausesForThePicturesAndStopsWithThePage() {
        open("16");
        String video = data("Goods/details", "id", "16").get("vediourl").getAsString();
        // Guards the fixture: goods 16 must have a video for this test to mean anything.
        assertFalse(video.isEmpty());
        PlayVideoView player = (PlayVideoView) row(0, R.id.videoplayer);
        // ShadowMediaPlayer needs media info registered for a data source before a player can use
        // it, so the served address is given a 30000 ms duration and no preparation delay; the
        // empty header map matches the data source compared below.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video, new HashMap<>()), new ShadowMediaPlayer.MediaInfo(30000, 0));
        List<MediaPlayer> made = new CopyOnWriteArrayList<>();
        // Records every MediaPlayer created from here on, so the test can reach the one the video
        // player builds.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> made.add(mp));
        // Tapping type_tv switches the header from pictures to the video, so the player shows and
        // the picture counter is hidden.
        row(0, R.id.type_tv).performClick();
        assertEquals(View.VISIBLE, player.getVisibility());
        assertEquals(View.GONE, row(0, R.id.info).getVisibility());
        // Robolectric draws no frames, so the texture view's surface is handed over as the display would.
        player.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 411, 360);
        waitUntil("the video playing", () -> !made.isEmpty() && shadowOf(made.get(0)).getState() == ShadowMediaPlayer.State.STARTED);
        // The created player must be playing exactly the served address.
        assertEquals(DataSource.toDataSource(video, new HashMap<>()), shadowOf(made.get(0)).getDataSource());
        // Tapping type_img switches back to the pictures, and the hidden player must pause rather
        // than keep playing.
        row(0, R.id.type_img).performClick();
        waitUntil("the pause", () -> shadowOf(made.get(0)).getState() == ShadowMediaPlayer.State.PAUSED);
        assertEquals(Jzvd.STATE_PAUSE, player.state);
        assertEquals(View.GONE, player.getVisibility());
        // Taking the activity through pause, stop and destroy must release the player, which the
        // shadow reports as END.
        controller.pause().stop().destroy();
        waitUntil("the release", () -> shadowOf(made.get(0)).getState() == ShadowMediaPlayer.State.END);
    }

    @Test
    public void collectingTheGoodsFlipsItOnTheServerAndOnTheIcon() {
        // Collecting needs an account, so the session is logged in before the page opens.
        ShopTestSupport.logIn("13800000001", "123456");
        open("8");
        // Reads the server state first, so the test holds whichever way the account's fixture
        // starts.
        boolean before = collected("8");
        ImageView icon = (ImageView) row(1, R.id.intro_collect);
        tap(icon);
        // The flip is detected on the server's collection list; the icon and bean are checked only
        // after the reply has landed and the looper has settled.
        waitUntil("the collect reply", () -> collected("8") != before);
        settle();
        // If the goods was collected before, the icon goes back to icon_collect and like becomes
        // 0; otherwise it shows icon_collect_on and like becomes 1.
        assertEquals(before ? R.mipmap.icon_collect : R.mipmap.icon_collect_on, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(before ? 0 : 1, adapter.getData().get(1).getDetailBean().getLike());
    }

    /**
     * Searches only page 1 of the account's collection list, so a goods listed on a later page
     * reads as not collected.
     */
    private static boolean collected(String id) {
        for (JsonElement e : data("History/collection", "page", "1").getAsJsonArray("list")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return true;
        }
        return false;
    }

    @Test
    public void sharingSendsTheGoodsPageToWeChatMoments() {
        open("2");
        JsonObject goods = data("Goods/details", "id", "2");
        // Clears the recorded share, so a share left by an earlier test cannot satisfy the
        // assertions.
        ShareAction.clearLastShare();
        // The right toolbar button opens the share popup, and its second tab picks the moments
        // platform.
        activity.findViewById(R.id.right).performClick();
        popup().findViewById(R.id.share_tab_two).performClick();
        settle();
        ShareAction share = ShareAction.getLastShare();
        assertNotNull(share);
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, share.getPlatform());
        // The shared web page carries the goods' served url as its address and the goods name as
        // its title.
        assertEquals(goods.get("url").getAsString(), share.getWeb().toUrl());
        assertEquals(goods.get("name").getAsString(), share.getWeb().getTitle());
    }

    @Test
    public void theHomeButtonGoesBackToTheHomeTab() {
        // A MainActivity is built first so a home screen sits underneath; the home button must
        // finish the goods page and leave that screen running.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        open("2");
        activity.findViewById(R.id.to_home).performClick();
        settle();
        assertTrue(activity.isFinishing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aChosenSpecificationTypeAndQuantityGoIntoTheBagWithTheBadge() {
        open("5");
        JsonArray specs = data("Goods/attribute", "id", "5").getAsJsonArray("list");
        JsonArray transports = data("Goods/details", "id", "5").getAsJsonArray("transport");
        // The last served specification is chosen, and its repertory is the stock that caps the
        // quantity.
        int spec = specs.size() - 1;
        int stock = specs.get(spec).getAsJsonObject().get("repertory").getAsInt();
        activity.findViewById(R.id.btn_add_cart).performClick();
        View pop = popup();
        assertEquals("加入购物袋", text(pop, R.id.pop_btn_confirm));
        tags(pop, R.id.pop_flowlayout_specification).getChildAt(spec).performClick();
        tags(pop, R.id.pop_flowlayout_type).getChildAt(1).performClick();
        // Quantity starts at 1, so stock+1 presses run past the cap; with a stock of 3, four
        // presses go 1 to 2 to 3, and the last two are refused with the stock toast.
        for (int i = 0; i <= stock; i++) pop.findViewById(R.id.pop_add).performClick();
        assertEquals(String.valueOf(stock), text(pop, R.id.pop_goods_num));
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        // The summary ends with the name of the second transport, matching the type chip picked at
        // index 1.
        assertTrue(text(pop, R.id.pop_goods_specification).endsWith(transports.get(1).getAsJsonObject().get("name").getAsString()));
        FrameLayout fl = activity.findViewById(R.id.fl);
        // Counted before confirming, so the flying picture added on confirm can be seen arriving
        // and later leaving.
        int children = fl.getChildCount();
        pop.findViewById(R.id.pop_btn_confirm).performClick();
        assertEquals("the flying picture", children + 1, fl.getChildCount());
        TextView badge = activity.findViewById(R.id.cart_num);
        waitUntil("the badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals(data("Car/getnum").get("num").getAsString(), badge.getText().toString());
        // The first line of the first group in the server's cart must hold the chosen spec name
        // and the capped quantity.
        JsonObject line = data("Car/clist").getAsJsonArray("list").get(0).getAsJsonObject().getAsJsonArray("glist").get(0).getAsJsonObject();
        assertEquals(specs.get(spec).getAsJsonObject().get("name").getAsString(), line.get("att").getAsString());
        assertEquals(stock, line.get("num").getAsInt());
        // Four seconds of looper time let the flying picture finish and be removed, which restores
        // the child count.
        later(4000);
        assertEquals(children, fl.getChildCount());
    }

    @Test
    public void aSpecificationChosenOnItsRowIsShownThenReusedByAddToBag() {
        open("5");
        // Index 2 matches the chip clicked in the popup below.
        JsonObject spec = data("Goods/attribute", "id", "5").getAsJsonArray("list").get(2).getAsJsonObject();
        // The specification row opens the same chooser, but with a confirm label that applies the
        // choice instead of adding to the bag.
        tap(row(1, R.id.intro_specification));
        View pop = popup();
        assertEquals("确认修改", text(pop, R.id.pop_btn_confirm));
        tags(pop, R.id.pop_flowlayout_specification).getChildAt(2).performClick();
        pop.findViewById(R.id.pop_add).performClick();
        String summary = text(pop, R.id.pop_goods_specification);
        pop.findViewById(R.id.pop_btn_confirm).performClick();
        settle();
        // The row shows the popup summary, then two spaces, "x" and the quantity; one plus press
        // from 1 gives "  x2".
        assertEquals(summary + "  x2", ((TextView) row(1, R.id.intro_specification)).getText().toString());
        // Kept so that, after add-to-bag, the test can prove that no new popup replaced it.
        PopupWindow chooser = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // With a spec already chosen, add-to-bag goes straight to the server: the bag count
        // reaches 2 and the chooser stays closed.
        tap(activity.findViewById(R.id.btn_add_cart));
        waitUntil("the bag line", () -> data("Car/getnum").get("num").getAsInt() == 2);
        assertFalse(chooser.isShowing());
        assertEquals(chooser, shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        JsonObject line = data("Car/clist").getAsJsonArray("list").get(0).getAsJsonObject().getAsJsonArray("glist").get(0).getAsJsonObject();
        assertEquals(spec.get("name").getAsString(), line.get("att").getAsString());
    }

    @Test
    public void aSoldOutSpecificationCannotBeChosenAndTheServerRefusesMoreThanTheStock() {
        open("5");
        JsonArray specs = data("Goods/attribute", "id", "5").getAsJsonArray("list");
        // The first served spec whose repertory is "0".
        int soldOut = indexOf(specs, "repertory", "0");
        JsonObject last = specs.get(specs.size() - 1).getAsJsonObject();
        String stock = last.get("repertory").getAsString();
        String transport = data("Goods/details", "id", "5").getAsJsonArray("transport").get(0).getAsJsonObject().get("id").getAsString();
        // Fills the bag with the whole stock of the last spec through the API, so one more unit
        // from the page must be refused.
        call("Car/addcar", "id", "5", "att", last.get("id").getAsString(), "num", stock, "pay", transport, "color", "");
        activity.findViewById(R.id.btn_add_cart).performClick();
        View pop = popup();
        String summary = text(pop, R.id.pop_goods_specification);
        // A sold-out chip raises the stock toast and leaves the summary unchanged, so the
        // selection does not move to it.
        tags(pop, R.id.pop_flowlayout_specification).getChildAt(soldOut).performClick();
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals(summary, text(pop, R.id.pop_goods_specification));
        tags(pop, R.id.pop_flowlayout_specification).getChildAt(specs.size() - 1).performClick();
        pop.findViewById(R.id.pop_btn_confirm).performClick();
        // The same request sent directly yields the server's refusal message, which the page must
        // show as its toast.
        String refusal = call("Car/addcar", "id", "5", "att", last.get("id").getAsString(), "num", "1", "pay", transport, "color", "").get("msg").getAsString();
        waitUntil("the refusal", () -> refusal.equals(ShadowToast.getTextOfLatestToast()));
        // The bag still holds exactly the stock added through the API.
        assertEquals(stock, data("Car/getnum").get("num").getAsString());
    }

    @Test
    public void buyNowOpensTheGoodsOrderConfirmationWithTheChosenColourTypeAndQuantity() {
        open("3");
        JsonObject goods = data("Goods/details", "id", "3");
        JsonArray specs = data("Goods/attribute", "id", "3").getAsJsonArray("list");
        activity.findViewById(R.id.btn_buy).performClick();
        View pop = popup();
        assertEquals("直接购买", text(pop, R.id.pop_btn_confirm));
        // Colour and type chips at index 1 are picked and one plus press makes the quantity 2; the
        // specification stays on its first chip.
        tags(pop, R.id.pop_flowlayout_colour).getChildAt(1).performClick();
        tags(pop, R.id.pop_flowlayout_type).getChildAt(1).performClick();
        pop.findViewById(R.id.pop_add).performClick();
        JsonObject colour = goods.getAsJsonArray("color").get(1).getAsJsonObject();
        assertEquals(colour.get("name").getAsString(), text(pop, R.id.pop_goods_colour));
        pop.findViewById(R.id.pop_btn_confirm).performClick();
        // Buy now starts OrderGoodsConfirmActivity with a GoodsDetailConfirmBean under "obj",
        // carrying the goods id, colour id, transport id, spec id and quantity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderGoodsConfirmActivity.class.getName(), next.getComponent().getClassName());
        GoodsDetailConfirmBean chosen = (GoodsDetailConfirmBean) next.getExtras().getSerializable("obj");
        assertEquals("3", chosen.getPid());
        assertEquals(colour.get("id").getAsString(), chosen.getColor());
        assertEquals(goods.getAsJsonArray("transport").get(1).getAsJsonObject().get("id").getAsInt(), chosen.getPay());
        assertEquals(specs.get(0).getAsJsonObject().get("id").getAsInt(), chosen.getAtt());
        assertEquals("2", chosen.getNum());
    }

    @Test
    public void reviewsShowAllThenWithPicturesGoodAndBadAndPageOn() {
        open("16");
        // The all_evaluate control sits in the type-3 row and starts the review list for this
        // goods.
        row(rowOfType(3), R.id.all_evaluate).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EvaluateDetailActivity.class.getName(), next.getComponent().getClassName());
        // The captured intent is replayed into a real EvaluateDetailActivity, so its requests and
        // list can be observed.
        EvaluateDetailActivity reviews = Robolectric.buildActivity(EvaluateDetailActivity.class, next).setup().get();
        RecyclerView rv = reviews.findViewById(R.id.mRecyclerView);
        EvaluateDetailAdapter shown = (EvaluateDetailAdapter) rv.getAdapter();
        waitUntil("the first page", () -> !shown.getData().isEmpty());
        // The list first shows page 1 of type 0, in served order.
        assertEquals(served("16", 0, 1), names(shown.getData()));
        later(100);
        // Scrolling to the last item must load page 2 of type 0 and append it after page 1.
        rv.scrollToPosition(shown.getItemCount() - 1);
        List<String> both = served("16", 0, 1);
        both.addAll(served("16", 0, 2));
        waitUntil("the second page", () -> shown.getData().size() == both.size());
        assertEquals(both, names(shown.getData()));
        rv.scrollToPosition(0);
        settle();
        RecyclerView chips = reviews.findViewById(R.id.head_rv);
        JsonArray info = data("Goods/evaluate", "id", "16", "type", "0", "page", "1").getAsJsonArray("info");
        // Each chip's position equals its index in the served info array, and its type picks which
        // reviews the server returns; tapping a chip must replace the list with page 1 of that
        // type.
        for (String kind : new String[]{"有图", "好评", "差评"}) {
            int index = indexOf(info, "name", kind);
            int type = info.get(index).getAsJsonObject().get("type").getAsInt();
            chips.findViewHolderForAdapterPosition(index).itemView.performClick();
            waitUntil(kind, () -> names(shown.getData()).equals(served("16", type, 1)));
        }
    }

    /**
     * Asks the server directly for one page of reviews of a type and returns the names in served
     * order, the same field names() reads from the adapter beans.
     */
    private static List<String> served(String id, int type, int page) {
        List<String> names = new ArrayList<>();
        data("Goods/evaluate", "id", id, "type", String.valueOf(type), "page", String.valueOf(page))
                .getAsJsonArray("list").forEach(e -> names.add(e.getAsJsonObject().get("name").getAsString()));
        return names;
    }

    private static List<String> names(List<EvaluateBean.ListBean> list) {
        List<String> names = new ArrayList<>();
        list.forEach(b -> names.add(b.getName()));
        return names;
    }
}
