// Stand-in for the shop server: helpers shared by its endpoint groups (reply maps, paging, the
// goods card every list shows, billing arguments).
package shopserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

abstract class Api {
    static final int PAGE = 10;

    final ShopServer srv;
    final Store st;

    Api(ShopServer srv) {
        this.srv = srv;
        this.st = srv.store;
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static String money(double d) {
        return String.format(Locale.ROOT, "%.2f", d);
    }

    static ShopServer.ApiError err(String msg) {
        return new ShopServer.ApiError(1, msg);
    }

    /** Page n (1-based) of a list. */
    static <T> List<T> page(List<T> all, int page, int size) {
        int from = (Math.max(page, 1) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** The numeric ids in a parameter that may be one id, "1,2" or a JSON array ["1","2"]. */
    static List<String> ids(String text) {
        List<String> out = new ArrayList<>();
        Matcher m = Pattern.compile("\\d+").matcher(text);
        while (m.find()) out.add(m.group());
        return out;
    }

    Store.Account member(ShopServer.Req r) throws ShopServer.ApiError {
        Store.Account a = r.login();
        if (a.member == 0) throw new ShopServer.ApiError(400, "该功能仅限会员使用，请先购买会员");
        return a;
    }

    Store.Goods goods(String id) throws ShopServer.ApiError {
        Store.Goods g = st.goods.get(id);
        if (g == null) throw err("商品不存在或已下架");
        return g;
    }

    String img(String path) {
        return srv.url(path);
    }

    List<String> images(Store.Goods g) {
        List<String> list = new ArrayList<>();
        for (int i = 1; i <= 3; i++) list.add(img("img/goods/" + g.id + "-" + i + ".png"));
        return list;
    }

    static double minPrice(Store.Goods g) {
        double min = Double.MAX_VALUE;
        for (Store.Spec s : g.specs) min = Math.min(min, s.p);
        return g.specs.isEmpty() ? 0 : min;
    }

    /** The goods card of every goods list (both GlistBean shapes of the app). */
    Map<String, Object> card(Store.Goods g, Store.Account a) {
        Store.Transport t = st.transports.get(g.tr.get(0));
        return m("id", g.id, "gid", g.id, "name", g.name, "brand", st.brands.get(g.brand).name,
                "img", images(g).get(0), "price", money(minPrice(g)), "integral", String.valueOf(g.mi),
                "transport", t.name, "like", a != null && a.collect.contains(g.id) ? 1 : 0);
    }

    List<Object> cards(List<Store.Goods> list, Store.Account a) {
        List<Object> out = new ArrayList<>();
        for (Store.Goods g : list) out.add(card(g, a));
        return out;
    }

    /** AddressBean. */
    Map<String, Object> address(Store.Address ad) {
        Store.Place p = st.place(st.provinces, ad.province);
        Store.Place c = st.place(p.cityList, ad.city);
        Store.Place d = st.place(c.place, ad.area);
        return m("id", ad.id, "name", ad.name, "tel", ad.tel, "province", p.name, "city", c.name, "area", d.name,
                "address", ad.address, "provinceid", ad.province, "cityid", ad.city, "areaid", ad.area, "type", ad.type);
    }

    static String sha(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * What a billing service hands back for a bill: WeChat Pay arguments ("payargs") and an Alipay
     * order string ("orders"). Nothing becomes paid here.
     */
    Map<String, Object> bill(String tradeNo, double amount, String subject) {
        String nonce = st.randomDigits(16);
        Map<String, Object> args = m("appid", "wx5a1d0c0e8b2f7d3a", "partnerid", "1900000109",
                "prepayid", "wx" + sha(tradeNo + amount + nonce).substring(0, 30), "package", "Sign=WXPay",
                "noncestr", nonce, "timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // This sign is a truncated SHA-256 of the map's text, and the ids above are fixed, so it
        // is not the keyed signature WeChat Pay computes for a real prepay order.
        args.put("sign", sha(args.toString()).substring(0, 32).toUpperCase(Locale.ROOT));
        String order = "app_id=2021000000000001&method=alipay.trade.app.pay&out_trade_no=" + tradeNo
                + "&total_amount=" + money(amount) + "&subject=" + subject;
        // The Alipay sign is likewise a bare SHA-256 hex rather than the RSA signature Alipay
        // uses, and the order string is not URL-encoded.
        return m("state", 0, "payargs", args, "orders", order + "&sign=" + sha(order));
    }
}
