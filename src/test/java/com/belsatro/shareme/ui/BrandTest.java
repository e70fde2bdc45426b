/*
 * Robolectric UI tests that drive the brand, followed-brand, collection and footprint screens
 * against the shop server, checking what they show against replies fetched directly with
 * ShopTestSupport.call. Most tests log in, open a screen with BrowseTest.open, wait with waitUntil
 * for its asynchronous load, tap rows through BrowseTest.tap and check the next started screen and
 * its "obj" extra. Where a test toggles server state such as a follow or a collection, it first
 * sets that state with direct calls so the toggle goes in a known direction. The fixed screen
 * qualifier gives every test the same display size, and therefore the same rows on screen.
 */
package com.belsatro.shareme.ui;

import static com.belsatro.shareme.ShopTestSupport.call;
import static com.belsatro.shareme.ShopTestSupport.text;
import static com.belsatro.shareme.ShopTestSupport.waitUntil;
import static com.belsatro.shareme.ui.BrowseTest.list;
import static com.belsatro.shareme.ui.BrowseTest.names;
import static com.belsatro.shareme.ui.BrowseTest.open;
import static com.belsatro.shareme.ui.BrowseTest.shownNames;
import static com.belsatro.shareme.ui.BrowseTest.started;
import static com.belsatro.shareme.ui.BrowseTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.belsatro.shareme.R;
import com.belsatro.shareme.ShopTestSupport;
import com.belsatro.shareme.adapter.AttentionBrandAdapter;
import com.belsatro.shareme.adapter.GiftDetailAdapter;
import com.belsatro.shareme.adapter.GoodsDetailAdapter;
import com.belsatro.shareme.bean.GiftGoodsDetailBean;
import com.belsatro.shareme.ui.home.AllBrandActivity;
import com.belsatro.shareme.ui.home.GoodsDetailActivity;
import com.belsatro.shareme.ui.home.NewClassifyActivity;
import com.belsatro.shareme.ui.login.LoginActivity;
import com.belsatro.shareme.ui.mine.AttentionBrandListActivity;
import com.belsatro.shareme.ui.mine.BrandListActivity;
import com.belsatro.shareme.ui.mine.FootprintActivity;
import com.belsatro.shareme.ui.mine.MyLoveActivity;
import com.belsatro.shareme.view.sort_view.SortAdapter2;
import com.belsatro.shareme.view.sort_view.SortItem;
import com.belsatro.shareme.view.sort_view.WaveSideBar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Brands (all brands, a brand's page, followed brands), my collections and my footprints. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class BrandTest {

    /**
     * Explicit intent on the application context, for tests that open a screen directly instead of
     * taking the intent from the screen that would start it.
     */
    private static Intent screen(Class<?> cls) {
        return new Intent(ShopTestSupport.app(), cls);
    }

    /**
     * Screens here pass ids under the "obj" key as a Serializable; the cast assumes it is a
     * String.
     */
    private static String obj(Intent intent) {
        return (String) intent.getSerializableExtra("obj");
    }

    /**
     * Keeps server order, so tests can compare ordered id lists; each element must be an object
     * with an "id" member.
     */
    private static List<String> ids(JsonArray list) {
        List<String> ids = new ArrayList<>();
        list.forEach(e -> ids.add(e.getAsJsonObject().get("id").getAsString()));
        return ids;
    }

    /**
     * The brand page, the collections and the footprints all show their goods through a
     * GiftDetailAdapter on mRecyclerView.
     */
    private static GiftDetailAdapter goodsOf(android.app.Activity screen) {
        return (GiftDetailAdapter) ((RecyclerView) screen.findViewById(R.id.mRecyclerView)).getAdapter();
    }

    @Test
    public void allBrandsOpenABrandPageWithTheBrandAndItsGoods() {
        ShopTestSupport.logIn("13800000001", "123456");
        NewClassifyActivity classify = open(NewClassifyActivity.class, screen(NewClassifyActivity.class));
        // The second tab reveals the all-brands entry; idle runs the posted work so its visibility
        // has settled before the assertion.
        classify.findViewById(R.id.tv_tab_2).performClick();
        BrowseTest.idle();
        assertEquals(View.VISIBLE, classify.findViewById(R.id.check_all_brand).getVisibility());
        classify.findViewById(R.id.check_all_brand).performClick();
        // started takes the intent the category screen just fired, and open builds the brand list
        // from that intent so it receives the same extras.
        AllBrandActivity all = open(AllBrandActivity.class, started(classify, AllBrandActivity.class));
        RecyclerView brands = all.findViewById(R.id.all_brand_rv);
        waitUntil("the brands", () -> brands.getAdapter().getItemCount() > 0);
        // The counts only match if the adapter holds one item per brand returned for type 0, with
        // no extra section rows.
        assertEquals(list(call("Brand/getblist", "type", "0")).size(), brands.getAdapter().getItemCount());
        tap(brands, 0, 0);
        // The id is read from adapter item 0, the same item the tap at layout position 0 hit.
        String bid = ((SortItem) ((SortAdapter2) brands.getAdapter()).getItem(0)).getId();
        Intent intent = started(all, BrandListActivity.class);
        assertEquals(bid, obj(intent));

        BrandListActivity page = open(BrandListActivity.class, intent);
        GiftDetailAdapter goods = goodsOf(page);
        waitUntil("the brand's goods", () -> goods.getData().size() > 0);
        JsonObject info = call("Brand/getbinfo", "id", bid).getAsJsonObject("data");
        // The brand header is part of the list, so its texts are looked up under the recycler view
        // rather than the activity layout.
        View root = page.findViewById(R.id.mRecyclerView);
        assertEquals(info.get("name").getAsString(), text(root, R.id.head_title));
        assertEquals(info.get("city").getAsString(), text(root, R.id.head_city));
        assertEquals(info.get("remark").getAsString(), text(root, R.id.head_content));
        assertEquals(names(list(call("Brand/blist", "page", "1", "id", bid))), shownNames(goods));

        // Row 0 of this list is the brand header, so the first goods sits at layout position 1,
        // which is where both taps below aim.
        GiftGoodsDetailBean.GlistBean first = goods.getData().get(0);
        int before = first.getLike();
        tap(page.findViewById(R.id.mRecyclerView), 1, R.id.item_collect);
        // Waits only for the like flag to change; the next assertion holds either way, since like
        // 1 must mean the id is in the collections and any other value that it is not.
        waitUntil("the collect reply", () -> first.getLike() != before);
        assertEquals(first.getLike() == 1, ids(list(call("History/collection", "page", "1"))).contains(first.getId()));
        // A child id of 0 taps the whole row, which opens the goods page.
        tap(page.findViewById(R.id.mRecyclerView), 1, 0);
        assertEquals(first.getId(), obj(started(page, GoodsDetailActivity.class)));
    }

    @Test
    public void aBrandFollowedOnAGoodsPageIsListedUnderFollowedBrandsAndCanBeUnfollowed() {
        // A followed brand is first unfollowed with one brandcollection call, so the tap on the
        // goods page has to turn the follow on.
        ShopTestSupport.logIn("13800000002", "654321");
        String goodsId = ids(list(call("Goods/glist", "page", "1"))).get(0);
        String bid = call("Goods/details", "id", goodsId).getAsJsonObject("data").getAsJsonObject("brand").get("id").getAsString();
        if (ids(list(call("Goods/brandlikelist", "page", "1"))).contains(bid)) {
            call("Goods/brandcollection", "id", bid);
        }
        GoodsDetailActivity detail = open(GoodsDetailActivity.class, screen(GoodsDetailActivity.class).putExtra("obj", goodsId));
        RecyclerView rows = detail.findViewById(R.id.mRecyclerView);
        GoodsDetailAdapter adapter = (GoodsDetailAdapter) rows.getAdapter();
        // The goods page fills in asynchronously; the brand section is the row of type 3, and the
        // loop then finds its first position, which exists because anyMatch held.
        waitUntil("the goods page", () -> adapter.getData().stream().anyMatch(b -> b.getType() == 3));
        int row = 0;
        while (adapter.getData().get(row).getType() != 3) {
            row++;
        }
        tap(rows, row, R.id.parameter_img_attention);
        // The follow is checked on the server's followed list rather than on the screen.
        waitUntil("the follow", () -> ids(list(call("Goods/brandlikelist", "page", "1"))).contains(bid));
        tap(rows, row, R.id.parameter_timg_conmany);
        assertEquals(bid, obj(started(detail, BrandListActivity.class)));

        AttentionBrandListActivity followed = open(AttentionBrandListActivity.class, screen(AttentionBrandListActivity.class));
        RecyclerView rv = followed.findViewById(R.id.mRecyclerView);
        AttentionBrandAdapter brands = (AttentionBrandAdapter) rv.getAdapter();
        waitUntil("the followed brands", () -> brands.getData().size() > 0);
        assertEquals(names(list(call("Goods/brandlikelist", "page", "1"))), shownNames(brands));
        // Expects the newly followed brand at row 0 of the followed list.
        tap(rv, 0, 0);
        assertEquals(bid, obj(started(followed, BrandListActivity.class)));

        // The delete button asks first; getLatestDialog returns the dialog shown last, and its
        // confirm button must both dismiss it and send the unfollow.
        tap(rv, 0, R.id.btn_sec);
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btn_confire).performClick();
        assertFalse(ask.isShowing());
        waitUntil("the unfollow", () -> !ids(list(call("Goods/brandlikelist", "page", "1"))).contains(bid));
        // After the server drops the brand, the list on screen must match the server's list again,
        // in order.
        assertEquals(names(list(call("Goods/brandlikelist", "page", "1"))), shownNames(brands));
    }

    @Test
    public void myCollectionsListUncollectAndOpenAGoods() {
        ShopTestSupport.logIn("13800000001", "123456");
        // Needs at least six goods on the first page; goods 2 and 5 are collected if they are not
        // already, so the collections are not empty.
        List<String> goodsIds = ids(list(call("Goods/glist", "page", "1")));
        for (String id : new String[]{goodsIds.get(2), goodsIds.get(5)}) {
            if (!ids(list(call("History/collection", "page", "1"))).contains(id)) {
                call("History/setcoll", "id", id);
            }
        }
        // A snapshot of the collection ids in server order, the reference for opening row 0 and
        // for the list left after uncollecting it.
        List<String> collected = ids(list(call("History/collection", "page", "1")));
        MyLoveActivity love = open(MyLoveActivity.class, screen(MyLoveActivity.class));
        GiftDetailAdapter goods = goodsOf(love);
        waitUntil("the collections", () -> goods.getData().size() > 0);
        assertEquals(names(list(call("History/collection", "page", "1"))), shownNames(goods));
        RecyclerView rv = love.findViewById(R.id.mRecyclerView);
        tap(rv, 0, 0);
        assertEquals(collected.get(0), obj(started(love, GoodsDetailActivity.class)));

        tap(rv, 0, R.id.item_collect);
        // Uncollecting row 0 must leave exactly the rest of the snapshot, e.g. [a, b, c] becomes
        // [b, c].
        waitUntil("the uncollect", () -> ids(list(call("History/collection", "page", "1"))).equals(collected.subList(1, collected.size())));
        assertEquals(names(list(call("History/collection", "page", "1"))), shownNames(goods));
    }

    @Test
    public void footprintsListTheGoodsWhosePagesWereViewedLatestFirst() {
        ShopTestSupport.logIn("13800000003", "abc123");
        List<String> goodsIds = ids(list(call("Goods/glist", "page", "1")));
        // Opening a goods page records a footprint; goods 4 is viewed before goods 1, so the
        // history must list goods 1 first.
        for (String id : new String[]{goodsIds.get(4), goodsIds.get(1)}) {
            GoodsDetailActivity detail = open(GoodsDetailActivity.class, screen(GoodsDetailActivity.class).putExtra("obj", id));
            // More than one item means the goods page has loaded past its first row.
            waitUntil("the goods page", () -> ((RecyclerView) detail.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount() > 1);
        }
        // With goods ids g1 and g4 the first two history ids must join to "g1,g4".
        assertEquals(goodsIds.get(1) + "," + goodsIds.get(4),
                String.join(",", ids(list(call("History/hislist", "page", "1"))).subList(0, 2)));
        FootprintActivity foot = open(FootprintActivity.class, screen(FootprintActivity.class));
        GiftDetailAdapter goods = goodsOf(foot);
        waitUntil("the footprints", () -> goods.getData().size() > 0);
        assertEquals(names(list(call("History/hislist", "page", "1"))), shownNames(goods));
        // Layout row 1 holds the second footprint, which is goods 4, the one viewed first.
        tap(foot.findViewById(R.id.mRecyclerView), 1, 0);
        assertEquals(goodsIds.get(4), obj(started(foot, GoodsDetailActivity.class)));
    }

    @Test
    public void myCollectionsWhileLoggedOutOfferTheLoginAndAReload() {
        // No logIn here; the screen is expected to show its reload view and a dialog whose confirm
        // button carries the login text below.
        MyLoveActivity love = open(MyLoveActivity.class, screen(MyLoveActivity.class));
        waitUntil("the reload", () -> love.findViewById(R.id.load_reload).getVisibility() == View.VISIBLE);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("重新登录", text(offer.getWindow().getDecorView(), R.id.btn_confire));
        offer.findViewById(R.id.btn_confire).performClick();
        // Clicking that confirm button must start LoginActivity from the collections screen.
        assertEquals(LoginActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(love).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theBrandIndexTakesANewListAndItsSideBarNamesEachTouchedLetterOnce() {
        ShopTestSupport.logIn("13800000001", "123456");
        AllBrandActivity all = open(AllBrandActivity.class, screen(AllBrandActivity.class));
        RecyclerView brands = all.findViewById(R.id.all_brand_rv);
        SortAdapter2 adapter = (SortAdapter2) brands.getAdapter();
        waitUntil("the brands", () -> adapter.getItemCount() > 0);
        List<SortItem> more = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            more.add((SortItem) adapter.getItem(i));
        }
        // addAll gets a copy, so the list ends with every brand twice, e.g. 30 brands become 60,
        // and setData must lay out the longer list.
        more.addAll(new ArrayList<>(more));
        adapter.setData(more);
        BrowseTest.idle();
        assertEquals(more.size(), adapter.getItemCount());
        assertTrue(brands.getChildCount() > 0);

        WaveSideBar bar = all.findViewById(R.id.all_brand_sidebar);
        List<String> told = new ArrayList<>();
        // Records every letter the bar reports while it is touched.
        bar.setOnTouchLetterChangeListener(told::add);
        touch(bar, MotionEvent.ACTION_DOWN, 2);
        touch(bar, MotionEvent.ACTION_UP, 2);
        touch(bar, MotionEvent.ACTION_DOWN, 5);
        touch(bar, MotionEvent.ACTION_UP, 5);
        // A press and a release on the same row must report its letter once; the expected values
        // assume the letters run A, B, C and so on from the top, so rows 2 and 5 give C and F.
        assertEquals(Arrays.asList("C", "F"), told);

        List<String> letters = new ArrayList<>(bar.getLetters());
        letters.addAll(bar.getLetters());
        // Doubles the letter list, e.g. 26 letters become 52, to check that every letter is still
        // drawn and fits inside the bar.
        bar.setLetters(letters);
        BrowseTest.idle();
        List<Float> rows = new ArrayList<>();
        // The canvas records the y of each drawText call, so one entry per drawn letter is
        // expected and the last baseline must not pass the bar's height.
        bar.draw(new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                rows.add(y);
            }
        });
        assertEquals(letters.size(), rows.size());
        assertTrue(rows.get(rows.size() - 1) <= bar.getHeight());
    }

    /** A touch at the bar's right edge, in the middle of the letter row at index. */
    private static void touch(WaveSideBar bar, int action, int index) {
        // Middle of the row at index: with a bar 800 high and 26 letters, index 2 gives 2.5 * 800
        // / 26, about 76.9. The touch is at the right edge, width - 1.
        float y = (index + 0.5f) * bar.getHeight() / bar.getLetters().size();
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, bar.getWidth() - 1, y, 0));
        // Advancing the main looper by a second lets the bar's delayed callbacks run before the
        // next touch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
