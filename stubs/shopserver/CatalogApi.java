// Stand-in for the shop server: catalogue endpoints (home sections, goods, search, categories,
// brands, collections, footprints, articles, gift packs).
package shopserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

class CatalogApi extends Api {

    CatalogApi(ShopServer srv) {
        super(srv);
        srv.on("Goods/tglist", r -> m("list", section(r.str("type"))));
        srv.on("Goods/mblike", r -> m("list", page(cards(mayLike(r.acc), r.acc), r.num("page", 1), PAGE)));
        srv.on("Goods/tggoods", this::topicGoods);
        srv.on("Goods/details", this::details);
        srv.on("Goods/attribute", r -> m("list", specs(goods(r.str("id")))));
        srv.on("Goods/evaluate", this::evaluate);
        srv.on("Goods/glist", this::search);
        srv.on("Goods/serhis", r -> {
            List<Object> list = new ArrayList<>();
            for (String s : st.searches(r.s)) list.add(m("name", s));
            return m("list", list);
        });
        srv.on("Goods/flogdel", r -> {
            st.searches(r.s).clear();
            r.msg = "搜索记录已清空";
            return null;
        });
        srv.on("Class/clist", r -> m("list", classes(r.num("type", 0))));
        srv.on("Brand/getblist", r -> {
            List<Object> list = new ArrayList<>();
            for (Store.Brand b : st.brands.values()) list.add(m("id", b.id, "name", b.name));
            return m("list", list);
        });
        srv.on("Goods/countrylist", r -> {
            List<Object> list = new ArrayList<>();
            for (Store.Country c : st.countries.values()) list.add(m("id", c.id, "name", c.name));
            return m("list", list);
        });
        srv.on("Brand/getbinfo", r -> brandView(brand(r.str("id")), r.acc));
        srv.on("Brand/blist", r -> {
            Store.Brand b = brand(r.str("id"));
            List<Store.Goods> list = new ArrayList<>();
            for (Store.Goods g : st.goods.values()) if (g.brand.equals(b.id)) list.add(g);
            return m("list", page(cards(list, r.acc), r.num("page", 1), PAGE));
        });
        srv.on("Goods/brandcollection", r -> {
            Store.Account a = r.login();
            Store.Brand b = brand(r.str("id"));
            boolean on = !a.brands.remove(b.id);
            if (on) a.brands.add(0, b.id);
            r.msg = on ? "关注成功" : "已取消关注";
            return m("like", on ? 1 : 0);
        });
        srv.on("Goods/brandlikelist", r -> {
            List<Object> list = new ArrayList<>();
            for (String id : r.login().brands) list.add(brandView(st.brands.get(id), r.acc));
            return m("list", page(list, r.num("page", 1), PAGE));
        });
        srv.on("History/setcoll", r -> {
            Store.Account a = r.login();
            Store.Goods g = goods(r.str("id"));
            boolean on = !a.collect.remove(g.id);
            if (on) a.collect.add(0, g.id);
            r.msg = on ? "收藏成功" : "已取消收藏";
            return m("like", on ? 1 : 0);
        });
        srv.on("History/collection", r -> m("list", page(cards(goodsOf(r.login().collect), r.acc), r.num("page", 1), PAGE)));
        srv.on("History/hislist", r -> m("list", page(cards(goodsOf(r.login().foot), r.acc), r.num("page", 1), PAGE)));
        srv.on("Article/getinfo", r -> {
            Store.Article a = st.articles.get(r.str("type"));
            if (a == null) throw err("文章不存在");
            return m("title", a.title, "content", a.content);
        });
        srv.on("Goods/plist", r -> {
            member(r);
            List<Object> list = new ArrayList<>();
            for (Store.Pack p : st.packs) {
                List<Object> glist = new ArrayList<>();
                for (Store.PackItem item : p.goods) {
                    Store.Goods g = st.goods.get(item.g);
                    glist.add(m("brand", st.brands.get(g.brand).name, "name", g.name, "img", images(g).get(0),
                            "price", money(Store.spec(g, item.a).p)));
                }
                list.add(m("id", p.id, "name", p.name, "remark", p.remark, "url", img("pack/" + p.id),
                        "allprice", money(p.price), "img", img(p.img), "glist", glist));
            }
            return list;
        });
        srv.on("Goods/pinfo", r -> {
            member(r);
            Store.Pack p = pack(st, r.num("id", 0));
            List<Store.Goods> list = new ArrayList<>();
            for (Store.PackItem item : p.goods) list.add(st.goods.get(item.g));
            return m("img", img(p.img), "name", p.name, "glist", cards(list, r.acc));
        });
    }

    static Store.Pack pack(Store st, int id) throws ShopServer.ApiError {
        for (Store.Pack p : st.packs) if (p.id == id) return p;
        throw err("礼包不存在");
    }

