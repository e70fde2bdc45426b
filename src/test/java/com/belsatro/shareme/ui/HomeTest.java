/*
 * Starts MainActivity under Robolectric against the shared test server and checks the home tab's
 * list against replies fetched directly with ShopTestSupport.call. Each test runs start first,
 * which builds the activity, keeps its HomeAdapter and waits for the may-like feed. mayLike picks
 * the beans of type 9 out of the adapter data in order, and mayLikeNames reduces them to names for
 * comparison with a served list. The tests cover the section types and their order, paging,
 * collecting, the cart badge and the login gate on two tabs.
 */
package com.belsatro.shareme.ui;

import static com.belsatro.shareme.ShopTestSupport.call;
import static com.belsatro.shareme.ShopTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belsatro.shareme.R;
import com.belsatro.shareme.ShopTestSupport;
import com.belsatro.shareme.adapter.HomeAdapter;
import com.belsatro.shareme.bean.HomeBean;
import com.belsatro.shareme.event.RxBusHelper;
import com.belsatro.shareme.ui.login.LoginActivity;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The start on the home tab: sections, the "may like" feed, collecting, the cart badge, the gated tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class HomeTest {
    private MainActivity activity;
    private HomeAdapter adapter;

    private void start() {
        ShopTestSupport.SERVER.baseUrl();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        adapter = (HomeAdapter) list.getAdapter();
        // The home data loads asynchronously; once at least one type-9 bean is present, the
        // may-like reply has been applied.
        waitUntil("the may-like feed", () -> mayLike().size() > 0);
    }

    /**
     * Gathers the goods bean of each type-9 entry in adapter order, skipping entries of every
     * other type.
     */
    private List<HomeBean.ListBean.GlistBean> mayLike() {
        List<HomeBean.ListBean.GlistBean> goods = new ArrayList<>();
        for (HomeBean bean : adapter.getData()) {
            if (bean.getType() == 9) {
                goods.add(bean.getGoodsBean());
            }
        }
        return goods;
    }

    private static List<String> names(JsonArray list) {
        List<String> names = new ArrayList<>();
        list.forEach(e -> names.add(e.getAsJsonObject().get("name").getAsString()));
        return names;
    }

    private List<String> mayLikeNames() {
        List<String> names = new ArrayList<>();
        mayLike().forEach(g -> names.add(g.getName()));
        return names;
    }

    @Test
    public void startShowsTheHomeSectionsAndTheServersMayLikeGoods() {
        start();
        List<Integer> types = new ArrayList<>();
        adapter.getData().forEach(b -> types.add(b.getType()));
        // Each section type from 0 through 6 must appear at least once.
        for (int section = 0; section <= 6; section++) {
            assertTrue("section " + section, types.contains(section));
        }
        // The first type-3 entry precedes the first type-8 entry, which precedes the first type-9
        // entry; a missing type 8 gives indexOf -1 and fails the first comparison.
        assertTrue(types.indexOf(3) < types.indexOf(8) && types.indexOf(8) < types.indexOf(9));
        List<String> hot = names(call("Goods/tglist", "type", "hot").getAsJsonObject("data").getAsJsonArray("list"));
        // The type-3 bean's list is turned back into JSON with Gson, so the same names helper can
        // compare it with the served "hot" list.
        assertEquals(hot, names(new com.google.gson.Gson().toJsonTree(adapter.getData().get(types.indexOf(3)).getList()).getAsJsonArray()));
        assertEquals(names(call("Goods/mblike", "page", "1").getAsJsonObject("data").getAsJsonArray("list")), mayLikeNames());
    }

    @Test
    public void loadMoreAppendsTheNextMayLikePage() {
        start();
        int firstPage = mayLike().size();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // Scrolling to the last item triggers loading the next may-like page.
        list.scrollToPosition(adapter.getItemCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        waitUntil("the second page", () -> mayLike().size() > firstPage);
        // The feed must be page 1 followed by page 2, exactly as served.
        List<String> expected = names(call("Goods/mblike", "page", "1").getAsJsonObject("data").getAsJsonArray("list"));
        expected.addAll(names(call("Goods/mblike", "page", "2").getAsJsonObject("data").getAsJsonArray("list")));
        assertEquals(expected, mayLikeNames());
    }

    @Test
    public void collectingAMayLikeGoodsRecordsItOnTheServerAndFlipsItsIcon() {
        ShopTestSupport.logIn("13800000003", "abc123");
        start();
        int position = 0;
        // Finds the first type-9 entry; start has waited for one, so the loop ends inside the
        // data.
        while (adapter.getData().get(position).getType() != 9) {
            position++;
        }
        HomeBean.ListBean.GlistBean goods = adapter.getData().get(position).getGoodsBean();
        // The account is expected to start with this goods uncollected, so one tap must set like
        // to 1.
        assertEquals(0, goods.getLike());
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        list.scrollToPosition(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ImageView icon = (ImageView) adapter.getViewByPosition(list, position, R.id.item_collect);
        icon.performClick();
        waitUntil("the collect reply", () -> goods.getLike() == 1);
        assertEquals(R.mipmap.icon_collect_on, shadowOf(icon.getDrawable()).getCreatedFromResId());
        List<String> collected = new ArrayList<>();
        // Confirms on the server that the goods id is on page 1 of the account's collection list.
        call("History/collection", "page", "1").getAsJsonObject("data").getAsJsonArray("list")
                .forEach(e -> collected.add(e.getAsJsonObject().get("id").getAsString()));
        assertTrue(collected.contains(goods.getId()));
    }

    @Test
    public void theCartBadgeShowsTheServersCountForTheSession() {
        start();
        TextView badge = activity.findViewById(R.id.home_num);
        assertEquals(View.INVISIBLE, badge.getVisibility());
        String goods = mayLike().get(0).getId();
        // Takes the first spec and the first transport served for the first may-like goods to
        // build a valid add-to-cart request for 2 units.
        String spec = call("Goods/attribute", "id", goods).getAsJsonObject("data").getAsJsonArray("list")
                .get(0).getAsJsonObject().get("id").getAsString();
        String transport = call("Goods/details", "id", goods).getAsJsonObject("data").getAsJsonArray("transport")
                .get(0).getAsJsonObject().get("id").getAsString();
        call("Car/addcar", "id", goods, "num", "2", "pay", transport, "att", spec, "color", "");
        // Posting this bus event makes the home screen refresh its badge, which must then show the
        // count from Car/getnum.
        RxBusHelper.post("rx_shopping_index");
        String count = call("Car/getnum").getAsJsonObject("data").get("num").getAsString();
        assertEquals("2", count);
        waitUntil("the badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals(count, badge.getText().toString());
    }

    @Test
    public void theGiftAndMineTabsOfferTheLoginWhileLoggedOut() {
        start();
        // For each gated tab, the tap is refused and the first tab stays checked; a dialog then
        // offers login, and its button starts LoginActivity.
        for (int tab : new int[]{R.id.rbtwo, R.id.rbfour}) {
            ((RadioButton) activity.findViewById(tab)).performClick();
            assertTrue(((RadioButton) activity.findViewById(R.id.rbone)).isChecked());
            assertFalse(((RadioButton) activity.findViewById(tab)).isChecked());
            Dialog gate = ShadowDialog.getLatestDialog();
            assertTrue(gate.isShowing());
            assertEquals("登录", ((TextView) gate.findViewById(R.id.btn_confire)).getText().toString());
            gate.findViewById(R.id.btn_confire).performClick();
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
