// Stand-in for the shop server: information endpoints (the "about us" entries, headlines) and each
// account's notification messages, whose requests the user accepts or declines. Seeded from the
// "about", "news" and "messages" parts of /shopserver/seed.json.
package shopserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

class InfoApi extends Api {

    static class Entry { String name, info, time, img, url; }

    /** state: 0 a notice, 1 a request awaiting an answer, 2 accepted, 3 declined. */
    static class Message { int id, state; String tel, title, content, time; }

    static class Seed { List<Entry> about, news; List<Message> messages; }

    private final Seed seed;

    InfoApi(ShopServer srv) {
        super(srv);
        try (InputStream in = InfoApi.class.getResourceAsStream("/shopserver/seed.json")) {
            seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (int i = 0; i < seed.messages.size(); i++) seed.messages.get(i).id = i + 1;
        srv.on("Article/aboutus", r -> {
            List<Object> list = new ArrayList<>();
            for (Entry e : seed.about) list.add(m("name", e.name, "url", img(e.url)));
            return list;
        });
        srv.on("Article/newslist", r -> {
            List<Object> list = new ArrayList<>();
            for (Entry e : seed.news) {
                list.add(m("name", e.name, "info", e.info, "time", e.time, "img", img(e.img), "url", img(e.url)));
            }
            return page(list, r.num("page", 1), PAGE);
        });
        srv.on("User/messlist", r -> {
            String tel = r.login().tel;
            List<Object> list = new ArrayList<>();
            for (Message x : seed.messages) {
                if (x.tel.equals(tel)) {
                    list.add(m("id", x.id, "title", x.title, "content", x.content, "time", x.time, "state", x.state));
                }
            }
            return m("list", page(list, r.num("page", 1), PAGE));
        });
        srv.on("User/messcom", r -> {
            String tel = r.login().tel;
            Message msg = null;
            for (Message x : seed.messages) if (x.id == r.num("id", 0) && x.tel.equals(tel)) msg = x;
            if (msg == null) throw err("消息不存在");
            if (msg.state != 1) throw err("该消息已处理");
            int type = r.num("type", -1);
            if (type != 0 && type != 1) throw err("操作类型错误");
            msg.state = type == 1 ? 2 : 3;
            r.msg = type == 1 ? "已同意" : "已拒绝";
            return m("state", msg.state);
        });
    }
}