    private Store.Brand brand(String id) throws ShopServer.ApiError {
        Store.Brand b = st.brands.get(id);
        if (b == null) throw err("品牌不存在");
        return b;
    }

    private Map<String, Object> brandView(Store.Brand b, Store.Account a) {
        int n = 0;
        for (Store.Goods g : st.goods.values()) if (g.brand.equals(b.id)) n++;
        return m("id", b.id, "name", b.name, "img", img(b.img), "city", b.city, "remark", b.remark,
                "num", String.valueOf(n), "like", a != null && a.brands.contains(b.id) ? 1 : 0);
    }

    private List<Store.Goods> goodsOf(List<String> ids) {
        List<Store.Goods> list = new ArrayList<>();
        for (String id : ids) if (st.goods.containsKey(id)) list.add(st.goods.get(id));
        return list;
    }

    private List<Store.Goods> sorted(Comparator<Store.Goods> by) {
        List<Store.Goods> list = new ArrayList<>(st.goods.values());
        list.sort(by);
        return list;
    }

    private Map<String, Object> item(Store.Goods g) {
        return m("id", g.id, "gid", g.id, "name", g.name, "img", images(g).get(0), "price", money(minPrice(g)));
    }

    /** One home section of Goods/tglist, from topics, picks and sales figures. */
    private List<Object> section(String type) throws ShopServer.ApiError {
        List<Object> list = new ArrayList<>();
        switch (type) {
            case "flash":
            case "country":
                for (Store.Topic t : st.topics) {
                    if (t.section.equals(type)) list.add(m("id", t.id, "name", t.name, "img", img(t.img)));
                }
                break;
            case "new":
                for (Store.Goods g : page(sorted((a, b) -> b.day.compareTo(a.day)), 1, 8)) list.add(item(g));
                break;
            case "hot":
                for (Store.Goods g : page(sorted((a, b) -> b.sales - a.sales), 1, 5)) list.add(item(g));
                break;
            case "rem":
                for (Store.Pick p : st.picks) {
                    Map<String, Object> v = item(st.goods.get(p.goods));
                    v.put("pimg", img(p.pimg));
                    v.put("pname", p.pname);
                    v.put("ptime", p.ptime);
                    v.put("remark", p.remark);
                    list.add(v);
                }
                break;
            case "good":
                for (Store.Topic t : st.topics) {
                    if (t.section.equals("good")) {
                        list.add(m("id", t.id, "name", t.name, "img", img(t.img), "glist", cards(goodsOf(t.goods), null)));
                    }
                }
                break;
            default:
                throw err("未知的栏目：" + type);
        }
        return list;
    }

    /** Goods of the categories the user looked at or collected first, then the best sellers. */
    private List<Store.Goods> mayLike(Store.Account a) {
        List<String> cats = new ArrayList<>();
        if (a != null) {
            for (Store.Goods g : goodsOf(a.foot)) cats.add(g.cid);
            for (Store.Goods g : goodsOf(a.collect)) cats.add(g.cid);
        }
        return sorted(Comparator.<Store.Goods>comparingInt(g -> cats.contains(g.cid) ? 0 : 1)
                .thenComparing((x, y) -> y.sales - x.sales));
    }

    private Object topicGoods(ShopServer.Req r) throws ShopServer.ApiError {
        Store.Topic t = null;
        for (Store.Topic x : st.topics) if (x.id.equals(r.str("id"))) t = x;
        if (t == null) throw err("专题不存在");
        List<Store.Goods> list;
        List<Object> blist = new ArrayList<>();
        if (t.section.equals("new")) {
            list = sorted((a, b) -> b.day.compareTo(a.day));
        } else if (t.country != null) {
            list = new ArrayList<>();
            for (Store.Goods g : sorted((a, b) -> b.sales - a.sales)) {
                if (st.brands.get(g.brand).country.equals(t.country)) list.add(g);
            }
            for (Store.Brand b : st.brands.values()) {
                if (b.country.equals(t.country) && r.num("page", 1) <= 1) {
                    blist.add(m("id", b.id, "gid", b.id, "name", b.name, "brand", b.name, "img", img(b.img)));
                }
            }
        } else {
            list = goodsOf(t.goods);
        }
        return m("name", t.name, "img", img(t.img), "blist", blist, "glist", page(cards(list, r.acc), r.num("page", 1), PAGE));
    }

    private List<Object> specs(Store.Goods g) {
        List<Object> list = new ArrayList<>();
        boolean chosen = false;
        for (Store.Spec s : g.specs) {
            boolean def = !chosen && s.s > 0;
            chosen |= def;
            list.add(m("id", s.id, "name", s.n, "img", img("img/goods/" + g.id + "-spec-" + s.id + ".png"),
                    "price", s.p, "repertory", s.s, "isdefault", def));
        }
        return list;
    }

