// Stand-in for the shop server: agents and their operating partners. A member with a real name applies
// for a level (1 province, 2 city, 3 district) over a region with eight document photos; the platform's
// review (test hook approveAgent) makes the account an agent. An agent earns a share of every membership
// held by an account whose default address lies in its region, withdraws that income, sets its sign-in
// place and invites operating partners by phone. Its centre counts those members' sign-ins of today and
// the rewards they credited (kept by EarningsApi).
package shopserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class AgentApi extends Api {
    static final String[] LEVELS = {"省级代理", "市级代理", "区县代理"};
    static final String[] FILES = {"idcardf", "idcardu", "office1", "office2", "contract1", "contract2", "license", "open"};
    /** Share of a membership's price the region's agent earns; withdrawal fee in percent; yuan per point. */
    static final double SHARE = 0.1, EXCHANGE = 1;
    static final int SERVICE = 5;

    static class Company {
        int id, type, province, city, area;
        String tel, idcard, phone, account, place = "";
        double x, y, withdrawn;
        final Map<Integer, String> partners = new LinkedHashMap<>();
        final List<Map<String, Object>> cash = new ArrayList<>();
    }

    /** Applications and agents by the applicant's phone. */
    final Map<String, Company> companies = new LinkedHashMap<>();

    /** Where the members' sign-ins are kept. */
    final EarningsApi earnings;

    AgentApi(ShopServer srv, EarningsApi earnings) {
        super(srv);
        this.earnings = earnings;
        srv.on("User/company", r -> {
            r.login();
            List<Object> type = new ArrayList<>();
            for (int i = 0; i < LEVELS.length; i++) type.add(m("id", i + 1, "name", LEVELS[i]));
            return m("type", type);
        });
        srv.on("User/sqcom", this::apply);
        srv.on("Company/info", r -> {
            Company c = agent(r);
            int signed = 0;
            double signIncome = 0;
            for (Store.Account a : members(c)) {
                Double reward = earnings.signedToday(a.tel);
                if (reward != null) {
                    signed++;
                    signIncome += reward;
                }
            }
            return m("credit", money(credit(c)), "signin", c.place, "outnum", String.valueOf(c.partners.size()),
                    "income", money(income(c)), "peoplenum", String.valueOf(members(c).size()),
                    "peoplesignin", String.valueOf(signed), "incomesignin", money(signIncome), "peoplecash", String.valueOf(c.cash.size()));
        });
        srv.on("Company/cashinfo", r -> {
            Company c = agent(r);
            return m("cash", money(credit(c)), "service", String.valueOf(SERVICE), "exchange", money(EXCHANGE));
        });
        srv.on("Company/cash", r -> {
            Company c = agent(r);
            int type = r.num("type", -1);
            if (type != 0 && type != 1) throw err("请选择提现方式");
            if (r.str("openid").isEmpty()) throw err("请先授权提现账户");
            double points;
            try {
                points = Double.parseDouble(r.str("money"));
            } catch (NumberFormatException e) {
                points = 0;
            }
            if (points <= 0) throw err("请输入正确的提现积分");
            if (points > credit(c) + 1e-9) throw err("可提现积分不足");
            double amount = points * (100 - SERVICE) / 100 * EXCHANGE;
            String time = st.now();
            // The points are only booked as withdrawn and a record with state 0 is added; nothing
            // in this class pays out or changes that state.
            c.withdrawn += points;
            c.cash.add(0, m("money", money(points), "fee", money(points * SERVICE / 100), "amount", money(amount),
                    "type", type, "time", time, "state", 0));
            r.msg = "提现申请已提交";
            return m("info", "提现" + money(points) + "积分，到账￥" + money(amount), "time", time);
        });
        srv.on("Company/cashlist", r -> m("list", page(agent(r).cash, r.num("page", 1), PAGE)));
        // The place is also the agent's sign place that members see (the earnings group's handler).
        ShopServer.Handler signPlace = srv.route("Company/setmap");
        srv.on("Company/setmap", r -> {
            if (r.login().agent != 1) return signPlace.handle(r);
            Company c = agent(r);
            if (r.str("name").isEmpty()) throw err("请先定位签到地点");
            try {
                c.x = Double.parseDouble(r.str("positionx"));
                c.y = Double.parseDouble(r.str("positiony"));
            } catch (NumberFormatException e) {
                throw err("签到地点坐标不正确");
            }
            c.place = r.str("name");
            signPlace.handle(r);
            r.msg = "签到地点已设置";
            return null;
        });
        srv.on("Company/mlist", r -> {
            List<Object> list = new ArrayList<>();
            for (Company c : companies.values()) {
                if (!c.place.isEmpty()) list.add(m("id", c.id, "name", c.place, "positionx", c.x, "positiony", c.y));
            }
            return m("list", list);
        });
        srv.on("Company/merlist", r -> {
            List<Object> list = new ArrayList<>();
            for (Map.Entry<Integer, String> p : agent(r).partners.entrySet()) {
                Store.Account a = st.accounts.get(p.getValue());
                list.add(m("id", p.getKey(), "img", img(a.img), "name", a.name));
            }
            return m("list", list);
        });
        srv.on("Company/addmer", r -> {
            Company c = agent(r);
            Store.Account a = st.accounts.get(r.str("tel"));
            if (a == null) throw err("该手机号尚未注册");
            if (a.tel.equals(c.tel)) throw err("不能邀请自己");
            for (Company other : companies.values()) {
                if (other.partners.containsValue(a.tel)) throw err("该用户已是运营合伙人");
            }
            c.partners.put(st.nextId(), a.tel);
            r.msg = "已添加运营合伙人";
            return null;
        });
        srv.on("Company/delmer", r -> {
            if (agent(r).partners.remove(r.num("id", 0)) == null) throw err("该合伙人不存在");
            r.msg = "已删除运营合伙人";
            return null;
        });
    }

    private Object apply(ShopServer.Req r) throws ShopServer.ApiError {
        Store.Account a = member(r);
        if (a.realname != 1) throw new ShopServer.ApiError(500, "请先完成实名认证");
        if (a.agent != -1) throw err(a.agent == 0 ? "您的代理申请正在审核中" : "您已是代理");
        int type = r.num("type", 0);
        if (type < 1 || type > LEVELS.length) throw err("请选择代理级别");
        Store.Place p = st.place(st.provinces, r.num("province", 0));
        Store.Place city = p == null ? null : st.place(p.cityList, r.num("city", 0));
        if (p == null || type >= 2 && city == null || type == 3 && st.place(city.place, r.num("area", 0)) == null) {
            throw err("请选择代理区域");
        }
        if (!r.str("idcard").matches("\\d{17}[\\dXx]")) throw err("法人身份证号码格式不正确");
        if (!r.str("tel").matches("1\\d{10}")) throw err("请输入正确的银行预留手机号码");
        if (r.str("account").isEmpty()) throw err("请填写对公账号");
        for (String f : FILES) {
            if (!r.files.containsKey(f) || r.files.get(f).length == 0) throw err("请上传全部证件照片");
        }
        Company c = new Company();
        c.id = st.nextId();
        c.tel = a.tel;
        c.type = type;
        c.province = p.id;
        c.city = type >= 2 ? city.id : 0;
        c.area = type == 3 ? r.num("area", 0) : 0;
        c.idcard = r.str("idcard");
        c.phone = r.str("tel");
        c.account = r.str("account");
        // The eight photos are only kept in memory under these paths, and their content is never
        // checked.
        for (String f : FILES) st.uploads.put("upload/agent-" + c.id + "-" + f + ".jpg", r.files.get(f));
        companies.put(a.tel, c);
        // The application stays under review (agent 0), because nothing in this class sets agent
        // to 1.
        a.agent = 0;
        r.msg = "申请已提交，请等待审核";
        return null;
    }

    private Company agent(ShopServer.Req r) throws ShopServer.ApiError {
        Store.Account a = r.login();
        if (a.agent != 1) throw err("您还不是代理");
        return companies.get(a.tel);
    }

    /** Members (other than the agent) whose default address lies in the agent's region. */
    private List<Store.Account> members(Company c) {
        List<Store.Account> list = new ArrayList<>();
        for (Store.Account a : st.accounts.values()) {
            Store.Address ad = st.address(a, 0);
            if (a.member != 0 && !a.tel.equals(c.tel) && ad != null && ad.province == c.province
                    && (c.type < 2 || ad.city == c.city) && (c.type < 3 || ad.area == c.area)) list.add(a);
        }
        return list;
    }

    private double income(Company c) {
        return members(c).size() * Double.parseDouble(st.vipPrice) * SHARE;
    }

    private double credit(Company c) {
        return income(c) - c.withdrawn;
    }
}
