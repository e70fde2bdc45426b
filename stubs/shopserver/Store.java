// Stand-in for the shop server's database: the whole shop state in memory, seeded from
// /shopserver/seed.json. Callers hold the Store's monitor while they read or change it.
package shopserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Gson reads the seed JSON into Seed, and the constructor indexes its lists into insertion-ordered
 * maps, giving seeded addresses fresh ids from the shared counter and stamping each subcategory
 * with its parent's id. session() returns a stored session or creates a guest session under a
 * random hex id. cart() and searches() use the session's own lists until login() binds an account,
 * which folds guest cart lines into the account cart, summing quantities where goods, spec, color
 * and transport match. Orders advance only from state 9 to 1 to 3 through markOrderPaid and
 * markOrderShipped.
 */
final class Store {

    static class Country { String id, name, img; }

    static class Rule { String type, name; double num; }

    static class Brand { String id, name, img, city, remark, country; List<Rule> free = new ArrayList<>(); }

    static class Category { String id, name, img, parent; List<Category> sub = new ArrayList<>(); }

    static class Transport { int id; String name; double postage; }

    static class Spec { int id; String n; double p; int s; }

    static class Goods {
        String id, name, brand, cid, desc, day, video;
        double w;
        int mi, sales;
        List<Spec> specs = new ArrayList<>();
        List<List<String>> colors = new ArrayList<>();
        List<Integer> tr = new ArrayList<>();
    }

    static class Topic { String id, section, name, img, country; List<String> goods = new ArrayList<>(); }

    static class Pick { String goods, pname, pimg, ptime, remark; }

    static class Article { String title, content; }

    static class PackItem { String g; int a, n; }

    static class Pack { int id; String name, remark, img; double price; List<PackItem> goods = new ArrayList<>(); }

    static class Place { int id; String name; List<Place> cityList, place; }

    static class Comment {
        String goods, name, content, time, color = "", att = "", recontent = "", headpic = "img/avatar/guest.png";
        int star;
        List<String> imgs = new ArrayList<>();
    }

    static class Address { int id, province, city, area, type; String name, tel, address; }

    static class CartItem { String caid, gid, color = ""; int att, num, tr; }

    static class Account {
        String tel, pass, name, img = "img/avatar/default.png", relname = "", sid = "", time = "";
        int realname, member, agent = -1;
        double cash;
        List<Address> addrs = new ArrayList<>();
        List<String> collect = new ArrayList<>(), foot = new ArrayList<>(), brands = new ArrayList<>(),
                searches = new ArrayList<>();
        List<CartItem> cart = new ArrayList<>();
    }

    static class Session {
        String id, tel;
        List<CartItem> cart = new ArrayList<>();
        List<String> searches = new ArrayList<>();
    }

    static class Line { String did, gid, name, img, color, att; int spec, num; double price; boolean rated; }

    static class Order {
        String id, sn, tel, state, remark = "", transport = "", uname, utel, addr, addtime, paytime = "", stime = "",
                number = "";
        int types, pid;
        double goods, postage, cash;
        boolean deleted;
        List<Line> lines = new ArrayList<>();

        double total() { return goods + postage - cash; }
    }

    static class Seed {
        List<Account> accounts;
        List<Country> countries;
        List<Brand> brands;
        List<Category> categories;
        List<Transport> transports;
        List<Goods> goods;
        List<Topic> topics;
        List<Pick> picks;
        Map<String, Article> articles;
        List<Pack> packs;
        List<Place> provinces;
        List<Comment> comments;
        String vipPrice;
    }

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    /** tel -> {code, type} of the last SMS "sent". */
    final Map<String, String[]> sms = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, Country> countries = new LinkedHashMap<>();
    final Map<String, Brand> brands = new LinkedHashMap<>();
    /** Top-level categories; every category (both levels) is also in allCategories. */
    final List<Category> categories;
    final Map<String, Category> allCategories = new LinkedHashMap<>();
    final Map<Integer, Transport> transports = new LinkedHashMap<>();
    final Map<String, Goods> goods = new LinkedHashMap<>();
    final List<Topic> topics;
    final List<Pick> picks;
    final Map<String, Article> articles;
    final List<Pack> packs;
    final List<Place> provinces;
    final List<Comment> comments;
    final String vipPrice;
    final Map<String, Order> orders = new LinkedHashMap<>();
    private int nextId = 1000;
    private final Random random = new Random();

