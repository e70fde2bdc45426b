// Stand-in for the shop server: the earnings tab — daily sign-in at the sign places, invite codes and the
// team they build, share material, the income ledger and withdrawals (User/*, Account/*, Company/setmap).
// Sign places and the seeded income history come from the "signPlaces"/"income" parts of seed.json.
package shopserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class EarningsApi extends Api {
    /** Sign radius (m), reward per sign-in (yuan), withdrawal fee (%), yuan per point, invites needed to withdraw. */
    static final double RANGE = 300, CREDIT = 1, SERVICE = 5, EXCHANGE = 1;
    static final int INVITES = 1;
    static final String SIGN = "签到奖励";
    /** Days covered by the income filters 最近一周/一个月/三个月/半年. */
    static final int[] PERIODS = {7, 30, 90, 180};
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd"),
            TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"), MONTH = DateTimeFormatter.ofPattern("yyyy年MM月");

    static class Place { int id; String name; double positionx, positiony; transient String tel; }

    /** A ledger line: income (+) or withdrawal (-). Seeded lines give their age in days. */
    static class Entry { String name; double money; int days; transient LocalDateTime at; }

    static class Earn { String code; List<Entry> ledger = new ArrayList<>(); List<Object> cashes = new ArrayList<>(); }

    static class Seed { List<Place> signPlaces; Map<String, List<Entry>> income; }

    final List<Place> places;
    final Map<String, Earn> earn = new HashMap<>();

    EarningsApi(ShopServer srv) {
        super(srv);
        Seed seed = seed();
        places = seed.signPlaces;
        seed.income.forEach((tel, lines) -> lines.forEach(e -> {
            e.at = LocalDateTime.now().minusDays(e.days);
            earn(tel).ledger.add(e);
        }));
        srv.on("User/tuannum", r -> {
            Store.Account a = member(r);
            Earn e = earn(a.tel);
            return m("out", String.valueOf(signDays(e, 0)), "account", money(a.cash), "cash", money(a.cash / EXCHANGE),
                    "share", String.valueOf(team(a, true).size()), "percent", signDays(e, 7) * 100f / 7);
        });
        srv.on("User/getsevenlist", r -> {
            Earn e = earn(member(r).tel);
            return m("stime", LocalDate.now().minusDays(6).format(DAY), "etime", LocalDate.now().format(DAY),
                    "level", Math.min(5, signDays(e, 7)));
        });
        srv.on("User/getoutlist", r -> {
            int days = PERIODS[Math.max(0, Math.min(PERIODS.length - 1, r.num("type", 0)))];
            List<Object> list = new ArrayList<>();
            for (Entry x : earn(member(r).tel).ledger) {
                if (x.money > 0 && !x.at.toLocalDate().isBefore(LocalDate.now().minusDays(days - 1))) {
                    list.add(0, m("time", x.at.format(DAY), "money", money(x.money)));
                }
            }
            return m("list", list);
        });
        srv.on("User/sharenumyz", r -> m("num", Math.max(0, INVITES - team(member(r), false).size())));
        srv.on("User/maplist", r -> {
            Store.Account a = member(r);
            Earn e = earn(a.tel);
            double all = 0;
            for (Entry x : e.ledger) all += Math.max(0, x.money);
            return m("range", RANGE, "type", Math.min(1, signDays(e, 1)), "credit", money(CREDIT),
                    "cash", money(a.cash / EXCHANGE), "cashall", money(all), "share", String.valueOf(team(a, false).size()),
                    "list", places);
        });
        srv.on("User/signin", r -> {
            Store.Account a = member(r);
            Earn e = earn(a.tel);
            if (places.stream().noneMatch(p -> p.id == r.num("id", 0))) throw err("签到地点不存在");
            if (signDays(e, 1) > 0) throw err("今天已经签到过了，明天再来吧");
            a.cash += CREDIT;
            line(e, SIGN, CREDIT);
            r.msg = "签到成功";
            return null;
        });
        srv.on("Company/setmap", r -> {
            Store.Account a = member(r);
            if (r.str("name").isEmpty() || Double.isNaN(dec(r, "positionx") + dec(r, "positiony"))) throw err("请选择签到地点");
            Place p = places.stream().filter(x -> a.tel.equals(x.tel)).findFirst().orElse(null);
            if (p == null) {
                p = new Place();
                p.id = st.nextId();
                p.tel = a.tel;
                places.add(p);
            }
            p.name = r.str("name");
            p.positionx = dec(r, "positionx");
            p.positiony = dec(r, "positiony");
            r.msg = "签到地点已保存";
            return null;
        });
        srv.on("User/getcode", r -> m("code", code(member(r))));
        srv.on("User/sharearticle", r -> m("title", "邀请好友", "url", srv.url("sid/" + code(member(r)) + ".html")));
        srv.on("User/ercode", r -> {
            String code = code(member(r));
            List<String> list = new ArrayList<>();
            for (int i = 1; i <= 3; i++) list.add(img("img/poster/" + code + "-" + i + ".png"));
            return m("list", list);
        });
        srv.on("User/sharelist", r -> {
            List<Object> list = new ArrayList<>();
            for (Store.Account x : team(member(r), r.num("type", 0) == 1)) list.add(m("name", x.name, "time", x.time, "img", img(x.img)));
            return m("list", page(list, r.num("page", 1), PAGE));
        });
        srv.on("User/grantali", r -> {
            String info = "apiname=com.alipay.account.auth&app_id=2021000000000001&method=alipay.open.auth.sdk.code.get"
                    + "&scope=kuaijie&target_id=" + sha(member(r).tel + st.nextId()).substring(0, 16);
            return m("orders", info + "&sign=" + sha(info));
        });
        srv.on("Account/cashinfo", r -> m("cash", money(member(r).cash / EXCHANGE), "service", money(SERVICE),
                "exchange", money(EXCHANGE)));
        srv.on("Account/cashlist", r -> m("list", page(earn(member(r).tel).cashes, r.num("page", 1), PAGE)));
        srv.on("Account/cash", r -> {
            Store.Account a = member(r);
            Earn e = earn(a.tel);
            int type = r.num("type", -1);
            double points = dec(r, "money");
            if (team(a, false).size() < INVITES) throw err("请先推荐" + INVITES + "位好友才能提现");
            if (type < 0 || type > 2 || type < 2 && r.str("openid").isEmpty()) throw err("请先授权提现账户");
            if (!(points > 0)) throw err("请输入正确的提现积分");
            if (points * EXCHANGE > a.cash + 1e-9) throw err("提现积分超过可提现积分" + money(a.cash / EXCHANGE));
            double fee = points * EXCHANGE * SERVICE / 100;
            a.cash -= points * EXCHANGE;
            line(e, "提现", -points * EXCHANGE);
            String time = LocalDateTime.now().format(TIME);
            e.cashes.add(0, m("money", money(points), "fee", money(fee), "type", type, "time", time, "state", 0));
            r.msg = "提现申请已提交";
            return m("info", "提现" + money(points) + "积分，手续费" + money(fee) + "元，实际到账" + money(points * EXCHANGE - fee) + "元",
                    "time", time);
        });
        srv.on("Account/acclist", r -> {
            Store.Account a = member(r);
            Map<String, List<Entry>> months = new LinkedHashMap<>();
            List<Entry> lines = earn(a.tel).ledger;
            for (int i = lines.size() - 1; i >= 0; i--) {
                months.computeIfAbsent(lines.get(i).at.format(MONTH), k -> new ArrayList<>()).add(lines.get(i));
            }
            List<Object> list = new ArrayList<>();
            months.forEach((month, xs) -> {
                List<Object> clist = new ArrayList<>();
                double sum = 0;
                for (Entry x : xs) {
                    sum += x.money;
                    clist.add(m("strint", signed(x.money), "name", x.name, "time", x.at.format(TIME)));
                }
                list.add(m("strint", signed(sum), "time", month, "clist", clist));
            });
            return m("money", money(a.cash), "list", page(list, r.num("page", 1), PAGE));
        });
    }

    private static Seed seed() {
        try (Reader in = new InputStreamReader(Store.class.getResourceAsStream("/shopserver/seed.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private Earn earn(String tel) {
        return earn.computeIfAbsent(tel, t -> new Earn());
    }

    /** The reward the account's sign-in of today credited, or null when it has not signed in today. */
    Double signedToday(String tel) {
        return earn(tel).ledger.stream().filter(x -> x.name.equals(SIGN) && x.at.toLocalDate().equals(LocalDate.now()))
                .map(x -> x.money).findFirst().orElse(null);
    }

    private static void line(Earn e, String name, double money) {
        Entry x = new Entry();
        x.name = name;
        x.money = money;
        x.at = LocalDateTime.now();
        e.ledger.add(x);
    }

    /** A decimal parameter, NaN when missing or malformed. */
    private static double dec(ShopServer.Req r, String k) {
        try {
            return Double.parseDouble(r.str(k));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static String signed(double d) {
        return (d >= 0 ? "+" : "") + money(d);
    }

    /** Days signed within the last `days` days (today included), or ever when days is 0. */
    private static int signDays(Earn e, int days) {
        LocalDate from = days == 0 ? LocalDate.MIN : LocalDate.now().minusDays(days - 1);
        return (int) e.ledger.stream().filter(x -> x.name.equals(SIGN) && !x.at.toLocalDate().isBefore(from)).count();
    }

    /** The account's invite code (made on first use). */
    private String code(Store.Account a) {
        Earn e = earn(a.tel);
        while (e.code == null) {
            String c = "SM" + st.randomDigits(6);
            if (earn.values().stream().noneMatch(x -> c.equals(x.code))) e.code = c;
        }
        return e.code;
    }

    /** Accounts registered with this account's invite code; with all, also those they invited, and so on. */
    private List<Store.Account> team(Store.Account a, boolean all) {
        List<Store.Account> out = new ArrayList<>();
        String code = earn(a.tel).code;
        if (code == null) return out;
        for (Store.Account x : st.accounts.values()) {
            if (code.equals(x.sid)) {
                out.add(x);
                if (all) out.addAll(team(x, true));
            }
        }
        return out;
    }
}
