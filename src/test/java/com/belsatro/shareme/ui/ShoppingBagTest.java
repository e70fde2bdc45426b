/*
 * Drives the shopping bag screen under Robolectric against the test server and checks what it
 * shows and sends against what the server serves for the same session. openBag builds the activity
 * and waits for its loading overlay to clear. bagWith fills the bag through the cart endpoints and
 * reopens it, so each test starts from a known set of lines. lines, rowOf, footAfter and view map
 * served lines to adapter positions and their bound child views. tap waits out the screen's click
 * guard, so taps made in a row all count.
 */
package com.belsatro.shareme.ui;

import static com.belsatro.shareme.ShopTestSupport.call;
import static com.belsatro.shareme.ShopTestSupport.data;
import static com.belsatro.shareme.ShopTestSupport.settle;
import static com.belsatro.shareme.ShopTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.belsatro.shareme.R;
import com.belsatro.shareme.ShopTestSupport;
import com.belsatro.shareme.adapter.ShoppingBagAdapter;
import com.belsatro.shareme.adapter.ShoppingBagEmptyAdapter;
import com.belsatro.shareme.bean.ShoppingBagBean;
import com.belsatro.shareme.event.RxBusHelper;
import com.belsatro.shareme.ui.home.GoodsDetailActivity;
import com.belsatro.shareme.ui.home.ShoppingBagActivity;
import com.belsatro.shareme.ui.mine.OrderGoodsConfirmActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The shopping bag of a fresh (logged-out) session: rows by country, selection, quantity, spec, delete, settle, empty. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class ShoppingBagTest {
    /**
     * Reassigned on every openBag, so after bagWith these point at the second activity, not the
     * first.
     */
    private ShoppingBagActivity bag;
    private RecyclerView list;
    private ShoppingBagAdapter rows;

    /** ButterKnife's click debounce is a static flag re-armed by a main-looper post that a test ending on a click never runs. */
    @Before
    public void armClicks() {
        // Set before each test so a flag left off by the previous test's final click cannot
        // swallow this test's first tap.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Opens the bag as the app does (no extras) and waits for its last reply, the suggestions. */
    private void openBag() {
        ShopTestSupport.SERVER.baseUrl();
        // setup() takes the activity through create, start and resume, so the adapter exists when
        // it is read two lines below.
        bag = Robolectric.buildActivity(ShoppingBagActivity.class).setup().get();
        list = bag.findViewById(R.id.rv_shopping);
        rows = (ShoppingBagAdapter) list.getAdapter();
        waitUntil("the bag", () -> bag.findViewById(R.id.fl_loading).getVisibility() != View.VISIBLE);
        // The overlay can clear before posted list updates have run; settling lets them finish
        // before any row is read.
        settle();
    }

    /** Opens the bag once for a session, puts goods into it as another screen of the app would, and opens it again. */
    private void bagWith(String... goodsSpecNum) {
        openBag();
        // Arguments come in triples of goods id, spec id and quantity:
        // ("1","101","1","4","401","2") adds goods 1 once and goods 4 twice. A count that is not a
        // multiple of three throws at i + 1 or i + 2.
        for (int i = 0; i < goodsSpecNum.length; i += 3) {
            // The line is sent with the goods' first transport option; a goods with an empty
            // transport array fails here.
            String transport = data("Goods/details", "id", goodsSpecNum[i]).getAsJsonArray("transport")
                    .get(0).getAsJsonObject().get("id").getAsString();
            call("Car/addcar", "id", goodsSpecNum[i], "att", goodsSpecNum[i + 1], "num", goodsSpecNum[i + 2], "pay", transport, "color", "");
        }
        // A new activity is built so it loads the bag after the additions; the first activity only
        // served to start the session.
        openBag();
    }

    /** The served bag lines, in order. */
    private static List<JsonObject> lines() {
        List<JsonObject> out = new ArrayList<>();
        // Flattens every group's goods in served order, which the first test asserts is also the
        // order of goods rows on screen.
        for (JsonElement group : data("Car/clist").getAsJsonArray("list")) {
            group.getAsJsonObject().getAsJsonArray("glist").forEach(e -> out.add(e.getAsJsonObject()));
        }
        return out;
    }

    /**
     * Returns the first goods row (type 1) whose gid matches, or -1; heads are type 0 and feet
     * type 2, and neither carries a goods bean to compare.
     */
    private int rowOf(String gid) {
        for (int i = 0; i < rows.getData().size(); i++) {
            ShoppingBagBean b = rows.getData().get(i);
            if (b.getType() == 1 && b.getGoodsBean().getGid().equals(gid)) return i;
        }
        return -1;
    }

    private int footAfter(int position) {
        while (rows.getData().get(position).getType() != 2) position++;
        return position;
    }

    private View view(int position, int id) {
        // Scrolling and settling first makes the list lay out the row, so its child view can be
        // looked up.
        list.scrollToPosition(position);
        settle();
        return rows.getViewByPosition(list, position, id);
    }

    /** The screen's click guard lets one tap through every 666 ms; then the posted work runs. */
    private static void tap(View v) {
        // 700 ms of real time clears the 666 ms guard; settling inside the loop keeps queued work
        // running while it waits.
        long end = System.currentTimeMillis() + 700;
        while (System.currentTimeMillis() < end) settle();
        v.performClick();
        // Advances the looper clock so work the click posted with a delay also runs before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private String total() {
        return ((TextView) bag.findViewById(R.id.tv_price)).getText().toString();
    }

    private static double sum(List<JsonObject> lines) {
        // Price times quantity over the given lines: 12.5 × 2 plus 30 × 1 gives 55.0, which the
        // tests compare as "￥55.0".
        double sum = 0;
        for (JsonObject l : lines) sum += l.get("price").getAsDouble() * l.get("num").getAsInt();
        return sum;
    }

    @Test
    public void theBagShowsItsGoodsByCountryWithPostageRulesAndTheTotal() {
        // Three lines in different groups, so the screen must show more than one head and foot.
        bagWith("1", "101", "1", "16", "1601", "1", "4", "401", "2");
        List<String> expected = new ArrayList<>();
        for (JsonElement g : data("Car/clist").getAsJsonArray("list")) {
            expected.add(g.getAsJsonObject().get("country").getAsString());
            g.getAsJsonObject().getAsJsonArray("glist").forEach(e -> expected.add(e.getAsJsonObject().get("name").getAsString()));
            expected.add("foot");
        }
        List<String> shown = new ArrayList<>();
        for (ShoppingBagBean b : rows.getData()) {
            // Each row becomes its group's country for a head, the goods name for a goods row, or
            // "foot" for a foot, matching the expected list built above.
            shown.add(b.getType() == 0 ? b.getHeadFootBean().getCountry() : b.getType() == 1 ? b.getGoodsBean().getName() : "foot");
        }
        assertEquals(expected, shown);
        for (JsonObject line : lines()) {
            int row = rowOf(line.get("gid").getAsString());
            assertEquals(line.get("att").getAsString(), ((TextView) view(row, R.id.item_describe)).getText().toString());
            assertEquals(line.get("num").getAsString(), ((TextView) view(row, R.id.item_num)).getText().toString());
            JsonArray rules = line.getAsJsonArray("postagefree");
            View panel = view(row, R.id.item_ll_rule_postage);
            // The postage panel shows only for lines that have at least one free-postage rule.
            assertEquals(rules.size() == 0 ? View.GONE : View.VISIBLE, panel.getVisibility());
            if (rules.size() > 0) {
                JsonObject rule = rules.get(0).getAsJsonObject();
                // Only the first rule is checked. Type "fnum" compares the quantity against the
                // rule's num and any other type compares the unit price: a fnum rule of 2 with
                // quantity 2 is met and shows the fixed met message; otherwise the rule's name is
                // shown.
                double value = rule.get("type").getAsString().equals("fnum") ? line.get("num").getAsDouble() : line.get("price").getAsDouble();
                assertEquals(value >= rule.get("num").getAsDouble() ? "您已满足包邮条件" : rule.get("name").getAsString(),
                        ((TextView) view(row, R.id.item_tv_rule_postage)).getText().toString());
            }
        }
        assertEquals("￥" + sum(lines()), total());
    }

    @Test
    public void selectingOneGoodsABrandOrAllRecomputesTheTotal() {
        bagWith("1", "101", "1", "4", "401", "2", "16", "1601", "1");
        List<JsonObject> lines = lines();
        JsonObject eyeMask = null;
        for (JsonObject l : lines) if (l.get("gid").getAsString().equals("4")) eyeMask = l;
        // All lines start selected, so unchecking goods 4 drops its amount from the total.
        tap(view(rowOf("4"), R.id.item_cb));
        List<JsonObject> rest = new ArrayList<>(lines);
        rest.remove(eyeMask);
        assertEquals("￥" + sum(rest), total());
        int foot = footAfter(rowOf("4"));
        // The foot of goods 4's group selects the whole group again.
        tap(view(foot, R.id.item_foot_select));
        assertEquals("￥" + sum(lines), total());
        // Tapping that foot again deselects the group; only goods 16 staying counted means goods 1
        // and goods 4 share a group.
        tap(view(foot, R.id.item_foot_select));
        List<JsonObject> others = new ArrayList<>();
        for (JsonObject l : lines) if (l.get("gid").getAsString().equals("16")) others.add(l);
        assertEquals("￥" + sum(others), total());
        tap(bag.findViewById(R.id.img_all_select));
        assertEquals("￥" + sum(lines), total());
        tap(bag.findViewById(R.id.img_all_select));
        // No line selected prints the sum as a double, "￥0.0", unlike the empty-bag screens, which
        // show "￥0".
        assertEquals("￥" + 0.0, total());
    }

    @Test
    public void theQuantityChangesOnTheServerWithinOneAndTheStock() {
        // The first spec's stock decides the start: the bag is filled to one below it, so one add
        // reaches the limit exactly.
        JsonObject spec = data("Goods/attribute", "id", "1").getAsJsonArray("list").get(0).getAsJsonObject();
        int stock = spec.get("repertory").getAsInt();
        bagWith("1", spec.get("id").getAsString(), String.valueOf(stock - 1));
        int row = rowOf("1");
        tap(view(row, R.id.item_add));
        // The single served line is the only one, so index 0 is goods 1.
        waitUntil("the new quantity", () -> lines().get(0).get("num").getAsInt() == stock);
        settle();
        assertEquals(String.valueOf(stock), ((TextView) view(row, R.id.item_num)).getText().toString());
        tap(view(row, R.id.item_add));
        settle();
        // An add past the stock is refused with a toast, and the server quantity stays at the
        // stock.
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals(stock, lines().get(0).get("num").getAsInt());
        tap(view(row, R.id.item_mul));
        waitUntil("one less", () -> lines().get(0).get("num").getAsInt() == stock - 1);
    }

    @Test
    public void aNewSpecificationChosenInThePopupIsSavedAndShown() {
        JsonArray specs = data("Goods/attribute", "id", "4").getAsJsonArray("list");
        bagWith("4", specs.get(0).getAsJsonObject().get("id").getAsString(), "1");
        tap(view(rowOf("4"), R.id.item_select_specification));
        waitUntil("the popup", () -> popup() != null);
        View pop = popup().getContentView();
        assertEquals("确认修改", ((TextView) pop.findViewById(R.id.pop_btn_confirm)).getText().toString());
        ((ViewGroup) pop.findViewById(R.id.pop_flowlayout_specification)).getChildAt(1).performClick();
        pop.findViewById(R.id.pop_btn_confirm).performClick();
        String chosen = specs.get(1).getAsJsonObject().get("name").getAsString();
        waitUntil("the saved spec", () -> lines().get(0).get("att").getAsString().equals(chosen));
        // The row is looked up afresh each poll, since the list is rebuilt after the save and the
        // goods may briefly be absent.
        waitUntil("the shown spec", () -> rowOf("4") >= 0 && chosen.equals(((TextView) view(rowOf("4"), R.id.item_describe)).getText().toString()));
    }

    private static PopupWindow popup() {
        // The most recent popup the application opened, treated as absent once it is dismissed.
        PopupWindow p = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    @Test
    public void deletingRemovesTheGoodsAndTheLastOneLeavesTheEmptyBag() {
        bagWith("1", "101", "1", "2", "201", "1");
        // Goods 2 goes first, so the last delete empties the bag and must switch the screen to its
        // empty view.
        for (String gid : new String[]{"2", "1"}) {
            tap(view(rowOf(gid), R.id.item_goods_del));
            // Deletion goes through a confirmation dialog; clicking its confirm button sends the
            // request.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_confire).performClick();
            waitUntil("the row gone", () -> rowOf(gid) < 0);
            for (JsonObject l : lines()) assertTrue(!l.get("gid").getAsString().equals(gid));
        }
        assertTrue(lines().isEmpty());
        assertTrue(rows.getData().isEmpty());
        assertEquals(View.VISIBLE, bag.findViewById(R.id.rv_empty).getVisibility());
        assertEquals("￥0", total());
    }

    @Test
    public void settlingSendsTheSelectedLinesToTheOrderConfirmation() {
        bagWith("1", "101", "1", "4", "401", "2", "16", "1601", "1");
        tap(view(rowOf("4"), R.id.item_cb));
        JsonArray expected = new JsonArray();
        // The expected extra holds the cart ids of every line but goods 4, in served order;
        // JsonArray equality compares elements in order.
        for (JsonObject l : lines()) if (!l.get("gid").getAsString().equals("4")) expected.add(l.get("caid").getAsString());
        tap(bag.findViewById(R.id.btn_order));
        Intent next = shadowOf(bag).getNextStartedActivity();
        assertEquals(OrderGoodsConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(expected, new JsonParser().parse((String) next.getExtras().getSerializable("obj")));
    }

    @Test
    public void anEmptyBagShowsItsEmptyViewWithGoodsToBrowse() {
        // A fresh session has nothing in its bag, so the screen opens straight into its empty
        // view.
        openBag();
        assertEquals(View.VISIBLE, bag.findViewById(R.id.rv_empty).getVisibility());
        RecyclerView empty = bag.findViewById(R.id.rv_empty);
        ShoppingBagEmptyAdapter suggestions = (ShoppingBagEmptyAdapter) empty.getAdapter();
        JsonArray served = data("Car/blist").getAsJsonArray("list");
        assertEquals(served.size(), suggestions.getData().size());
        for (int i = 0; i < served.size(); i++) {
            assertEquals(served.get(i).getAsJsonObject().get("name").getAsString(), suggestions.getData().get(i).getName());
        }
        // Adapter position 1 opens served item 0, so the suggestion list has one row ahead of its
        // data.
        empty.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(bag).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(served.get(0).getAsJsonObject().get("id").getAsString(), next.getExtras().getSerializable("obj"));
        // The buy button on the empty view closes the bag.
        bag.findViewById(R.id.btn_buy).performClick();
        assertTrue(bag.isFinishing());
    }

    @Test
    public void aBagEmptiedElsewhereShowsNoOldRowsOnRefreshAndNothingToSettle() {
        bagWith("2", "201", "1");
        // The line is deleted on the server alone; only the refresh event tells the open screen.
        call("Car/delcar", "caid", lines().get(0).get("caid").getAsString());
        RxBusHelper.post("rx_shopping_refresh");
        waitUntil("the empty view", () -> bag.findViewById(R.id.rv_empty).getVisibility() == View.VISIBLE);
        settle();
        assertTrue(rows.getData().isEmpty());
        assertEquals("￥0", total());
        // With no rows left, settling must refuse with a toast and start no screen.
        tap(bag.findViewById(R.id.btn_order));
        assertEquals("请选择要结算的商品！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(bag).getNextStartedActivity());
    }
}