    private List<Store.Comment> commentsOf(Store.Goods g) {
        List<Store.Comment> list = new ArrayList<>();
        for (Store.Comment c : st.comments) if (c.goods.equals(g.id)) list.add(c);
        return list;
    }

    /** Free-postage text of a goods: its brand's rules, or the cheapest postage. */
    private String postageText(Store.Goods g) {
        StringBuilder sb = new StringBuilder();
        for (Store.Rule rule : st.brands.get(g.brand).free) sb.append(sb.length() > 0 ? "，" : "").append(rule.name);
        if (sb.length() > 0) return sb.toString();
        double min = Double.MAX_VALUE;
        for (int t : g.tr) min = Math.min(min, st.transports.get(t).postage);
        return "运费￥" + money(min);
    }

    private Object details(ShopServer.Req r) throws ShopServer.ApiError {
        Store.Goods g = goods(r.str("id"));
        Store.Account a = r.acc;
        if (a != null) {
            a.foot.remove(g.id);
            a.foot.add(0, g.id);
            if (a.foot.size() > 50) a.foot.remove(50);
        }
        Store.Brand b = st.brands.get(g.brand);
        Store.Country c = st.countryOf(g);
        Store.Category cat = st.allCategories.get(g.cid);
        List<Object> property = new ArrayList<>();
        property.add(m("name", "品牌", "val", b.name));
        property.add(m("name", "产地", "val", c.name));
        property.add(m("name", "分类", "val", cat.name));
        property.add(m("name", "重量", "val", g.w + "kg"));
        List<Store.Goods> buy = new ArrayList<>();
        for (Store.Goods o : st.goods.values()) if (o != g && o.cid.equals(g.cid) && buy.size() < 6) buy.add(o);
        List<Object> comment = new ArrayList<>();
        List<Store.Comment> all = commentsOf(g);
        for (Store.Comment x : page(all, 1, 2)) {
            comment.add(m("name", x.name, "time", x.time, "content", x.content, "headpic", img(x.headpic)));
        }
        List<Object> colors = new ArrayList<>();
        for (int i = 0; i < g.colors.size(); i++) {
            colors.add(m("id", String.valueOf(i + 1), "name", g.colors.get(i).get(0), "val", g.colors.get(i).get(1), "isdefault", i == 0));
        }
        List<Object> transport = new ArrayList<>();
        for (int i = 0; i < g.tr.size(); i++) {
            Store.Transport t = st.transports.get(g.tr.get(i));
            transport.add(m("id", t.id, "name", t.name, "isdefault", i == 0));
        }
        Map<String, Object> brand = brandView(b, a);
        return m("id", g.id, "name", g.name, "describe", g.desc, "url", img("goods/" + g.id),
                "price", money(minPrice(g)), "mi", String.valueOf(g.mi), "bao", postageText(g),
                "commentnum", String.valueOf(all.size()), "like", a != null && a.collect.contains(g.id) ? 1 : 0,
                "vediourl", img(g.video), "images", images(g),
                "contentimg", new String[]{img("img/goods/" + g.id + "-detail-1.png"), img("img/goods/" + g.id + "-detail-2.png")},
                "property", property, "brand", brand, "buy", cards(buy, a), "comment", comment, "color", colors,
                "transport", transport);
    }

    private Object evaluate(ShopServer.Req r) throws ShopServer.ApiError {
        Store.Goods g = goods(r.str("id"));
        String[] names = {"全部", "有图", "好评", "中评", "差评"};
        List<List<Store.Comment>> byType = new ArrayList<>();
        for (int i = 0; i < names.length; i++) byType.add(new ArrayList<>());
        for (Store.Comment c : commentsOf(g)) {
            byType.get(0).add(c);
            if (!c.imgs.isEmpty()) byType.get(1).add(c);
            byType.get(c.star >= 4 ? 2 : c.star == 3 ? 3 : 4).add(c);
        }
        List<Object> info = new ArrayList<>();
        for (int i = 0; i < names.length; i++) info.add(m("type", i, "name", names[i], "num", String.valueOf(byType.get(i).size())));
        int type = r.num("type", 0);
        List<Object> list = new ArrayList<>();
        for (Store.Comment c : page(byType.get(type >= 0 && type < names.length ? type : 0), r.num("page", 1), PAGE)) {
            List<String> imgs = new ArrayList<>();
            for (String i : c.imgs) imgs.add(img(i));
            list.add(m("imgs", imgs, "color", c.color, "att", c.att, "time", c.time, "name", c.name,
                    "content", c.content, "recontent", c.recontent, "headpic", img(c.headpic), "star", c.star));
        }
        return m("list", list, "info", info);
    }