    private Store(Seed seed) {
        for (Account a : seed.accounts) {
            accounts.put(a.tel, a);
            for (Address ad : a.addrs) ad.id = nextId();
        }
        for (Country c : seed.countries) countries.put(c.id, c);
        for (Brand b : seed.brands) brands.put(b.id, b);
        categories = seed.categories;
        for (Category c : categories) {
            allCategories.put(c.id, c);
            for (Category sub : c.sub) {
                sub.parent = c.id;
                allCategories.put(sub.id, sub);
            }
        }
        for (Transport t : seed.transports) transports.put(t.id, t);
        for (Goods g : seed.goods) goods.put(g.id, g);
        topics = seed.topics;
        picks = seed.picks;
        articles = seed.articles;
        packs = seed.packs;
        provinces = seed.provinces;
        comments = seed.comments;
        vipPrice = seed.vipPrice;
    }

    static Store load() {
        try (InputStream in = Store.class.getResourceAsStream("/shopserver/seed.json")) {
            if (in == null) throw new IllegalStateException("/shopserver/seed.json is not on the class path");
            return new Store(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    int nextId() {
        return ++nextId;
    }

    String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    /** The session with this id, or a new guest session when the id is empty or unknown. */
    Session session(String id) {
        Session s = sessions.get(id);
        if (s == null) {
            s = new Session();
            s.id = Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Integer.toHexString(nextId());
            sessions.put(s.id, s);
        }
        return s;
    }

    /** Binds the session to an account; a guest cart is merged into the account's cart. */
    void login(Session s, Account a) {
        for (CartItem item : s.cart) {
            CartItem same = sameLine(a.cart, item.gid, item.att, item.color, item.tr);
            if (same != null) same.num += item.num;
            else a.cart.add(item);
        }
        s.cart.clear();
        s.tel = a.tel;
    }

    List<CartItem> cart(Session s) {
        return s.tel == null ? s.cart : accounts.get(s.tel).cart;
    }

    List<String> searches(Session s) {
        return s.tel == null ? s.searches : accounts.get(s.tel).searches;
    }

    static CartItem sameLine(List<CartItem> cart, String gid, int att, String color, int tr) {
        for (CartItem c : cart) {
            if (c.gid.equals(gid) && c.att == att && c.color.equals(color) && c.tr == tr) return c;
        }
        return null;
    }

    static Spec spec(Goods g, int id) {
        for (Spec s : g.specs) if (s.id == id) return s;
        return null;
    }

    static String colorName(Goods g, String id) {
        int i = id.isEmpty() ? -1 : Integer.parseInt(id) - 1;
        return i >= 0 && i < g.colors.size() ? g.colors.get(i).get(0) : "";
    }

    Country countryOf(Goods g) {
        return countries.get(brands.get(g.brand).country);
    }

    Address address(Account a, int id) {
        for (Address ad : a.addrs) if (ad.id == id) return ad;
        for (Address ad : a.addrs) if (ad.type == 1) return ad;
        return a.addrs.isEmpty() ? null : a.addrs.get(0);
    }

    Place place(List<Place> list, int id) {
        if (list != null) for (Place p : list) if (p.id == id) return p;
        return null;
    }

    /** "province city area address" of an address, from the seeded place names. */
    String addressText(Address ad) {
        if (ad == null) return "";
        Place p = place(provinces, ad.province);
        Place c = p == null ? null : place(p.cityList, ad.city);
        Place d = c == null ? null : place(c.place, ad.area);
        return (p == null ? "" : p.name) + (c == null ? "" : c.name) + (d == null ? "" : d.name) + ad.address;
    }

    void markOrderPaid(String id) {
        Order o = orders.get(id);
        if (o == null || !o.state.equals("9")) throw new IllegalArgumentException("no unpaid order " + id);
        o.state = "1";
        o.paytime = now();
    }

    void markOrderShipped(String id) {
        Order o = orders.get(id);
        if (o == null || !o.state.equals("1")) throw new IllegalArgumentException("no paid, unshipped order " + id);
        o.state = "3";
        o.stime = now();
        o.number = "SF" + o.sn.substring(2);
    }

    void markVipPaid(String tel) {
        Account a = accounts.get(tel);
        if (a == null) throw new IllegalArgumentException("no account " + tel);
        a.member = 1;
    }
}
