/*
 * Robolectric tests for the about-us screen, the message centre and its three screens, and the web
 * page screen, checking each list against the server's answer for the same request made with call.
 * Screens start through the Screens rule, and the tests wait for the adapter to load before
 * comparing. Notification tests log in as a fixed account through notifications(), answer a
 * message whose state is 1, and read the result back from the server with serverState. Web page
 * tests drive ShadowWebView directly: they record history, call the WebViewClient, and read the
 * last loaded url or data.
 */
package com.belsatro.shareme.ui;

import static com.belsatro.shareme.ShopTestSupport.call;
import static com.belsatro.shareme.ShopTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.belsatro.shareme.R;
import com.belsatro.shareme.ShopTestSupport;
import com.belsatro.shareme.adapter.AboutWeAdapter;
import com.belsatro.shareme.adapter.InformMsgAdapter;
import com.belsatro.shareme.adapter.LogisticsAssistanAdapter;
import com.belsatro.shareme.adapter.TopLineAdapter;
import com.belsatro.shareme.base.WebViewActivity;
import com.belsatro.shareme.bean.InformMsgBean;
import com.belsatro.shareme.ui.login.RegisterActivity;
import com.belsatro.shareme.ui.mine.AboutWeActivity;
import com.belsatro.shareme.ui.mine.MessageCencerActivity;
import com.belsatro.shareme.ui.msg.InformMsgActivity;
import com.belsatro.shareme.ui.msg.LogisticsAssistantActivity;
import com.belsatro.shareme.ui.msg.TopLineActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** About us, the message centre and its screens (notifications, headlines, logistics) and web pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MessageTest {

    /**
     * Supplies screens.start, the single way these tests launch activities.
     */
    @Rule
    public final ShopTestSupport.Screens screens = new ShopTestSupport.Screens();

    /**
     * Checks that the next activity the from screen asked for is of the given class and starts it
     * with that intent so its extras arrive; if nothing was started, the test fails on the next
     * line.
     */
    private <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return screens.start(screen, intent);
    }

    /**
     * Keeps the array's order, so comparing the result with a list of names also checks the order.
     */
    private static List<String> field(JsonArray list, String key) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : list) out.add(e.getAsJsonObject().get(key).getAsString());
        return out;
    }

    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.act_title_main_content)).getText().toString();
    }

    /**
     * Logs in before the screen starts, so the screen loads that account's messages, and returns
     * only once at least one message has arrived.
     */
    private InformMsgActivity notifications() {
        ShopTestSupport.logIn("13800000001", "123456");
        InformMsgActivity screen = screens.start(InformMsgActivity.class, null);
        InformMsgAdapter adapter = adapter(screen);
        waitUntil("the messages", () -> adapter.getData().size() > 0);
        return screen;
    }

    private static InformMsgAdapter adapter(InformMsgActivity screen) {
        return (InformMsgAdapter) ((RecyclerView) screen.findViewById(R.id.mRecyclerView)).getAdapter();
    }

    /** Adapter position of the first message still awaiting an answer. */
    private static int awaiting(InformMsgAdapter adapter) {
        // A linear scan; with states [2, 1, 3] it returns 1. If no message has state 1, get throws
        // IndexOutOfBoundsException.
        int i = 0;
        while (adapter.getData().get(i).getState() != 1) i++;
        return i;
    }

    private static int serverState(int id) {
        // Only the first page is searched, so a message on a later page ends in the AssertionError
        // below.
        for (JsonElement e : call("User/messlist", "page", "1").getAsJsonObject("data").getAsJsonArray("list")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject().get("state").getAsInt();
        }
        throw new AssertionError("no message " + id);
    }

    @Test
    public void aboutUsListsTheServersEntriesWithTheAppVersionAndOpensOne() throws Exception {
        AboutWeActivity about = screens.start(AboutWeActivity.class, null);
        RecyclerView list = about.findViewById(R.id.mRecyclerView);
        AboutWeAdapter adapter = (AboutWeAdapter) list.getAdapter();
        waitUntil("the entries", () -> adapter.getData().size() > 0);
        // The entry names must match the server's list in order, and the version line must show
        // the installed versionName.
        JsonArray server = call("Article/aboutus").getAsJsonArray("data");
        List<String> names = new ArrayList<>();
        adapter.getData().forEach(e -> names.add(e.getName()));
        assertEquals(field(server, "name"), names);
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        assertEquals("版本号：" + version, ((TextView) about.findViewById(R.id.tv_versions_code)).getText().toString());

        // Idled so the rows are bound before position 1, the second entry, is clicked; its name
        // and url must arrive as the title and url extras.
        shadowOf(Looper.getMainLooper()).idle();
        adapter.getViewByPosition(list, 1, R.id.item).performClick();
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(names.get(1), page.getStringExtra("title"));
        assertEquals(field(server, "url").get(1), page.getStringExtra("url"));
    }

    @Test
    public void theMessageCentreOpensHeadlinesLogisticsAndNotifications() {
        MessageCencerActivity centre = screens.start(MessageCencerActivity.class, null);
        // Parallel arrays: row i must open screen i. The local screens array hides the rule field
        // within this method.
        int[] rows = {R.id.msg_ll_headline, R.id.msg_ll_logistics_assistant, R.id.msg_ll_inform_msg};
        Class<?>[] screens = {TopLineActivity.class, LogisticsAssistantActivity.class, InformMsgActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // Idled before each click so every tap is handled independently.
            shadowOf(Looper.getMainLooper()).idle();
            centre.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void notificationsShowTheAccountsMessagesAndSendTheAnswers() {
        InformMsgActivity screen = notifications();
        InformMsgAdapter adapter = adapter(screen);
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        JsonArray server = call("User/messlist", "page", "1").getAsJsonObject("data").getAsJsonArray("list");
        List<String> titles = new ArrayList<>();
        adapter.getData().forEach(m -> titles.add(m.getTitle()));
        assertEquals(field(server, "title"), titles);

        // Each pair holds a button and the state it must produce: item_btn_two gives 2, shown as
        // "已同意", and item_btn_one gives 3, shown as "已拒绝". awaiting runs again for each pair, so
        // the account needs at least two unanswered messages.
        int[][] answers = {{R.id.item_btn_two, 2}, {R.id.item_btn_one, 3}};
        for (int[] answer : answers) {
            int row = awaiting(adapter);
            InformMsgBean msg = adapter.getData().get(row);
            shadowOf(Looper.getMainLooper()).idle();
            adapter.getViewByPosition(list, row, answer[0]).performClick();
            // The wait watches the same bean object, which the screen updates in place once the
            // server answers.
            waitUntil("the answer", () -> msg.getState() == answer[1]);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(answer[1] == 2 ? "已同意" : "已拒绝",
                    ((TextView) adapter.getViewByPosition(list, row, R.id.item_btn_two)).getText().toString());
            // After an answer, item_btn_two shows the outcome and item_btn_one is hidden but keeps
            // its space.
            assertEquals(View.INVISIBLE, adapter.getViewByPosition(list, row, R.id.item_btn_one).getVisibility());
            // The server's record must agree with what the row shows.
            assertEquals(answer[1], serverState(msg.getId()));
        }
    }

    @Test
    public void headlinesListTheServersNewsAndOpenOneAsAWebPage() {
        TopLineActivity screen = screens.start(TopLineActivity.class, null);
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        TopLineAdapter adapter = (TopLineAdapter) list.getAdapter();
        waitUntil("the headlines", () -> adapter.getData().size() > 0);
        JsonArray server = call("Article/newslist", "page", "1").getAsJsonArray("data");
        List<String> names = new ArrayList<>();
        adapter.getData().forEach(n -> names.add(n.getName()));
        assertEquals(field(server, "name"), names);

        shadowOf(Looper.getMainLooper()).idle();
        // The first headline must open as a web page titled with its name and loading its url.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        WebViewActivity web = open(screen, WebViewActivity.class);
        assertEquals(names.get(0), title(web));
        assertEquals(field(server, "url").get(0), shadowOf((WebView) web.findViewById(R.id.mWebView)).getLastLoadedUrl());
    }

    @Test
    public void theLogisticsAssistantShowsItsEmptyList() {
        LogisticsAssistantActivity screen = screens.start(LogisticsAssistantActivity.class, null);
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        // With nothing to list, the adapter shows exactly one empty view and hides the loading
        // overlay.
        assertEquals(1, ((LogisticsAssistanAdapter) list.getAdapter()).getEmptyViewCount());
        assertEquals(View.VISIBLE, list.getChildAt(0).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.fl_loading).getVisibility());
    }

    @Test
    public void anArticleFromTheServerIsShownAsHtmlUnderItsTitle() {
        RegisterActivity register = screens.start(RegisterActivity.class, null);
        // The agreement link loads the "uxy" article before the web screen starts, hence the wait
        // for a started activity.
        register.findViewById(R.id.tv_agreement).performClick();
        waitUntil("the article", () -> shadowOf(register).peekNextStartedActivity() != null);
        WebViewActivity web = open(register, WebViewActivity.class);
        JsonObject article = call("Article/getinfo", "type", "uxy").getAsJsonObject("data");
        assertEquals(article.get("title").getAsString(), title(web));
        // The article arrives through loadDataWithBaseURL. Only the text parsed by Jsoup is
        // compared, so the screen's added markup is ignored, but it must contain a font-size
        // style.
        String html = shadowOf((WebView) web.findViewById(R.id.mWebView)).getLastLoadDataWithBaseURL().data;
        String text = org.jsoup.Jsoup.parse(article.get("content").getAsString()).text();
        assertEquals(text, org.jsoup.Jsoup.parse(html).text());
        assertTrue(html, html.contains("font-size:"));
    }

    @Test
    public void aWebPageFollowsALinkGoesBackAndCloses() {
        String url = field(call("Article/newslist", "page", "1").getAsJsonArray("data"), "url").get(0);
        Intent intent = new Intent(ShopTestSupport.app(), WebViewActivity.class).putExtra("title", "头条").putExtra("url", url);
        WebViewActivity web = screens.start(WebViewActivity.class, intent);
        WebView view = web.findViewById(R.id.mWebView);
        ShadowWebView engine = shadowOf(view);
        // Robolectric's WebView keeps no history: the test records each page the engine loaded.
        engine.pushEntryToHistory(url);
        // The close button stays hidden while the first page is showing.
        View close = web.findViewById(R.id.act_title_main_close);
        assertEquals(View.GONE, close.getVisibility());
        String link = url + "/more";
        // Called directly, as a tapped link would call it; the screen must load the link itself
        // and reveal close.
        engine.getWebViewClient().shouldOverrideUrlLoading(view, link);
        assertEquals(link, engine.getLastLoadedUrl());
        assertEquals(View.VISIBLE, close.getVisibility());
        engine.pushEntryToHistory(link);

        // The left button goes back one page rather than closing the screen.
        web.getLeftButton().performClick();
        assertEquals(url, view.getOriginalUrl());
        assertFalse(web.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        // Close finishes the screen even though a page is still loaded.
        close.performClick();
        assertTrue(web.isFinishing());
    }

    /**
     * Another client answers a message behind the screen's back. A later tap is refused with
     * "该消息已处理", the row's bean stays at state 1, and the server keeps the earlier answer.
     */
    @Test
    public void anAnswerToAMessageAlreadyAnsweredElsewhereIsRefused() {
        InformMsgActivity screen = notifications();
        InformMsgAdapter adapter = adapter(screen);
        RecyclerView list = screen.findViewById(R.id.mRecyclerView);
        int row = awaiting(adapter);
        InformMsgBean msg = adapter.getData().get(row);
        // Answered directly on the server with type "1", which the server records as state 2, as
        // the last assertion checks.
        call("User/messcom", "id", String.valueOf(msg.getId()), "type", "1");
        shadowOf(Looper.getMainLooper()).idle();
        adapter.getViewByPosition(list, row, R.id.item_btn_one).performClick();
        waitUntil("the refusal", () -> "该消息已处理".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, msg.getState());
        assertEquals(2, serverState(msg.getId()));
    }
}
