/*
 * Robolectric tests of the browsing and search screens, together with shared helpers (open,
 * started, tap, idle, loadMore, list, names, shownNames) that BrandTest imports. Each test opens a
 * screen, waits for its asynchronous load, then compares the names it shows with a reply from
 * ShopTestSupport.call made with the same parameters the screen is expected to send, so the server
 * is the reference. Navigation is checked through the intent each activity starts and its extras.
 * Sort, filter and paging checks poll with waitUntil until the whole shown list equals the server
 * list, because the screen reloads in the background.
 */
package com.belsatro.shareme.ui;

import static com.belsatro.shareme.ShopTestSupport.call;
import static com.belsatro.shareme.ShopTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belsatro.shareme.R;
import com.belsatro.shareme.ShopTestSupport;
import com.belsatro.shareme.adapter.ClassfyDetailAdapter;
import com.belsatro.shareme.adapter.CountryPlaceAdapter;
import com.belsatro.shareme.adapter.GiftDetailAdapter;
import com.belsatro.shareme.adapter.HomeAdapter;
import com.belsatro.shareme.adapter.SpecialGoodsAdapter;
import com.belsatro.shareme.adapter.ClassfytitleAdapter;
import com.belsatro.shareme.adapter.SearchDetailAdapter;
import com.belsatro.shareme.bean.GiftGoodsDetailBean;
import com.belsatro.shareme.ui.home.CountryPlaceActivity;
import com.belsatro.shareme.ui.home.GoodsDetailActivity;
import com.belsatro.shareme.ui.home.NewClassifyActivity;
import com.belsatro.shareme.ui.home.NewGoodsActivity;
import com.belsatro.shareme.ui.home.SearchActivity;
import com.belsatro.shareme.ui.home.SearchDetailActivity;
import com.belsatro.shareme.ui.home.SpecialGoodsActivity;
import com.belsatro.shareme.ui.home.fragment.ClassfyFragment;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Browsing and searching: categories, keyword search and its history, the result list (sorting,
 * filtering, paging, adding to the bag), and the special, pavilion and new-goods lists of the home tab.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class BrowseTest {
    /**
     * Turns adapter beans of any type into JSON trees, so shownNames can read a "name" from each
     * without knowing its class.
     */
    private static final Gson GSON = new Gson();

    /** Builds a screen from the intent its opener puts (touching SERVER first starts the shop server). */
    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ShopTestSupport.SERVER.baseUrl();
        // setup takes the activity through create, start, postCreate, resume and visible, so its
        // views and adapters exist when it is returned.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The screen the activity asked to start last; checks its class. */
    static Intent started(Activity from, Class<?> cls) {
        // Each call takes one intent from the shadow's queue, so a second call for the same tap
        // sees the next started screen, or none.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Taps row (layout position) of a list as a user would, after scrolling it into view. */
    static void tap(RecyclerView list, int position, int childId) {
        list.scrollToPosition(position);
        // findViewHolderForLayoutPosition only finds rows that are laid out, so the scroll has to
        // be processed first.
        idle();
        View row = list.findViewHolderForLayoutPosition(position).itemView;
        (childId == 0 ? row : row.findViewById(childId)).performClick();
        // Lets the work posted by the click, such as starting a screen or a network reply handler,
        // run before the caller asserts.
        idle();
    }

    /** Scrolls to the end of a list, letting its delayed "is the page full" check run, until done holds. */
    static void loadMore(RecyclerView list, String what, BooleanSupplier done) {
        waitUntil(what, () -> {
            // Each poll scrolls to the last item and advances the clock by 100 ms, so the list's
            // delayed check can request the next page; polling stops once done holds.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.getAsBoolean();
        });
    }

    static void idle() {
        // Runs the tasks queued on the main looper that are due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> names(JsonArray list) {
        List<String> names = new ArrayList<>();
        // Reads "name" from each element, in server order.
        list.forEach(e -> names.add(e.getAsJsonObject().get("name").getAsString()));
        return names;
    }

    static JsonArray list(JsonObject reply) {
        // Most list replies keep their items under data.list; topic replies use data.glist
        // instead, see list2.
        return reply.getAsJsonObject("data").getAsJsonArray("list");
    }

    static List<String> shownNames(BaseQuickAdapter<?, ?> adapter) {
        List<String> names = new ArrayList<>();
        for (Object o : adapter.getData()) {
            // The bean must serialise its name under the "name" key.
            names.add(GSON.toJsonTree(o).getAsJsonObject().get("name").getAsString());
        }
        return names;
    }

    @Test
    public void categoriesPickAFirstLevelThenOpenTheGoodsOfASecondLevel() {
        MainActivity main = open(MainActivity.class, new Intent(ShopTestSupport.app(), MainActivity.class));
        main.findViewById(R.id.act_title_main_right).performClick();
        NewClassifyActivity classify = open(NewClassifyActivity.class, started(main, NewClassifyActivity.class));
        // The category screen's first fragment is the category page.
        ClassfyFragment page = (ClassfyFragment) classify.getSupportFragmentManager().getFragments().get(0);
        RecyclerView titles = page.getView().findViewById(R.id.mRecyclerView);
        ClassfytitleAdapter titleAdapter = (ClassfytitleAdapter) titles.getAdapter();
        waitUntil("the first-level categories", () -> titleAdapter.getData().size() > 0);
        // The first-level categories for type 0 are the reference for the titles column.
        JsonArray levels = list(call("Class/clist", "type", "0"));
        assertEquals(names(levels), shownNames(titleAdapter));

        // Selecting title 1 must mark it selected and show its second level in the child fragment.
        tap(titles, 1, 0);
        assertTrue(titleAdapter.getData().get(1).isSelect());
        Fragment detail = page.getChildFragmentManager().findFragmentById(R.id.fragment_controller);
        RecyclerView grid = detail.getView().findViewById(R.id.mRecyclerView);
        ClassfyDetailAdapter gridAdapter = (ClassfyDetailAdapter) grid.getAdapter();
        // The grid shows the children of the first child of the selected level, i.e.
        // levels[1].clist[0].clist.
        JsonArray second = levels.get(1).getAsJsonObject().getAsJsonArray("clist").get(0).getAsJsonObject().getAsJsonArray("clist");
        assertEquals(names(second), shownNames(gridAdapter));

        tap(grid, 1, 0);
        // Tapping grid row 1 must pass that category's id as the "id" extra of the results screen.
        Intent intent = started(classify, SearchDetailActivity.class);
        String cid = second.get(1).getAsJsonObject().get("id").getAsString();
        assertEquals(cid, intent.getStringExtra("id"));
        SearchDetailActivity result = open(SearchDetailActivity.class, intent);
        SearchDetailAdapter goods = (SearchDetailAdapter) ((RecyclerView) result.findViewById(R.id.search_detail_rv)).getAdapter();
        List<String> expected = names(list(call("Goods/glist", "page", "1", "cid", cid)));
        // A non-empty expected list keeps the size wait below from passing against an empty
        // screen.
        assertTrue(expected.size() > 0);
        waitUntil("the category's goods", () -> goods.getData().size() > 0);
        assertEquals(expected, shownNames(goods));
        assertEquals(second.get(1).getAsJsonObject().get("name").getAsString(),
                ((TextView) result.findViewById(R.id.act_title_main_content)).getText().toString());
    }

    private static void enter(EditText box, String text) {
        // Sets the text, then sends Enter down and up as the keyboard would, since the screen
        // searches on that key.
        box.setText(text);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void searchOpensTheResultsAndKeepsTheTermInTheHistoryUntilCleared() {
        MainActivity main = open(MainActivity.class, new Intent(ShopTestSupport.app(), MainActivity.class));
        main.findViewById(R.id.act_title_main_left).performClick();
        SearchActivity search = open(SearchActivity.class, started(main, SearchActivity.class));
        EditText box = search.findViewById(R.id.search_et_search);
        enter(box, "");
        // An empty term must only show the toast and start no screen.
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        String keyword = "奶粉";
        enter(box, keyword);
        Intent intent = started(search, SearchDetailActivity.class);
        assertEquals(keyword, intent.getStringExtra("find"));
        SearchDetailActivity result = open(SearchDetailActivity.class, intent);
        SearchDetailAdapter goods = (SearchDetailAdapter) ((RecyclerView) result.findViewById(R.id.search_detail_rv)).getAdapter();
        waitUntil("the results", () -> goods.getData().size() > 0);
        List<String> expected = names(list(call("Goods/glist", "page", "1", "find", keyword)));
        assertEquals(expected, shownNames(goods));
        for (String name : expected) {
            // Each result name must contain the keyword; the name is the failure message.
            assertTrue(name, name.contains(keyword));
        }

        // A freshly opened search screen loads the history from the server, which must now hold
        // the keyword.
        SearchActivity again = open(SearchActivity.class, new Intent(ShopTestSupport.app(), SearchActivity.class));
        TagFlowLayout history = again.findViewById(R.id.search_flowlayout);
        waitUntil("the history", () -> history.getChildCount() > 0);
        assertEquals(names(list(call("Goods/serhis"))), ShopTestSupport.visibleTexts(history));
        history.getChildAt(0).performClick();
        assertEquals(keyword, started(again, SearchDetailActivity.class).getStringExtra("find"));

        again.findViewById(R.id.search_del_history).performClick();
        // The chips disappear at once, while the server's history is cleared asynchronously, hence
        // the wait below.
        assertEquals(0, history.getChildCount());
        waitUntil("the server's history to be cleared", () -> list(call("Goods/serhis")).size() == 0);
    }

    /** The result screen as ActivityNavigator.openSearchDetail starts it, with its first page shown. */
    private static SearchDetailActivity results(String title, String id, String find) {
        // The navigator starts the screen from the application context, so the intent is taken
        // from the application's shadow rather than an activity's.
        ActivityNavigator.openSearchDetail(ShopTestSupport.app(), title, id, "", "", find);
        SearchDetailActivity result = open(SearchDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        waitUntil("the first page", () -> goods(result).getData().size() > 0);
        return result;
    }

    private static SearchDetailAdapter goods(SearchDetailActivity result) {
        return (SearchDetailAdapter) ((RecyclerView) result.findViewById(R.id.search_detail_rv)).getAdapter();
    }

    /** Taps a view and waits until the list shows the names the server lists for these parameters. */
    private static void expectAfter(SearchDetailActivity result, Runnable action, String... params) {
        // The action runs first; the expected names come from the server with the same parameters,
        // and the wait compares whole lists until the reload has replaced the old one.
        action.run();
        List<String> expected = names(list(call("Goods/glist", params)));
        waitUntil("the list for " + String.join(",", params), () -> expected.equals(shownNames(goods(result))));
    }

    @Test
    public void resultsSortByPriceSalesNewestAndOverallAndLoadTheNextPage() {
        // Uses the first child of the first top-level category, with the top level's name as the
        // title.
        JsonObject top = list(call("Class/clist", "type", "0")).get(0).getAsJsonObject();
        String cid = top.getAsJsonArray("clist").get(0).getAsJsonObject().get("id").getAsString();
        SearchDetailActivity result = results(top.get("name").getAsString(), cid, "");
        // Pages 1 and 2 joined; loading more must end with exactly this list on screen.
        List<String> all = names(list(call("Goods/glist", "page", "1", "cid", cid)));
        all.addAll(names(list(call("Goods/glist", "page", "2", "cid", cid))));
        loadMore(result.findViewById(R.id.search_detail_rv), "the second page", () -> all.equals(shownNames(goods(result))));

        View price = result.findViewById(R.id.ll_price);
        // The first price tap must sort with smoney 1 and the second with smoney 2; sales, newest
        // and the default order then send sintegral 1, snew 1 and no sort key.
        expectAfter(result, price::performClick, "page", "1", "cid", cid, "smoney", "1");
        expectAfter(result, price::performClick, "page", "1", "cid", cid, "smoney", "2");
        expectAfter(result, result.findViewById(R.id.ll_sell_num)::performClick, "page", "1", "cid", cid, "sintegral", "1");
        expectAfter(result, result.findViewById(R.id.ll_new_goods)::performClick, "page", "1", "cid", cid, "snew", "1");
        expectAfter(result, result.findViewById(R.id.ll_default)::performClick, "page", "1", "cid", cid);
        // The default order goes back to page 1 only, so the screen shows a prefix of both pages,
        // e.g. 10 shown names equal the first 10 of all.
        assertEquals(all.subList(0, goods(result).getData().size()), shownNames(goods(result)));
    }

    @Test
    public void theFilterPopNarrowsTheResultsByCountryPriceAndWeightAndResetsThem() {
        SearchDetailActivity result = results("", "", "");
        // The pop is built on demand, so the filter button is clicked until the screen holds one.
        waitUntil("the filter pop", () -> {
            if (result.getFiltratePop() == null) {
                result.findViewById(R.id.ll_filtrate).performClick();
            }
            return result.getFiltratePop() != null;
        });
        View pop = result.getFiltratePop().getContentView();
        JsonArray countries = list(call("Goods/countrylist", "type", "0"));
        RecyclerView countryChips = pop.findViewById(R.id.filtrate_country_rv);
        // chip 0 is the "不限" entry the screen puts first
        tap(countryChips, 1, 0);
        ((EditText) pop.findViewById(R.id.filtrate_price_min)).setText("100");
        ((EditText) pop.findViewById(R.id.filtrate_price_max)).setText("500");
        ((EditText) pop.findViewById(R.id.filtrate_weight_min)).setText("0.2");
        // Chip 1 is the first country the server lists, because the screen puts its own entry at
        // chip 0.
        String ctyid = countries.get(0).getAsJsonObject().get("id").getAsString();
        expectAfter(result, pop.findViewById(R.id.filtrate_confirm)::performClick, "page", "1", "ctyid", ctyid,
                "pricemin", "100", "pricemax", "500", "weightmin", "0.2");
        // The weight minimum must narrow the list: fewer names than the same country and price
        // filter without it.
        assertTrue(shownNames(goods(result)).size() < names(list(call("Goods/glist", "page", "1", "ctyid", ctyid,
                "pricemin", "100", "pricemax", "500"))).size());

        result.findViewById(R.id.ll_filtrate).performClick();
        // Reopening the pop and resetting it must clear every filter, so confirming sends only the
        // page.
        pop.findViewById(R.id.filtrate_reset).performClick();
        expectAfter(result, pop.findViewById(R.id.filtrate_confirm)::performClick, "page", "1");
    }

    @Test
    public void addingToTheBagFromTheResultsPutsTheGoodsInTheServersCart() {
        SearchDetailActivity result = results("", "", "");
        GiftGoodsDetailBean.GlistBean first = goods(result).getData().get(0);
        tap(result.findViewById(R.id.search_detail_rv), 0, R.id.item_add);
        waitUntil("the spec popup", () -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // The latest popup is accepted only while showing and holding the spec confirm button.
            return p != null && p.isShowing() && p.getContentView().findViewById(R.id.pop_btn_confirm) != null;
        });
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_btn_confirm).performClick();
        // The server's cart count must reach exactly 1.
        waitUntil("the cart", () -> call("Car/getnum").getAsJsonObject("data").get("num").getAsInt() == 1);
        TextView badge = result.findViewById(R.id.home_num);
        waitUntil("the badge", () -> "1".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE);
        String cart = call("Car/clist").toString();
        // The cart reply's JSON text must contain the tapped goods' name.
        assertTrue(cart, cart.contains(first.getName()));
    }

    /** The home tab's row of a section type, laid out on screen. */
    private static View homeRow(MainActivity main, int type) {
        RecyclerView feed = main.findViewById(R.id.mRecyclerView);
        HomeAdapter home = (HomeAdapter) feed.getAdapter();
        // A section of type 8 is taken to mean the home sections have loaded; the loop then stops
        // at the first row of the asked type.
        waitUntil("the home sections", () -> home.getData().stream().anyMatch(b -> b.getType() == 8));
        int position = 0;
        while (home.getData().get(position).getType() != type) {
            position++;
        }
        // Scrolls and idles so the row is laid out and has a view holder.
        feed.scrollToPosition(position);
        idle();
        return feed.findViewHolderForLayoutPosition(position).itemView;
    }

    private static String obj(Intent intent) {
        return (String) intent.getSerializableExtra("obj");
    }

    private static String id(JsonArray list, int i) {
        // The "id" of element i as a string.
        return list.get(i).getAsJsonObject().get("id").getAsString();
    }

    @Test
    public void specialGoodsOpenFromTheBannerAndTheBigImageAndListTheTopicsGoods() {
        MainActivity main = open(MainActivity.class, new Intent(ShopTestSupport.app(), MainActivity.class));
        // The banner's first child view holds the pages; its page 0 must open flash topic 0.
        ViewGroup pager = (ViewGroup) ((ViewGroup) homeRow(main, 0).findViewById(R.id.headview_home_xbanner)).getChildAt(0);
        pager.getChildAt(0).performClick();
        Intent intent = started(main, SpecialGoodsActivity.class);
        assertEquals(id(list(call("Goods/tglist", "type", "flash")), 0), obj(intent));
        // The large image in the section of type 6 must open good topic 0.
        homeRow(main, 6).findViewById(R.id.item_home_good_choiceness_big_img).performClick();
        assertEquals(id(list(call("Goods/tglist", "type", "good")), 0), obj(started(main, SpecialGoodsActivity.class)));

        // Opens the screen from the banner's intent, which the test still holds.
        SpecialGoodsActivity special = open(SpecialGoodsActivity.class, intent);
        RecyclerView rv = special.findViewById(R.id.mRecyclerView);
        SpecialGoodsAdapter adapter = (SpecialGoodsAdapter) rv.getAdapter();
        waitUntil("the topic's goods", () -> adapter.getData().size() > 0);
        JsonObject topic = call("Goods/tggoods", "page", "1", "id", obj(intent)).getAsJsonObject("data");
        List<String> shown = new ArrayList<>();
        // These beans keep the goods inside getDetail, so names are read from there instead of
        // through shownNames.
        adapter.getData().forEach(b -> shown.add(b.getDetail().getName()));
        assertEquals(names(topic.getAsJsonArray("glist")), shown);
        assertEquals(topic.get("name").getAsString(), ((TextView) special.findViewById(R.id.act_title_main_content)).getText().toString());
        // The buy button on row 1 opens glist item 0, so the goods start at row 1.
        tap(rv, 1, R.id.item_buy);
        assertEquals(id(topic.getAsJsonArray("glist"), 0), obj(started(special, GoodsDetailActivity.class)));
    }

    @Test
    public void aCountryPavilionFromTheHomeTabShowsItsBrandsAndPagesItsGoods() {
        MainActivity main = open(MainActivity.class, new Intent(ShopTestSupport.app(), MainActivity.class));
        RecyclerView pavilions = homeRow(main, 2).findViewById(R.id.item_national_pavilion_rv);
        // The pavilion at adapter position 2 must open country topic 2.
        pavilions.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent intent = started(main, CountryPlaceActivity.class);
        String id = id(list(call("Goods/tglist", "type", "country")), 2);
        assertEquals(id, obj(intent));

        CountryPlaceActivity place = open(CountryPlaceActivity.class, intent);
        RecyclerView rv = place.findViewById(R.id.mRecyclerView);
        CountryPlaceAdapter adapter = (CountryPlaceAdapter) rv.getAdapter();
        waitUntil("the pavilion", () -> adapter.getData().size() > 0);
        JsonObject first = call("Goods/tggoods", "page", "1", "id", id).getAsJsonObject("data");
        List<String> goods = names(first.getAsJsonArray("glist"));
        goods.addAll(names(call("Goods/tggoods", "page", "2", "id", id).getAsJsonObject("data").getAsJsonArray("glist")));
        assertEquals(first.get("name").getAsString(), ((TextView) place.findViewById(R.id.act_title_main_content)).getText().toString());
        // Rows of type 1 are brands, one per blist entry; rows of type 2 are goods, see shownRows.
        assertEquals(first.getAsJsonArray("blist").size(), adapter.getData().stream().filter(b -> b.getType() == 1).count());
        // Loading more must end with exactly the goods of pages 1 and 2, in order.
        loadMore(rv, "the second page", () -> goods.equals(shownRows(adapter)));

        // The last row is a goods row once the second page is in; tapping it opens that goods.
        int row = adapter.getData().size() - 1;
        tap(rv, row, 0);
        assertEquals(adapter.getData().get(row).getDetail().getId(), obj(started(place, GoodsDetailActivity.class)));
    }

    private static List<String> shownRows(CountryPlaceAdapter adapter) {
        List<String> shown = new ArrayList<>();
        // Keeps only goods rows, in screen order.
        adapter.getData().stream().filter(b -> b.getType() == 2).forEach(b -> shown.add(b.getDetail().getName()));
        return shown;
    }

    @Test
    public void newGoodsFromTheHomeTabPageAndCollectAndOpenAGoods() {
        ShopTestSupport.logIn("13800000003", "abc123");
        MainActivity main = open(MainActivity.class, new Intent(ShopTestSupport.app(), MainActivity.class));
        homeRow(main, 1).findViewById(R.id.item_new_goods_more).performClick();
        Intent intent = started(main, NewGoodsActivity.class);
        NewGoodsActivity news = open(NewGoodsActivity.class, intent);
        assertEquals("新到商品", ((TextView) news.findViewById(R.id.act_title_main_content)).getText().toString());
        RecyclerView rv = news.findViewById(R.id.mRecyclerView);
        GiftDetailAdapter adapter = (GiftDetailAdapter) rv.getAdapter();
        waitUntil("the new goods", () -> adapter.getData().size() > 0);
        // The expected names come from pages 1 and 2 of the topic in the intent's "obj" extra.
        List<String> expected = names(list2(call("Goods/tggoods", "page", "1", "id", obj(intent))));
        expected.addAll(names(list2(call("Goods/tggoods", "page", "2", "id", obj(intent)))));
        // The wait accepts more rows than expected, so only the first rows are compared.
        loadMore(rv, "the second page", () -> adapter.getData().size() >= expected.size());
        assertEquals(expected, shownNames(adapter).subList(0, expected.size()));

        rv.scrollToPosition(0);
        GiftGoodsDetailBean.GlistBean goods = adapter.getData().get(0);
        int before = goods.getLike();
        tap(rv, 0, R.id.item_collect);
        waitUntil("the collect reply", () -> goods.getLike() != before);
        assertEquals(goods.getLike() == 1,
                list(call("History/collection", "page", "1")).toString().contains("\"id\":\"" + goods.getId() + "\""));
        tap(rv, 0, 0);
        assertEquals(goods.getId(), obj(started(news, GoodsDetailActivity.class)));
    }

    private static JsonArray list2(JsonObject reply) {
        // Topic replies keep their goods under data.glist rather than data.list.
        return reply.getAsJsonObject("data").getAsJsonArray("glist");
    }

    @Test
    public void afterALoginTheSearchHistoryShowsTheAccountsTermsOnce() {
        ShopTestSupport.logIn("13800000001", "123456");
        // A search through the server adds its term to the account's history.
        call("Goods/glist", "page", "1", "find", "鱼油");
        SearchActivity search = open(SearchActivity.class, new Intent(ShopTestSupport.app(), SearchActivity.class));
        TagFlowLayout history = search.findViewById(R.id.search_flowlayout);
        waitUntil("the history", () -> names(list(call("Goods/serhis"))).equals(ShopTestSupport.visibleTexts(history)));
        call("Goods/glist", "page", "1", "find", "面膜");
        // Logging in again after a second search must make the open screen reload its history,
        // with the newest term first.
        ShopTestSupport.logIn("13800000001", "123456");
        List<String> terms = names(list(call("Goods/serhis")));
        assertEquals("面膜", terms.get(0));
        waitUntil("the reloaded history", () -> terms.equals(ShopTestSupport.visibleTexts(history)));
    }
}
