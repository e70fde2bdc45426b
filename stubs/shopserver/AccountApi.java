// Stand-in for the shop server: accounts and sessions (SMS codes, register, login, password reset),
// user info, avatar upload, real-name check, VIP membership and delivery addresses.
package shopserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class AccountApi extends Api {

    AccountApi(ShopServer srv) {
        super(srv);
        srv.on("Index/tellmsg", r -> {
            String tel = tel(r);
            String type = r.str("type");
            boolean known = st.accounts.containsKey(tel);
            if (type.equals("reg") && known) throw err("该手机号已注册");
            if (type.equals("forget") && !known) throw err("该手机号尚未注册");
            if (!type.equals("reg") && !type.equals("forget")) throw err("验证码类型错误");
            // The code is kept only in this in-memory map and no SMS leaves the stub, though the
            // reply says it was sent; a later request for the same phone replaces the stored code.
            st.sms.put(tel, new String[]{st.randomDigits(6), type});
            r.msg = "验证码已发送";
            return null;
        });
        srv.on("Login/reg", r -> {
            String tel = tel(r);
            if (st.accounts.containsKey(tel)) throw err("该手机号已注册");
            String pass = password(r.str("pass"), r.str("pass"));
            code(tel, r.str("code"), "reg");
            Store.Account a = new Store.Account();
            a.tel = tel;
            a.pass = pass;
            a.name = r.str("name").isEmpty() ? "用户" + tel.substring(7) : r.str("name");
            a.sid = r.str("sid");
            a.time = st.now();
            st.accounts.put(tel, a);
            r.msg = "注册成功，请登录";
            return null;
        });
        srv.on("Login/login", r -> {
            Store.Account a = st.accounts.get(r.str("tel"));
            if (a == null || !a.pass.equals(r.p.get("pass"))) throw err("手机号或密码错误");
            st.login(r.s, a);
            r.msg = "登录成功";
            return user(a);
        });
        srv.on("Login/forget", r -> {
            Store.Account a = st.accounts.get(tel(r));
            if (a == null) throw err("该手机号尚未注册");
            String pass = password(r.str("pass"), r.str("repass"));
            code(a.tel, r.str("code"), "forget");
            a.pass = pass;
            r.msg = "密码重置成功";
            return null;
        });
        srv.on("User/getinfo", r -> user(r.login()));
        srv.on("User/uppic", r -> {
            Store.Account a = r.login();
            String field = r.files.containsKey("img") ? "img" : r.files.isEmpty() ? null : r.files.keySet().iterator().next();
            if (field == null || r.files.get(field).length == 0) throw err("请选择头像图片");
            String name = r.fileNames.get(field);
            String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
            a.img = "upload/avatar-" + a.tel + "-" + st.nextId() + ext;
            st.uploads.put(a.img, r.files.get(field));
            r.msg = "头像已更新";
            return m("img", img(a.img));
        });
        srv.on("User/relinfo", r -> {
            Store.Account a = r.login();
            if (r.str("relname").isEmpty()) throw err("请填写真实姓名");
            // Only the ID number's shape is checked; the name is not matched against it, and the
            // account is marked as certified at once.
            if (!r.str("idcode").matches("\\d{17}[\\dXx]")) throw err("身份证号码格式不正确");
            a.relname = r.str("relname");
            a.realname = 1;
            r.msg = "实名认证已通过";
            return null;
        });
        srv.on("User/getvipinfo.html", r -> m("price", st.vipPrice, "member", r.login().member));
        srv.on("User/vippay", r -> {
            Store.Account a = r.login();
            if (a.member != 0) throw err("您已是会员");
            if (r.num("type", -1) != 0 && r.num("type", -1) != 1) throw err("请选择支付方式");
            r.msg = "请完成支付";
            return bill("VIP" + a.tel + st.nextId(), Double.parseDouble(st.vipPrice), "会员");
        });
        srv.on("Address/getcity", r -> m("list", st.provinces));
        srv.on("Address/addrlist", r -> {
            Store.Account a = r.login();
            List<Object> list = new ArrayList<>();
            for (Store.Address ad : a.addrs) list.add(address(ad));
            return m("list", list);
        });
        srv.on("Address/setaddr", this::setAddress);
        srv.on("Address/deladdr", r -> {
            Store.Account a = r.login();
            Store.Address ad = own(a, r.num("id", 0));
            a.addrs.remove(ad);
            if (ad.type == 1 && !a.addrs.isEmpty()) a.addrs.get(0).type = 1;
            r.msg = "地址已删除";
            return null;
        });
    }

    private static String tel(ShopServer.Req r) throws ShopServer.ApiError {
        String tel = r.str("tel");
        if (!tel.matches("1\\d{10}")) throw err("请输入正确的手机号");
        return tel;
    }

    private static String password(String pass, String again) throws ShopServer.ApiError {
        if (pass.length() < 6) throw err("密码至少6位");
        if (!pass.equals(again)) throw err("两次输入的密码不一致");
        return pass;
    }

    /** Checks and uses up the last code sent to this phone for this purpose. */
    private void code(String tel, String code, String type) throws ShopServer.ApiError {
        String[] sms = st.sms.get(tel);
        if (sms == null || !sms[1].equals(type) || !sms[0].equals(code)) throw err("验证码错误");
        st.sms.remove(tel);
    }

    /** UserBean: type 3 = registered without a bought membership. */
    Map<String, Object> user(Store.Account a) {
        return m("name", a.name, "address", st.addressText(st.address(a, 0)), "img", img(a.img), "tel", a.tel,
                "type", a.member != 0 ? 1 : 3, "agent", a.agent, "member", a.member, "realname", a.realname);
    }

    private Store.Address own(Store.Account a, int id) throws ShopServer.ApiError {
        for (Store.Address ad : a.addrs) if (ad.id == id) return ad;
        throw err("地址不存在");
    }

    private Object setAddress(ShopServer.Req r) throws ShopServer.ApiError {
        Store.Account a = r.login();
        if (r.str("name").isEmpty() || r.str("address").isEmpty()) throw err("请填写收货人和详细地址");
        if (!r.str("tel").matches("1\\d{10}")) throw err("请输入正确的手机号");
        Store.Place p = st.place(st.provinces, r.num("province", 0));
        Store.Place c = p == null ? null : st.place(p.cityList, r.num("city", 0));
        if (c == null || st.place(c.place, r.num("area", 0)) == null) throw err("请选择所在地区");
        int id = r.num("id", 0);
        Store.Address ad = id > 0 ? own(a, id) : new Store.Address();
        if (id <= 0) {
            ad.id = st.nextId();
            a.addrs.add(ad);
        }
        ad.name = r.str("name");
        ad.tel = r.str("tel");
        ad.province = p.id;
        ad.city = c.id;
        ad.area = r.num("area", 0);
        ad.address = r.str("address");
        boolean def = r.num("type", 0) == 1 || a.addrs.size() == 1;
        if (def) for (Store.Address other : a.addrs) other.type = 0;
        ad.type = def ? 1 : ad.type;
        r.msg = "地址已保存";
        return m("id", ad.id);
    }
}