    private static double number(ShopServer.Req r, String k, double def) {
        try {
            return Double.parseDouble(r.str(k));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Goods/glist: keyword, category, country, brand, price and weight filters; four sort orders. */
    private Object search(ShopServer.Req r) {
        String find = r.str("find").toLowerCase(Locale.ROOT);
        String cid = r.str("cid"), ctyid = r.str("ctyid"), bid = r.str("bid");
        double pmin = number(r, "pricemin", 0), pmax = number(r, "pricemax", Double.MAX_VALUE);
        double wmin = number(r, "weightmin", 0), wmax = number(r, "weightmax", Double.MAX_VALUE);
        if (!find.isEmpty() && r.num("page", 1) <= 1) {
            List<String> history = st.searches(r.s);
            history.remove(r.str("find"));
            history.add(0, r.str("find"));
            if (history.size() > 10) history.remove(10);
        }
        List<Store.Goods> list = new ArrayList<>();
        for (Store.Goods g : st.goods.values()) {
            Store.Brand b = st.brands.get(g.brand);
            String text = (g.name + b.name + g.desc).toLowerCase(Locale.ROOT);
            double price = minPrice(g);
            if ((find.isEmpty() || text.contains(find))
                    && (cid.isEmpty() || cid.equals(g.cid) || cid.equals(st.allCategories.get(g.cid).parent))
                    && (ctyid.isEmpty() || ctyid.equals(b.country)) && (bid.isEmpty() || bid.equals(b.id))
                    && price >= pmin && price <= pmax && g.w >= wmin && g.w <= wmax) {
                list.add(g);
            }
        }
        sortBy(list, r.str("smoney"), Comparator.comparingDouble(Api::minPrice));
        sortBy(list, r.str("sweight"), Comparator.comparingDouble(g -> g.w));
        sortBy(list, r.str("snew"), Comparator.comparing(g -> g.day));
        // The app sends its "sales" order under sintegral.
        sortBy(list, r.str("sintegral"), Comparator.comparingInt(g -> g.sales));
        return m("list", page(cards(list, r.acc), r.num("page", 1), PAGE));
    }

    /** "1" sorts ascending, "2" descending, anything else leaves the order. */
    private static void sortBy(List<Store.Goods> list, String order, Comparator<Store.Goods> by) {
        if (order.equals("1")) list.sort(by);
        if (order.equals("2")) list.sort(by.reversed());
    }

    private static Map<String, Object> leaf(String id, String name, String img, String ctyid, String bid) {
        return m("id", id, "name", name, "img", img, "ctyid", ctyid, "bid", bid);
    }

    private boolean sells(Store.Category c, String country, String brand) {
        for (Store.Goods g : st.goods.values()) {
            Store.Brand b = st.brands.get(g.brand);
            boolean inCat = g.cid.equals(c.id) || c.id.equals(st.allCategories.get(g.cid).parent);
            if (inCat && (country == null || b.country.equals(country)) && (brand == null || b.id.equals(brand))) return true;
        }
        return false;
    }

    /** Class/clist: 0 by category, 1 brands per sub-category, 2 categories per country. */
    private List<Object> classes(int type) {
        List<Object> list = new ArrayList<>();
        if (type == 2) {
            for (Store.Country c : st.countries.values()) {
                List<Object> groups = new ArrayList<>();
                for (Store.Category top : st.categories) {
                    List<Object> leaves = new ArrayList<>();
                    for (Store.Category sub : top.sub) {
                        if (sells(sub, c.id, null)) leaves.add(leaf(sub.id, sub.name, img(sub.img), c.id, ""));
                    }
                    if (!leaves.isEmpty()) groups.add(m("id", top.id, "name", top.name, "clist", leaves));
                }
                list.add(m("name", c.name, "clist", groups));
            }
            return list;
        }
        for (Store.Category top : st.categories) {
            List<Object> groups = new ArrayList<>();
            if (type == 1) {
                for (Store.Category sub : top.sub) {
                    List<Object> leaves = new ArrayList<>();
                    for (Store.Brand b : st.brands.values()) {
                        if (sells(sub, null, b.id)) leaves.add(leaf(sub.id, b.name, img(b.img), "", b.id));
                    }
                    if (!leaves.isEmpty()) groups.add(m("id", sub.id, "name", sub.name, "clist", leaves));
                }
            } else {
                List<Object> leaves = new ArrayList<>();
                for (Store.Category sub : top.sub) leaves.add(leaf(sub.id, sub.name, img(sub.img), "", ""));
                groups.add(m("id", top.id, "name", top.name, "clist", leaves));
            }
            list.add(m("name", top.name, "clist", groups));
        }
        return list;
    }
}
