/*
 * Drives the address screens under Robolectric against the shop's server, with server state as the
 * ground truth both sides are checked against. Each test registers a fresh customer and prepares
 * addresses through direct server calls. Screens are opened by running the app's own navigator or
 * tap, catching the intent it fires and building the screen from that exact intent. Helpers wait
 * until list adapters match the server's address list, walk dialog view trees to find pickers, and
 * pause past click guards so taps register. Assertions cover both what the screens show and what
 * the server stored afterwards.
 */
package com.belsatro.shareme.ui;

import static com.belsatro.shareme.ShopTestSupport.app;
import static com.belsatro.shareme.ShopTestSupport.call;
import static com.belsatro.shareme.ShopTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belsatro.shareme.R;
import com.belsatro.shareme.ShopTestSupport;
import com.belsatro.shareme.bean.AddressBean;
import com.belsatro.shareme.bean.GoodsDetailConfirmBean;
import com.belsatro.shareme.ui.mine.AddressActivity;
import com.belsatro.shareme.ui.mine.AddressAddActivity;
import com.belsatro.shareme.ui.mine.OrderGoodsConfirmActivity;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Delivery addresses: list, add and edit with the region picker, delete, choose one for an order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class AddressTest {
    /**
     * Phone of the customer registered before each test; addresses saved for this customer use it
     * as the contact phone.
     */
    private String tel;

    @Before
    public void newCustomer() {
        // Runs before every test, so each test starts with an account whose address list is empty.
        tel = register();
    }

    /** A new customer of the shop (registered through the server as the register screen does), logged in. */
    static String register() {
        // 10000000 plus nextInt(89999999) lies in 10000000..99999998, always eight digits, so with
        // the three-digit prefix the number has eleven digits; randomness makes a clash with an
        // earlier registration unlikely, not impossible.
        String tel = "137" + (10000000 + new Random().nextInt(89999999));
        // A registration SMS code is requested first because Login/reg needs the code the server
        // recorded for this number.
        call("Index/tellmsg", "tel", tel, "type", "reg");
        call("Login/reg", "tel", tel, "pass", "123456", "code", ShopTestSupport.SERVER.lastSmsCode(tel));
        ShopTestSupport.logIn(tel, "123456");
        return tel;
    }

    /** The next start of that screen, waited for (starts of other screens are passed over). */
    static Intent started(Class<?> screen) {
        // One-element array so the lambda can store the result, since a local captured by a lambda
        // must be effectively final.
        Intent[] found = {null};
        waitUntil(screen.getSimpleName() + " to open", () -> {
            // Drains started intents; starts of other screens are consumed and dropped, and the
            // loop stops at the first match so later starts stay queued.
            for (Intent i; found[0] == null && (i = shadowOf((Application) app()).getNextStartedActivity()) != null; ) {
                // Compares full class names; an intent without a component is skipped.
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Runs the opener and builds the screen with exactly the intent it started. */
    static <T extends Activity> T open(Class<T> screen, Runnable opener) {
        // The opener may be empty when an earlier tap already fired the start; started then picks
        // up that queued intent.
        opener.run();
        // setup drives the screen to resumed with the very intent that was started, so the extras
        // the app put in reach it.
        return Robolectric.buildActivity(screen, started(screen)).setup().get();
    }

    /** Lets the screens' click guards (666 ms of wall-clock time) and posted work pass. */
    static void later() {
        try {
            // A real sleep, because the click guards measure wall-clock time, which idling the
            // looper does not advance.
            Thread.sleep(700);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Then runs work posted up to one second ahead on the paused main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static JsonArray addresses() {
        // Reads data.list of the logged-in customer's addresses.
        return call("Address/addrlist").getAsJsonObject("data").getAsJsonArray("list");
    }

    static JsonObject addressNamed(String name) {
        // addresses() is fetched again for each bound check and each element read, so every step
        // sees the server as it is at that moment; null when no name matches.
        for (int i = 0; i < addresses().size(); i++) {
            JsonObject a = addresses().get(i).getAsJsonObject();
            if (a.get("name").getAsString().equals(name)) return a;
        }
        return null;
    }

    private void saveOnServer(String name, int type) {
        saveOnServer(tel, name, type);
    }

    static void saveOnServer(String tel, String name, int type) {
        // Always the first province, its first city and that city's first area, so every address
        // saved here has the same region.
        JsonObject p = call("Address/getcity").getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
        JsonObject c = p.getAsJsonArray("cityList").get(0).getAsJsonObject();
        // The detail address is the name plus a fixed suffix, which later tests match on; type
        // goes as a string, 1 for the address meant as default and 0 otherwise.
        call("Address/setaddr", "name", name, "tel", tel, "province", p.get("id").getAsString(), "city", c.get("id").getAsString(),
                "area", c.getAsJsonArray("place").get(0).getAsJsonObject().get("id").getAsString(), "address", name + "路1号", "type", "" + type);
    }

    /**
     * code reaches the screen as its "code" extra; these tests use 1 to manage the list, while the
     * order screen opens it with 2.
     */
    private AddressActivity list(int code) {
        AddressActivity screen = open(AddressActivity.class, () -> ActivityNavigator.openAddress(app(), code));
        // The count is read from the server first, so the wait ends once the adapter holds that
        // many rows.
        int count = addresses().size();
        waitUntil("the address list", () -> adapter(screen).getData().size() == count);
        return screen;
    }

    @SuppressWarnings("unchecked")
    private static BaseQuickAdapter<AddressBean, ?> adapter(Activity screen) {
        return (BaseQuickAdapter<AddressBean, ?>) ((RecyclerView) screen.findViewById(R.id.mRecyclerView)).getAdapter();
    }

    /**
     * Pauses first so the row's click guard has expired and posted layout has run;
     * getViewByPosition returns null for a row not laid out.
     */
    private static View row(Activity screen, int position, int id) {
        later();
        return adapter(screen).getViewByPosition(position, id);
    }

    /**
     * Pre-order walk that collects root and every descendant of the type, so the list order
     * follows the view hierarchy.
     */
    private static <V extends View> List<V> find(View root, Class<V> type, List<V> out) {
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) find(((ViewGroup) root).getChildAt(i), type, out);
        }
        return out;
    }

    @Test
    public void addingAnAddressWithTheRegionPickerSavesItAndTheListShowsIt() {
        // Manage mode with the customer's still empty list.
        AddressActivity list = list(1);
        list.findViewById(R.id.btn).performClick();
        // Empty opener: the tap above already started the add screen.
        AddressAddActivity add = open(AddressAddActivity.class, () -> { });
        assertEquals("添加新收货地址", ((TextView) add.findViewById(R.id.act_title_main_content)).getText().toString());
        // Province index 1, its city 0 and that city's area 1 are read from the server tree, so
        // the expected region comes from the same data the picker shows.
        JsonObject province = call("Address/getcity").getAsJsonObject("data").getAsJsonArray("list").get(1).getAsJsonObject();
        JsonObject city = province.getAsJsonArray("cityList").get(0).getAsJsonObject();
        JsonObject area = city.getAsJsonArray("place").get(1).getAsJsonObject();
        // Lets the screen finish loading region data before the picker is opened.
        ShopTestSupport.settle();
        add.findViewById(R.id.tv_address).performClick();
        // Waits for a showing dialog whose window holds number pickers.
        waitUntil("the region picker", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class, new ArrayList<>()).isEmpty());
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = find(picker, NumberPicker.class, new ArrayList<>());
        // Wheels 0 and 2 are set to index 1 and wheel 1 stays at 0, matching the indices read
        // above.
        wheels.get(0).setValue(1);
        wheels.get(2).setValue(1);
        // The confirm button is found by its text among all text views of the dialog.
        for (TextView t : find(picker, TextView.class, new ArrayList<>())) if (t.getText().toString().equals("确定")) t.performClick();
        // The region field shows the three names joined by hyphens.
        assertEquals(province.get("name").getAsString() + "-" + city.get("name").getAsString() + "-" + area.get("name").getAsString(),
                ((TextView) add.findViewById(R.id.tv_address)).getText().toString());
        ((EditText) add.findViewById(R.id.et_name)).setText("赵六");
        ((EditText) add.findViewById(R.id.et_phone)).setText(tel);
        ((EditText) add.findViewById(R.id.et_address_detail)).setText("文三路8号");
        // Pause so the save button's guard lets the tap through.
        later();
        add.findViewById(R.id.btn).performClick();
        // Both must hold: the server has the record and the add screen is finishing.
        waitUntil("the saved address", () -> addressNamed("赵六") != null && add.isFinishing());
        JsonObject saved = addressNamed("赵六");
        assertEquals(province.get("id").getAsInt(), saved.get("provinceid").getAsInt());
        assertEquals(city.get("id").getAsInt(), saved.get("cityid").getAsInt());
        assertEquals(area.get("id").getAsInt(), saved.get("areaid").getAsInt());
        assertEquals("文三路8号", saved.get("address").getAsString());
        // The list screen, still alive, reloads after the save and shows the one new address.
        waitUntil("the refreshed list", () -> adapter(list).getData().size() == 1 && adapter(list).getData().get(0).getName().equals("赵六"));
    }

    @Test
    public void editingAnAddressKeepsItsRegionAndSavesTheNewFields() {
        // One address saved directly; the edit changes only its name and detail.
        saveOnServer("钱七", 1);
        JsonObject before = addressNamed("钱七");
        AddressActivity list = list(1);
        row(list, 0, R.id.item_edit).performClick();
        // Empty opener: the edit tap already started the screen.
        AddressAddActivity edit = open(AddressAddActivity.class, () -> { });
        assertEquals("编辑收货地址", ((TextView) edit.findViewById(R.id.act_title_main_content)).getText().toString());
        // The form arrives filled from the chosen address.
        assertEquals("钱七", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_name)).setText("钱七七");
        ((EditText) edit.findViewById(R.id.et_address_detail)).setText("新港路2号");
        later();
        edit.findViewById(R.id.btn).performClick();
        waitUntil("the edited address", () -> addressNamed("钱七七") != null);
        JsonObject after = addressNamed("钱七七");
        // Same id means the record was updated, not added; the size check below rules out a second
        // record.
        assertEquals(before.get("id"), after.get("id"));
        // Area unchanged because the picker was never touched.
        assertEquals(before.get("areaid"), after.get("areaid"));
        assertEquals("新港路2号", after.get("address").getAsString());
        assertEquals(1, addresses().size());
    }

    @Test
    public void deletingAnAddressRemovesItOnTheServer() {
        saveOnServer("孙八", 1);
        saveOnServer("李九", 0);
        AddressActivity list = list(1);
        // The list order is not fixed, so the row to delete is found by name.
        int position = adapter(list).getData().get(0).getName().equals("李九") ? 0 : 1;
        row(list, position, R.id.item_del).performClick();
        // The delete tap shows a confirm dialog; its confirm button sends the delete.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_confire).performClick();
        waitUntil("the delete", () -> addressNamed("李九") == null);
        // The local list drops the row too, leaving only the other address.
        assertEquals(1, adapter(list).getData().size());
        assertEquals("孙八", adapter(list).getData().get(0).getName());
    }

    @Test
    public void choosingAnAddressForAnOrderPostsItBackAndMakesItTheDefault() {
        // Type 1 makes this address the default the order screen shows first.
        saveOnServer("周十", 1);
        saveOnServer("吴一", 0);
        // Order data passed to the confirm screen as its object extra.
        GoodsDetailConfirmBean goods = new GoodsDetailConfirmBean();
        goods.setPid("2");
        goods.setNum("1");
        goods.setPay(1);
        goods.setAtt(201);
        goods.setColor("");
        OrderGoodsConfirmActivity confirm = open(OrderGoodsConfirmActivity.class,
                () -> ActivityNavigator.openActivityWithObject(app(), OrderGoodsConfirmActivity.class, goods));
        TextView address = confirm.findViewById(R.id.head_tv_address);
        // The address line ends with the detail, which saveOnServer built from the name.
        waitUntil("the default address", () -> address.getText().toString().endsWith("周十路1号"));
        address.performClick();
        Intent intent = started(AddressActivity.class);
        // The order screen opens the list with code 2, so a row tap chooses instead of editing.
        assertEquals(2, intent.getIntExtra("code", 0));
        AddressActivity choose = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
        waitUntil("the address list", () -> adapter(choose).getData().size() == 2);
        // Found by name, since the list order is not fixed.
        int position = adapter(choose).getData().get(0).getName().equals("吴一") ? 0 : 1;
        later();
        ((RecyclerView) choose.findViewById(R.id.mRecyclerView)).findViewHolderForAdapterPosition(position).itemView.performClick();
        // Choosing closes the list screen and hands the address back to the order screen.
        waitUntil("the choice", () -> choose.isFinishing());
        waitUntil("the chosen address", () -> address.getText().toString().endsWith("吴一路1号"));
        // The chosen address becomes the default on the server (type 1) and the old default drops
        // to 0.
        assertEquals(1, addressNamed("吴一").get("type").getAsInt());
        assertEquals(0, addressNamed("周十").get("type").getAsInt());
    }

    @Test
    public void anEmptyNameOrPhoneIsRefusedBeforeAnythingIsSent() {
        AddressAddActivity add = open(AddressAddActivity.class, () -> ActivityNavigator.openAddressAdd(app(), 0));
        ((EditText) add.findViewById(R.id.et_phone)).setText(tel);
        ((EditText) add.findViewById(R.id.et_address_detail)).setText("中山路3号");
        later();
        add.findViewById(R.id.btn).performClick();
        // With phone and detail filled but the name empty, the toast asks for the name.
        assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_name)).setText("郑二");
        ((EditText) add.findViewById(R.id.et_phone)).setText("");
        later();
        add.findViewById(R.id.btn).performClick();
        assertEquals("请输入收货人电话", ShadowToast.getTextOfLatestToast());
        // Lets pending work run, so any request that was sent would have reached the server before
        // the checks.
        ShopTestSupport.settle();
        assertFalse(add.isFinishing());
        // Nothing was stored for the customer.
        assertEquals(0, addresses().size());
    }
}
