// Stand-in for the shop server: the shopping bag (per session, per account once logged in) and
// orders (confirm, place, bill, list, cancel, remind, receive, review, delete, buy again, tracking).
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class ShopApi extends Api {

    /** An order not yet placed: one shipping group (same country and transport) or one gift pack. */
    static class Draft {
        String ids;
        Store.Transport tr;
        List<Store.Line> lines = new ArrayList<>();
        List<Store.CartItem> from = new ArrayList<>();
        double goods, postage;
        int types, pid;
    }

    ShopApi(ShopServer srv) {
        super(srv);
        srv.on("Car/getnum", r -> m("num", count(st.cart(r.s))));
        srv.on("Car/addcar", this::addToCart);
        srv.on("Car/clist", this::cartList);
        srv.on("Car/blist", r -> {
            List<Store.Goods> list = new ArrayList<>();
            List<String> brands = new ArrayList<>(), inCart = new ArrayList<>();
            for (Store.CartItem c : st.cart(r.s)) {
                inCart.add(c.gid);
                brands.add(st.goods.get(c.gid).brand);
            }
            for (Store.Goods g : st.goods.values()) {
                if (brands.isEmpty() ? g.sales >= 300 : brands.contains(g.brand) && !inCart.contains(g.id)) list.add(g);
            }
            return m("list", page(cards(list, r.acc), 1, 6));
        });
        srv.on("Car/cgnum", r -> {
            Store.CartItem c = cartItem(r, r.str("caid"));
            c.num = quantity(r.num("num", 0), Store.spec(st.goods.get(c.gid), c.att));
            r.msg = "数量已修改";
            return m("num", c.num);
        });
        srv.on("Car/cgatt", this::changeAttribute);
        srv.on("Car/delcar", r -> {
            List<String> ids = ids(r.str("caid"));
            if (!st.cart(r.s).removeIf(c -> ids.contains(c.caid))) throw err("购物袋中没有该商品");
            r.msg = "已从购物袋删除";
            return m("num", count(st.cart(r.s)));
        });
        srv.on("Orders/onum", r -> {
            List<String> states = Arrays.asList("9", "1", "3", "10");
            int[] n = new int[4];
            for (Store.Order o : orders(r.login())) if (states.contains(o.state)) n[states.indexOf(o.state)]++;
            return m("pay", n[0], "sent", n[1], "get", n[2], "ping", n[3]);
        });
        srv.on("Orders/gdconfirm", r -> confirm(r.login(), r.num("addrid", 0),
                Arrays.asList(fromGoods(r.str("gid"), r.str("num"), r.num("type", 0), r.str("color"), r.num("att", 0)))));
        srv.on("Orders/caconfirm", r -> confirm(r.login(), r.num("addrid", 0), fromCart(r, ids(r.str("caid")))));
        srv.on("Orders/pkconfirm", r -> confirm(realName(r), r.num("addrid", 0), Arrays.asList(fromPack(r.num("pid", 0)))));
        srv.on("Orders/pay", this::placeOrders);
        srv.on("Orders/gopay", r -> {
            Store.Account a = r.login();
            if (r.num("type", -1) != 0 && r.num("type", -1) != 1) throw err("请选择支付方式");
            double total = 0;
            StringBuilder no = new StringBuilder();
            for (String id : ids(r.str("info"))) {
                Store.Order o = order(a, id);
                if (!o.state.equals("9")) throw err("订单" + o.sn + "不是待付款状态");
                total += o.total();
                no.append(o.id);
            }
            if (no.length() == 0) throw err("请选择要支付的订单");
            r.msg = "请完成支付";
            return bill("OD" + no, total, "订单");
        });
        srv.on("Orders/olist", r -> {
            String[][] byType = {{}, {"9"}, {"0", "1", "2"}, {"3"}, {"10"}};
            int type = r.num("type", 0);
            List<Object> list = new ArrayList<>();
            for (Store.Order o : orders(r.login())) {
                if (type <= 0 || type >= byType.length || Arrays.asList(byType[type]).contains(o.state)) {
                    list.add(m("id", o.id, "sn", o.sn, "time", o.addtime, "state", o.state, "types", o.types,
                            "price", money(o.total()), "dlist", goodsBeans(o)));
                }
            }
            return m("list", page(list, r.num("page", 1), PAGE));
        });
        srv.on("Orders/cancel", r -> {
            Store.Order o = order(r.login(), r.str("id"));
            if (!o.state.equals("9")) throw err("只有待付款的订单可以取消");
            release(r.acc, o);
            r.msg = "订单已取消";
            return null;
        });
        srv.on("Orders/clock", r -> {
            Store.Order o = order(r.login(), r.str("id"));
            if (!o.state.equals("1")) throw err("该订单不在待发货状态");
            r.msg = "已提醒卖家尽快发货";
            return null;
        });
        srv.on("Orders/tkgoods", r -> {
            Store.Order o = order(r.login(), r.str("id"));
            if (!o.state.equals("3")) throw err("该订单不在待收货状态");
            o.state = "10";
            r.msg = "已确认收货";
            return null;
        });
        srv.on("Orders/del", r -> {
            Store.Order o = order(r.login(), r.str("id"));
            if (!Arrays.asList("4", "10", "-1", "9").contains(o.state)) throw err("当前订单不能删除");
            if (o.state.equals("9")) release(r.acc, o);
            o.deleted = true;
            r.msg = "订单已删除";
            return null;
        });
        srv.on("Orders/details", r -> {
            Store.Order o = order(r.login(), r.str("id"));
            return m("postage", money(o.postage), "integral", money(o.cash), "gprice", money(o.total()),
                    "uanme", o.uname, "tel", o.utel, "addr", o.addr, "sn", o.sn, "time", o.addtime, "state", o.state,
                    "remark", o.remark, "glist", goodsBeans(o));
        });
        srv.on("Orders/package", r -> {
            Store.Order o = order(r.login(), r.str("id"));
            for (Store.Line l : o.lines) {
                Store.Goods g = st.goods.get(l.gid);
                String color = "";
                for (int i = 0; i < g.colors.size(); i++) if (g.colors.get(i).get(0).equals(l.color)) color = String.valueOf(i + 1);
                int tr = g.tr.get(0);
                for (Store.Transport t : st.transports.values()) if (t.name.equals(o.transport) && g.tr.contains(t.id)) tr = t.id;
                putInCart(st.cart(r.s), g, Store.spec(g, l.spec), color, tr, l.num);
            }
            r.msg = "已重新加入购物袋";
            return m("list", goodsBeans(o), "num", count(st.cart(r.s)));
        });
        srv.on("Orders/collinfo", r -> {
            Store.Order o = order(r.login(), r.str("id"));
            return m("uanme", o.uname, "tel", o.utel, "addr", o.addr, "sn", o.sn, "addtime", o.addtime,
                    "paytime", o.paytime, "stime", o.stime);
        });
        srv.on("Orders/llist", r -> {
            Store.Order o = order(r.login(), r.str("id"));
            if (o.stime.isEmpty()) throw err("订单尚未发货");
            List<Object> list = new ArrayList<>();
            if (!o.state.equals("3")) list.add(m("time", "", "day", "", "name", "包裹已签收，感谢使用顺丰速运"));
            list.add(m("time", o.stime.substring(11, 16), "day", o.stime.substring(0, 10),
                    "name", "顺丰速运已揽收，运单号" + o.number + "，查询电话95338"));
            return m("name", "顺丰速运", "state", o.state.equals("3") ? "运输中" : "已签收", "number", o.number,
                    "tel", "95338", "img", img("img/logistics/sf.png"), "list", list);
        });
        srv.on("Orders/ping", this::review);
    }

    private static int count(List<Store.CartItem> cart) {
        int n = 0;
        for (Store.CartItem c : cart) n += c.num;
        return n;
    }

    private List<Store.Order> orders(Store.Account a) {
        List<Store.Order> list = new ArrayList<>();
        for (Store.Order o : st.orders.values()) if (o.tel.equals(a.tel) && !o.deleted) list.add(0, o);
        return list;
    }

    private Store.Order order(Store.Account a, String id) throws ShopServer.ApiError {
        Store.Order o = st.orders.get(id);
        if (o == null || o.deleted || !o.tel.equals(a.tel)) throw err("订单不存在");
        return o;
    }

    private Store.Account realName(ShopServer.Req r) throws ShopServer.ApiError {
        Store.Account a = member(r);
        if (a.realname == 0) throw new ShopServer.ApiError(500, "购买礼包前请先完成实名认证");
        return a;
    }

    private Store.CartItem cartItem(ShopServer.Req r, String caid) throws ShopServer.ApiError {
        for (Store.CartItem c : st.cart(r.s)) if (c.caid.equals(caid)) return c;
        throw err("购物袋中没有该商品");
    }

    private static int quantity(int num, Store.Spec spec) throws ShopServer.ApiError {
        if (num < 1) throw err("数量不能少于1件");
        if (num > spec.s) throw err(spec.s == 0 ? "该规格已售罄" : "库存不足，仅剩" + spec.s + "件");
        return num;
    }

    /** Spec, colour and transport as chosen in the app's popup, checked against the goods. */
    private Store.Spec spec(Store.Goods g, int att) throws ShopServer.ApiError {
        Store.Spec s = Store.spec(g, att);
        if (s == null) throw err("请选择规格");
        return s;
    }

    private static String color(Store.Goods g, String color) throws ShopServer.ApiError {
        if (g.colors.isEmpty()) return "";
        if (Store.colorName(g, color.matches("\\d+") ? color : "").isEmpty()) throw err("请选择颜色");
        return color;
    }

    private Store.Transport transport(Store.Goods g, int id) throws ShopServer.ApiError {
        if (!g.tr.contains(id)) throw err("请选择发货方式");
        return st.transports.get(id);
    }

    private Object addToCart(ShopServer.Req r) throws ShopServer.ApiError {
        Store.Goods g = goods(r.str("id"));
        Store.Spec s = spec(g, r.num("att", 0));
        String color = color(g, r.str("color"));
        int tr = transport(g, r.num("pay", 0)).id;
        List<Store.CartItem> cart = st.cart(r.s);
        int num = r.num("num", 0);
        if (num < 1) throw err("数量不能少于1件");
        putInCart(cart, g, s, color, tr, num);
        r.msg = "加入购物袋成功";
        return m("num", count(cart));
    }

    /** Adds num to the bag's line of the same goods, spec, colour and transport, or to a new line. */
    private void putInCart(List<Store.CartItem> cart, Store.Goods g, Store.Spec s, String color, int tr, int num)
            throws ShopServer.ApiError {
        Store.CartItem line = Store.sameLine(cart, g.id, s.id, color, tr);
        quantity(num + (line == null ? 0 : line.num), s);
        if (line == null) {
            line = new Store.CartItem();
            line.caid = String.valueOf(st.nextId());
            line.gid = g.id;
            line.att = s.id;
            line.color = color;
            line.tr = tr;
            cart.add(line);
        }
        line.num += num;
    }

    /** An unpaid order gives back its stock and the points it used. */
    private void release(Store.Account a, Store.Order o) {
        o.state = "-1";
        for (Store.Line l : o.lines) Store.spec(st.goods.get(l.gid), l.spec).s += l.num;
        a.cash += o.cash;
    }

    private Object changeAttribute(ShopServer.Req r) throws ShopServer.ApiError {
        Store.CartItem c = cartItem(r, r.str("caid"));
        Store.Goods g = st.goods.get(c.gid);
        Store.Spec s = spec(g, r.num("attid", 0));
        String color = color(g, r.str("color"));
        List<Store.CartItem> cart = st.cart(r.s);
        Store.CartItem same = Store.sameLine(cart, g.id, s.id, color, c.tr);
        int num = quantity(r.num("num", c.num) + (same != null && same != c ? same.num : 0), s);
        if (same != null && same != c) cart.remove(same);
        c.att = s.id;
        c.color = color;
        c.num = num;
        r.msg = "规格已修改";
        return m("num", c.num);
    }

    private List<Object> rules(Store.Goods g) {
        List<Object> list = new ArrayList<>();
        for (Store.Rule rule : st.brands.get(g.brand).free) list.add(m("type", rule.type, "num", rule.num, "name", rule.name));
        return list;
    }

    /** Car/clist: the bag grouped by the goods' country. */
    private Object cartList(ShopServer.Req r) {
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        for (Store.CartItem c : st.cart(r.s)) {
            Store.Goods g = st.goods.get(c.gid);
            Store.Spec s = Store.spec(g, c.att);
            groups.computeIfAbsent(st.countryOf(g).id, k -> new ArrayList<>()).add(m("caid", c.caid, "gid", g.id,
                    "name", g.name, "img", images(g).get(0), "color", Store.colorName(g, c.color), "att", s.n,
                    "price", s.p, "num", c.num, "repertory", s.s, "over", s.s == 0 ? 1 : 0, "weight", g.w,
                    "postagefree", rules(g)));
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : groups.entrySet()) {
            Store.Country c = st.countries.get(e.getKey());
            list.add(m("country", c.name, "countryimg", img(c.img), "glist", e.getValue()));
        }
        return m("list", list);
    }

    private Store.Line line(Store.Goods g, Store.Spec s, String color, int num) {
        Store.Line l = new Store.Line();
        l.gid = g.id;
        l.name = g.name;
        l.img = images(g).get(0);
        l.spec = s.id;
        l.att = s.n;
        l.color = Store.colorName(g, color);
        l.num = num;
        l.price = s.p;
        return l;
    }

    /** A line ships free when it meets one of its brand's rules; a group pays postage unless all lines do. */
    private void price(Draft d) {
        boolean free = true;
        for (Store.Line l : d.lines) {
            Store.Goods g = st.goods.get(l.gid);
            boolean met = false;
            for (Store.Rule rule : st.brands.get(g.brand).free) {
                double v = rule.type.equals("fnum") ? l.num : rule.type.equals("fprice") ? l.price : g.w * l.num;
                met |= v >= rule.num;
            }
            free &= met;
            if (d.types == 0) d.goods += l.price * l.num;
        }
        d.postage = free ? 0 : d.tr.postage;
    }

    private Draft fromGoods(String gid, String num, int tr, String color, int att) throws ShopServer.ApiError {
        Store.Goods g = goods(gid);
        Store.Spec s = spec(g, att);
        int n = quantity(num.matches("\\d+") ? Integer.parseInt(num) : 0, s);
        Draft d = new Draft();
        d.ids = g.id;
        d.tr = transport(g, tr);
        d.lines.add(line(g, s, color(g, color), n));
        price(d);
        return d;
    }

    private List<Draft> fromCart(ShopServer.Req r, List<String> caids) throws ShopServer.ApiError {
        Map<String, Draft> groups = new LinkedHashMap<>();
        for (String caid : caids) {
            Store.CartItem c = cartItem(r, caid);
            Store.Goods g = st.goods.get(c.gid);
            Store.Spec s = Store.spec(g, c.att);
            quantity(c.num, s);
            Draft d = groups.computeIfAbsent(st.countryOf(g).id + "/" + c.tr, k -> new Draft());
            d.ids = d.ids == null ? c.caid : d.ids + "," + c.caid;
            d.tr = st.transports.get(c.tr);
            d.lines.add(line(g, s, c.color, c.num));
            d.from.add(c);
        }
        if (groups.isEmpty()) throw err("请选择要结算的商品");
        for (Draft d : groups.values()) price(d);
        return new ArrayList<>(groups.values());
    }

    private Draft fromPack(int pid) throws ShopServer.ApiError {
        Store.Pack p = CatalogApi.pack(st, pid);
        Draft d = new Draft();
        d.ids = String.valueOf(p.id);
        d.types = 1;
        d.pid = p.id;
        d.tr = st.transports.values().iterator().next();
        for (Store.PackItem item : p.goods) {
            Store.Goods g = st.goods.get(item.g);
            Store.Spec s = Store.spec(g, item.a);
            quantity(item.n, s);
            d.lines.add(line(g, s, "", item.n));
        }
        d.goods = p.price;
        d.postage = 0;
        return d;
    }

    /** OrderConfirmBean of Orders/gdconfirm, caconfirm and pkconfirm. */
    private Object confirm(Store.Account a, int addrid, List<Draft> drafts) {
        List<Object> list = new ArrayList<>();
        double all = 0;
        for (Draft d : drafts) {
            List<Object> glist = new ArrayList<>();
            for (Store.Line l : d.lines) {
                glist.add(m("name", l.name, "color", l.color, "att", l.att, "price", money(l.price), "num", String.valueOf(l.num), "img", l.img));
            }
            all += d.goods + d.postage;
            list.add(m("ids", d.ids, "transport", d.tr.name, "postagepay", money(d.postage), "priceall", money(d.goods + d.postage), "glist", glist));
        }
        Store.Address ad = st.address(a, addrid);
        return m("address", ad == null ? null : address(ad), "priceall", money(all), "cash", money(a.cash), "list", list);
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Orders/pay: turns the confirmed groups into unpaid orders (state "9"), stock reserved. */
    private Object placeOrders(ShopServer.Req r) throws ShopServer.ApiError {
        Store.Account a = r.login();
        Store.Address ad = st.address(a, r.num("addrid", 0));
        if (ad == null) throw err("请先添加收货地址");
        JsonArray info;
        try {
            info = new JsonParser().parse(r.str("info")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw err("订单信息有误");
        }
        int come = r.num("come", 0);
        if (come == 2) realName(r);
        List<Draft> drafts = new ArrayList<>();
        List<JsonObject> extra = new ArrayList<>();
        for (JsonElement e : info) {
            JsonObject o = e.getAsJsonObject();
            List<Draft> ds = come == 1 ? fromCart(r, ids(s(o, "ids")))
                    : Arrays.asList(come == 2 ? fromPack(Integer.parseInt("0" + s(o, "ids").replaceAll("\\D", "")))
                    : fromGoods(s(o, "ids"), s(o, "num"), Integer.parseInt("0" + s(o, "transport").replaceAll("\\D", "")),
                    s(o, "color"), Integer.parseInt("0" + s(o, "att").replaceAll("\\D", ""))));
            for (Draft d : ds) {
                drafts.add(d);
                extra.add(o);
            }
        }
        if (drafts.isEmpty()) throw err("请选择要购买的商品");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < drafts.size(); i++) {
            Draft d = drafts.get(i);
            Store.Order o = new Store.Order();
            o.id = String.valueOf(st.nextId());
            o.sn = "SN" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + o.id;
            o.tel = a.tel;
            o.state = "9";
            o.types = d.types;
            o.pid = d.pid;
            o.remark = s(extra.get(i), "remark");
            o.transport = d.tr.name;
            o.uname = ad.name;
            o.utel = ad.tel;
            o.addr = st.addressText(ad);
            o.addtime = st.now();
            o.goods = d.goods;
            o.postage = d.postage;
            if (s(extra.get(i), "nm").equals("1")) {
                o.cash = Math.min(a.cash, d.goods + d.postage);
                a.cash -= o.cash;
            }
            for (Store.Line l : d.lines) {
                Store.Goods g = st.goods.get(l.gid);
                Store.spec(g, l.spec).s -= l.num;
                g.sales += l.num;
                l.did = String.valueOf(st.nextId());
                o.lines.add(l);
            }
            st.cart(r.s).removeAll(d.from);
            st.orders.put(o.id, o);
            ids.add(o.id);
        }
        r.msg = "下单成功，请尽快付款";
        return m("state", 0, "list", ids);
    }

    private List<Object> goodsBeans(Store.Order o) {
        List<Object> list = new ArrayList<>();
        for (Store.Line l : o.lines) {
            list.add(m("id", o.id, "state", o.state, "types", o.types, "gid", o.types == 1 ? o.pid : Integer.parseInt(l.gid),
                    "did", l.did, "name", l.name, "img", l.img, "color", l.color, "att", l.att,
                    "num", String.valueOf(l.num), "price", money(l.price)));
        }
        return list;
    }

    /** Orders/ping: info = [{did, content, star}], pictures under img{did}_{i}. */
    private Object review(ShopServer.Req r) throws ShopServer.ApiError {
        Store.Account a = r.login();
        JsonArray info;
        try {
            info = new JsonParser().parse(r.str("info")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw err("评价内容有误");
        }
        List<Store.Order> touched = new ArrayList<>();
        for (JsonElement e : info) {
            JsonObject o = e.getAsJsonObject();
            Store.Order order = null;
            Store.Line line = null;
            for (Store.Order x : orders(a)) for (Store.Line l : x.lines) if (l.did.equals(s(o, "did"))) { order = x; line = l; }
            if (line == null || !order.state.equals("10") || line.rated) throw err("该商品不能评价");
            Store.Comment c = new Store.Comment();
            c.goods = line.gid;
            c.name = a.name;
            c.headpic = a.img;
            c.content = s(o, "content");
            c.star = Math.max(1, Math.min(5, (int) Double.parseDouble("0" + s(o, "star").replaceAll("[^\\d.]", ""))));
            c.time = st.now().substring(0, 10);
            c.color = line.color;
            c.att = line.att;
            for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
                if (f.getKey().startsWith("img" + line.did + "_") && f.getValue().length > 0) {
                    String path = "upload/review-" + line.did + "-" + st.nextId() + ".jpg";
                    st.uploads.put(path, f.getValue());
                    c.imgs.add(path);
                }
            }
            st.comments.add(0, c);
            line.rated = true;
            touched.add(order);
        }
        for (Store.Order o : touched) {
            boolean all = true;
            for (Store.Line l : o.lines) all &= l.rated;
            if (all) o.state = "4";
        }
        r.msg = "评价成功";
        return null;
    }
}
