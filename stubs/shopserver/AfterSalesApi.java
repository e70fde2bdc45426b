// Stand-in for the shop server: after-sales (returns and exchanges of received order lines, with their
// records moving through states), refunds of paid, unshipped order lines, help articles and feedback.
// Policy texts, reasons and help articles come from the "service" and "help" parts of seed.json.
package shopserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AfterSalesApi extends Api {

    static class Service { String tel, returngoods, exchangegoods, pname, ptel, paddr; List<List<String>> reasons; List<String> goodsStates, refundReasons; }

    static class HelpItem { String name, content; }

    static class HelpCat { int type; String name; List<HelpItem> list; }

    static class Seed { Service service; List<HelpCat> help; }

    /** One return (type 0) or exchange (type 1) of an order line; state indexes STATES. */
    static class Rec {
        int id, type, num, state;
        String sn, tel, reason, remark, number = "";
        double postage, diff;
        Store.Order o;
        Store.Line l;
        List<String> imgs;
        boolean deleted;
    }

    static class Refund { String status, reason, remark; double amount; int state = 1; List<String> imgs; }

    static final String[] STATES = {"待审核", "请支付差价和邮费", "请寄回商品并填写快递单号", "商品寄回中，等待商家收货",
            "退货完成，退款已原路退回", "换货完成", "已取消", "换货商品已发出，请确认收货"};

    private final Service svc;
    private final List<HelpCat> help;
    private final Map<Integer, Rec> recs = new LinkedHashMap<>();
    private final Map<String, Refund> refunds = new HashMap<>();
    private final List<Map<String, Object>> feedback = new ArrayList<>();

    AfterSalesApi(ShopServer srv) {
        super(srv);
        try (InputStream in = AfterSalesApi.class.getResourceAsStream("/shopserver/seed.json")) {
            Seed seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
            svc = seed.service;
            help = seed.help;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        srv.on("Orders/over", r -> {
            Store.Account a = r.login();
            String name = r.str("name");
            List<Object> list = new ArrayList<>();
            for (Store.Order o : st.orders.values()) {
                if (!o.tel.equals(a.tel) || o.deleted || !received(o) || !(o.sn.contains(name) || names(o).contains(name))) continue;
                List<Object> dlist = new ArrayList<>();
                for (Store.Line l : o.lines) {
                    dlist.add(m("id", o.id, "did", l.did, "gid", Integer.parseInt(l.gid), "types", o.types, "name", l.name,
                            "img", l.img, "color", l.color, "att", l.att, "num", String.valueOf(l.num),
                            "price", money(l.price), "state", record(l.did) == null ? "0" : "1"));
                }
                list.add(0, m("id", o.id, "sn", o.sn, "time", o.addtime, "state", o.state, "types", o.types,
                        "price", money(o.total()), "dlist", dlist));
            }
            return m("list", page(list, r.num("page", 1), PAGE));
        });
        srv.on("Orders/gdinfo", this::goodsInfo);
        srv.on("Orders/refunds", this::apply);
        srv.on("Orders/overlist", r -> {
            Store.Account a = r.login();
            String name = r.str("name");
            List<Object> list = new ArrayList<>();
            for (Rec x : recs.values()) {
                if (!x.tel.equals(a.tel) || x.deleted || x.type != r.num("type", 0)
                        || !(x.sn.contains(name) || x.l.name.contains(name))) continue;
                list.add(0, m("id", x.id, "state", x.state, "type", x.type, "img", x.l.img, "sn", x.sn, "name", x.l.name,
                        "price", money(x.l.price), "num", "x" + x.num, "statetext", STATES[x.state],
                        "remark", "申请原因：" + x.reason + (x.remark.isEmpty() ? "" : "<br>" + x.remark)));
            }
            return m("list", page(list, r.num("page", 1), PAGE));
        });
        srv.on("Orders/qxoverlist", r -> {
            Rec x = rec(r);
            if (x.state > 2) throw err("当前状态不能取消申请");
            x.state = 6;
            r.msg = "已取消申请";
            return null;
        });
        srv.on("Orders/deloverlist", r -> {
            Rec x = rec(r);
            if (x.state < 4 || x.state > 6) throw err("售后尚未完成，不能删除");
            x.deleted = true;
            r.msg = "记录已删除";
            return null;
        });
        srv.on("Orders/figconfirm", r -> {
            Rec x = rec(r);
            if (x.state != 1) throw err("该售后无需支付差价和邮费");
            // Paying this bill changes nothing by itself; in this class the record leaves state 1
            // only when markPaid is called.
            Map<String, Object> bill = bill("AS" + x.id, x.diff + x.postage, "售后差价和邮费");
            bill.put("difference", money(x.diff));
            bill.put("postage", money(x.postage));
            return bill;
        });
        srv.on("Orders/jhinfo", r -> {
            Rec x = rec(r);
            return m("img", x.l.img, "name", x.l.name, "price", money(x.l.price), "num", "x" + x.l.num,
                    "rnum", String.valueOf(x.num), "pname", svc.pname, "ptel", svc.ptel, "paddr", svc.paddr);
        });
        srv.on("Orders/jhodd", r -> {
            Rec x = rec(r);
            if (r.str("number").isEmpty()) throw err("请填写快递单号");
            if (x.state != 2) throw err(x.state == 1 ? "请先支付差价和邮费" : "当前状态不能填写单号");
            x.number = r.str("number");
            // The tracking number is only stored and never followed; the record waits at state 3
            // until markReceived is called.
            x.state = 3;
            r.msg = "单号已提交，商家收货后将为您处理";
            return null;
        });
        ShopServer.Handler orderReceipt = srv.route("Orders/tkgoods");
        srv.on("Orders/tkgoods", r -> {
            if (!recs.containsKey(r.num("id", 0))) return orderReceipt.handle(r);
            Rec x = rec(r);
            if (x.state != 7) throw err("当前状态不能确认收货");
            x.state = 5;
            r.msg = "已确认收货，换货完成";
            return null;
        });
        ShopServer.Handler details = srv.route("Orders/details");
        srv.on("Orders/details", r -> {
            // The goods rows carry each line's refund state: 0 none, 1 under review, 2 approved.
            @SuppressWarnings("unchecked")
            Map<String, Object> out = (Map<String, Object>) details.handle(r);
            for (Object g : (List<?>) out.get("glist")) {
                @SuppressWarnings("unchecked")
                Map<String, Object> row = (Map<String, Object>) g;
                Refund f = refunds.get(String.valueOf(row.get("did")));
                row.put("state", f == null ? "0" : String.valueOf(f.state));
            }
            return out;
        });
        srv.on("Orders/tkan", this::refund);
        srv.on("Article/hlist", r -> {
            List<Object> tlist = new ArrayList<>(), list = new ArrayList<>();
            for (HelpCat c : help) {
                tlist.add(m("name", c.name, "type", c.type));
                if (c.type == r.num("type", 0)) for (HelpItem i : c.list) list.add(m("name", i.name, "url", i.content));
            }
            return m("tlist", tlist, "list", list);
        });
        srv.on("shopapp/User/fank", r -> {
            if (r.str("content").isEmpty()) throw err("请描述您遇到的问题");
            List<String> imgs = uploads(r, "feedback-" + st.nextId());
            feedback.add(m("tel", r.acc == null ? "" : r.acc.tel, "name", r.str("name"), "content", r.str("content"),
                    "imgs", imgs, "time", st.now()));
            r.msg = "感谢反馈！已收到您关于「" + r.str("name") + "」的反馈" + (imgs.isEmpty() ? "" : "及" + imgs.size() + "张图片");
            return null;
        });
    }

    private static boolean received(Store.Order o) {
        return o.state.equals("10") || o.state.equals("4");
    }

    private static String names(Store.Order o) {
        StringBuilder sb = new StringBuilder();
        for (Store.Line l : o.lines) sb.append(l.name).append('\n');
        return sb.toString();
    }

    /** The live (not cancelled) after-sales record of a line, or null. */
    private Rec record(String did) {
        for (Rec x : recs.values()) if (x.l.did.equals(did) && x.state != 6) return x;
        return null;
    }

    private Rec rec(ShopServer.Req r) throws ShopServer.ApiError {
        Store.Account a = r.login();
        Rec x = recs.get(r.num("id", 0));
        if (x == null || x.deleted || !x.tel.equals(a.tel)) throw err("售后记录不存在");
        return x;
    }

    private Store.Order orderOf(ShopServer.Req r) throws ShopServer.ApiError {
        Store.Account a = r.login();
        for (Store.Order o : st.orders.values()) {
            if (o.tel.equals(a.tel) && !o.deleted) for (Store.Line l : o.lines) if (l.did.equals(r.str("did"))) return o;
        }
        throw err("订单商品不存在");
    }

    private static Store.Line lineOf(Store.Order o, String did) {
        for (Store.Line l : o.lines) if (l.did.equals(did)) return l;
        return null;
    }

    private List<String> uploads(ShopServer.Req r, String prefix) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, byte[]> f : r.files.entrySet()) {
            if (!f.getKey().matches("img\\d+") || f.getValue().length == 0) continue;
            String path = "upload/" + prefix + "-" + out.size() + ".jpg";
            st.uploads.put(path, f.getValue());
            out.add(path);
        }
        return out;
    }

    /** RefundBean: type 0/1 return or exchange form, 4 after-sales entry, 2 refund form. */
    private Object goodsInfo(ShopServer.Req r) throws ShopServer.ApiError {
        Store.Order o = orderOf(r);
        Store.Line l = lineOf(o, r.str("did"));
        int type = r.num("type", -1);
        if (type == 2 ? !Arrays.asList("0", "1", "2").contains(o.state) : !received(o)) {
            throw err(type == 2 ? "该订单当前不能退款" : "确认收货后才能申请售后");
        }
        Map<String, Object> d = m("did", Integer.parseInt(l.did), "type", type, "num", l.num, "name", l.name, "img", l.img,
                "price", money(l.price), "priceall", money(l.price * l.num), "color", l.color, "attr", l.att,
                "sn", o.sn, "time", o.addtime);
        if (type == 2) {
            d.put("info", m("goods", svc.goodsStates, "money", svc.refundReasons));
        } else if (type == 4) {
            d.putAll(m("returngoods", svc.returngoods, "exchangegoods", svc.exchangegoods, "tel", svc.tel));
        } else if (type == 0 || type == 1) {
            d.put("info", m("orders", svc.reasons.get(type)));
        } else {
            throw err("请选择售后类型");
        }
        return d;
    }

    /** Orders/refunds: a return or exchange, reviewed at once; an exchange first pays postage and any price rise. */
    private Object apply(ShopServer.Req r) throws ShopServer.ApiError {
        Store.Order o = orderOf(r);
        Store.Line l = lineOf(o, r.str("did"));
        int type = r.num("type", -1), num = r.num("num", 0);
        if (!received(o)) throw err("确认收货后才能申请售后");
        if (type != 0 && type != 1) throw err("请选择退货或换货");
        if (num < 1 || num > l.num) throw err("申请数量应为1到" + l.num + "件");
        if (r.str("reason").isEmpty()) throw err("请选择申请原因");
        if (record(l.did) != null) throw err("该商品已在售后处理中");
        Rec x = new Rec();
        x.id = st.nextId();
        x.sn = "AS" + o.sn.substring(2) + x.id;
        x.tel = o.tel;
        x.o = o;
        x.l = l;
        x.type = type;
        x.num = num;
        x.reason = r.str("reason");
        x.remark = r.str("remark");
        x.imgs = uploads(r, "aftersales-" + x.id);
        if (type == 1) {
            x.diff = Math.max(0, Store.spec(st.goods.get(l.gid), l.spec).p - l.price) * num;
            for (Store.Transport t : st.transports.values()) if (t.name.equals(o.transport)) x.postage = t.postage;
        }
        x.state = x.diff + x.postage > 0 ? 1 : 2;
        recs.put(x.id, x);
        r.msg = (type == 0 ? "退货" : "换货") + "申请已通过，" + STATES[x.state];
        return m("id", x.id);
    }

    /** Orders/tkan: refund of one line of a paid order not yet shipped; it waits for review. */
    private Object refund(ShopServer.Req r) throws ShopServer.ApiError {
        Store.Order o = orderOf(r);
        Store.Line l = lineOf(o, r.str("did"));
        if (!Arrays.asList("0", "1", "2").contains(o.state)) throw err("该订单当前不能退款");
        if (refunds.containsKey(l.did)) throw err("该商品已申请退款");
        if (r.str("state").isEmpty()) throw err("请选择货物状态");
        if (r.str("reason").isEmpty()) throw err("请选择退款原因");
        Refund f = new Refund();
        f.status = r.str("state");
        f.reason = r.str("reason");
        f.remark = r.str("remark");
        f.amount = l.price * l.num;
        f.imgs = uploads(r, "refund-" + l.did);
        // The refund is only recorded at state 1, and nothing in this class moves it further; the
        // order and its line stay unchanged.
        refunds.put(l.did, f);
        r.msg = "退款申请已提交，退款金额￥" + money(f.amount);
        return m("amount", money(f.amount), "imgs", f.imgs.size());
    }

    /** The billing service's notice that the difference and postage of a record are paid. */
    void markPaid(int id) {
        Rec x = recs.get(id);
        if (x == null || x.state != 1) throw new IllegalArgumentException("no after-sales record to pay " + id);
        x.state = 2;
    }

    /** The warehouse got the goods sent back: a return is refunded, an exchange's replacement ships. */
    void markReceived(int id) {
        Rec x = recs.get(id);
        if (x == null || x.state != 3) throw new IllegalArgumentException("no after-sales record on its way back " + id);
        x.state = x.type == 0 ? 4 : 7;
    }
}
