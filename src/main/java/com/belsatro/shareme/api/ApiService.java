/*
 * Exposes the app's server calls as one method per endpoint. Each method packs its arguments into
 * a fresh OkGo HttpParams under the server's field names and passes it, with a relative path and
 * the caller's JsCallback, to the shared RequestHelper singleton. Six methods use getRequest.
 * uploadUserPic uses uploadFile and submitReview uses uploadFiles. All the others use postRequest.
 * Nothing is returned, so results reach the caller only through the JsCallback, and no state is
 * kept between calls apart from the singleton itself.
 */
package com.belsatro.shareme.api;

import android.content.Context;

import com.lzy.okgo.model.HttpParams;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Has no fields besides the shared instance. Every call builds its own HttpParams, so no values
 * carry over from one request to the next.
 */
public class ApiService {

    /**
     * Created on the first getInstance call and never cleared in this class. After onDestroy,
     * later calls still get the same object.
     */
    private static ApiService instance;

    /**
     * The method is synchronized, so the null check and the construction happen as one step. Two
     * threads calling at once therefore get the same object rather than two separate ones.
     */
    public static synchronized ApiService getInstance() {
        if (instance == null) {
            instance = new ApiService();
        }
        return instance;
    }

    /**
     * Forwards to RequestHelper's own onDestroy. ApiService holds nothing to release, and its
     * instance field stays set afterwards.
     */
    public void onDestroy() {
        RequestHelper.getInstance().onDestroy();
    }

    /**
     * Uses uploadFile instead of postRequest. The File is passed directly and no HttpParams is
     * built.
     */
    public void uploadUserPic(Context context, File img, JsCallback jsCallback) {
        RequestHelper.getInstance().uploadFile(context, "User/uppic", img, jsCallback);
    }

    /**
     * Uses getRequest, not postRequest, and sends type as the only parameter.
     */
    public void getGoodsTagList(Context context, String type, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("type", type);
        RequestHelper.getInstance().getRequest(context, "Goods/tglist", params, null, jsCallback);
    }

    /**
     * A GET with page and id. The int page is stored by HttpParams as text, so page 2 is sent as
     * "2".
     */
    public void getTagGoods(Context context, int page, String id, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("id", id);
        RequestHelper.getInstance().getRequest(context, "Goods/tggoods", params, null, jsCallback);
    }

    /**
     * A paged GET that carries page and nothing else.
     */
    public void getLikedGoods(Context context, int page, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("page", page);
        RequestHelper.getInstance().getRequest(context, "Goods/mblike", params, null, jsCallback);
    }

    /**
     * Same shape as getLikedGoods: a GET with only page, sent to History/collection.
     */
    public void getCollectionHistory(Context context, int page, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("page", page);
        RequestHelper.getInstance().getRequest(context, "History/collection", params, null, jsCallback);
    }

    /**
     * A GET with only page. It differs from getCollectionHistory only in the path it targets.
     */
    public void getBrowseHistory(Context context, int page, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("page", page);
        RequestHelper.getInstance().getRequest(context, "History/hislist", params, null, jsCallback);
    }

    /**
     * The last GET in this class. Every method below it goes through postRequest, uploadFile or
     * uploadFiles.
     */
    public void getArticleInfo(Context context, String type, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("type", type);
        RequestHelper.getInstance().getRequest(context, "Article/getinfo", params, null, jsCallback);
    }

    /**
     * Posts tel and type. No message text is built here; only these two values are sent.
     */
    public void sendTelMessage(Context context, String tel, String type, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("tel", tel);
        params.put("type", type);
        RequestHelper.getInstance().postRequest(context, "Index/tellmsg", params, null, jsCallback);
    }

    /**
     * Passes an empty HttpParams rather than null. RequestHelper therefore receives a params
     * object with no entries.
     */
    public void getVerifyCode(Context context, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        RequestHelper.getInstance().postRequest(context, "User/getcode", params, null, jsCallback);
    }

    /**
     * The server keys differ from the Java names. pass1 is sent as pass, pass2 as sid and cid as
     * name, while tel and code keep their own names. Anyone adding a field must follow the server
     * keys, not these argument names.
     */
    public void register(Context context, String tel, String code, String pass1, String pass2, String cid, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("tel", tel);
        params.put("code", code);
        params.put("pass", pass1);
        params.put("sid", pass2);
        params.put("name", cid);
        RequestHelper.getInstance().postRequest(context, "Login/reg", params, null, jsCallback);
    }

    /**
     * Sends tel and pass exactly as given. No hashing or trimming is done here.
     */
    public void login(Context context, String tel, String pass, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("tel", tel);
        params.put("pass", pass);
        RequestHelper.getInstance().postRequest(context, "Login/login", params, null, jsCallback);
    }

    /**
     * pass and repass are both forwarded unchanged. This method does not compare them.
     */
    public void resetPassword(Context context, String tel, String code, String pass, String repass, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("tel", tel);
        params.put("code", code);
        params.put("pass", pass);
        params.put("repass", repass);
        RequestHelper.getInstance().postRequest(context, "Login/forget", params, null, jsCallback);
    }

    /**
     * Passes null instead of an HttpParams, unlike getVerifyCode, which passes an empty one.
     * Whether the two forms behave the same depends on how RequestHelper treats null.
     */
    public void getProductList(Context context, JsCallback jsCallback) {
        RequestHelper.getInstance().postRequest(context, "Goods/plist", null, null, jsCallback);
    }

    /**
     * The int pid is sent under the key id.
     */
    public void getProductInfo(Context context, int pid, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("id", pid);
        RequestHelper.getInstance().postRequest(context, "Goods/pinfo", params, null, jsCallback);
    }

    /**
     * Sends only the id string. Compared with collectBrand, only the path differs.
     */
    public void setCollection(Context context, String id, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("id", id);
        RequestHelper.getInstance().postRequest(context, "History/setcoll", params, null, jsCallback);
    }

    public void collectBrand(Context context, String id, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("id", id);
        RequestHelper.getInstance().postRequest(context, "Goods/brandcollection", params, null, jsCallback);
    }

    /**
     * Like getOrderCount, getVipInfo and other argument-free calls below, this passes null params.
     */
    public void getUserInfo(Context context, JsCallback jsCallback) {
        RequestHelper.getInstance().postRequest(context, "User/getinfo", null, null, jsCallback);
    }

    public void getOrderCount(Context context, JsCallback jsCallback) {
        RequestHelper.getInstance().postRequest(context, "Orders/onum", null, null, jsCallback);
    }

    public void getVipInfo(Context context, JsCallback jsCallback) {
        // The path ends in ".html", unlike the other paths here. It is passed to RequestHelper
        // exactly as written.
        RequestHelper.getInstance().postRequest(context, "User/getvipinfo.html", null, null, jsCallback);
    }

    /**
     * The int payType is sent under the key type.
     */
    public void payVip(Context context, int payType, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("type", payType);
        RequestHelper.getInstance().postRequest(context, "User/vippay", params, null, jsCallback);
    }

    /**
     * orderId is sent under type and payType under info. For example, orderId 15 with payType "1"
     * posts type=15 and info=1.
     */
    public void payOrder(Context context, int orderId, String payType, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("type", orderId);
        params.put("info", payType);
        RequestHelper.getInstance().postRequest(context, "Orders/gopay", params, null, jsCallback);
    }

    /**
     * front, back and bankCardImage are path strings turned into File objects here. java.io.File
     * throws NullPointerException for a null path, so all three must be non-null before any
     * request is made. form is sent as idcode, district as area, midName as name and bankCardNo as
     * number.
     */
    public void submitRealNameInfo(Context context, String realName, int province, int city, int district, String form, String front, String back, String midName, String phone, String idCard, String bankCardNo, String bankCardImage, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("relname", realName);
        params.put("province", province);
        params.put("city", city);
        params.put("area", district);
        params.put("idcode", form);
        params.put("idcardf", new File(front));
        params.put("idcardu", new File(back));
        params.put("name", midName);
        params.put("tel", phone);
        params.put("idcard", idCard);
        params.put("number", bankCardNo);
        params.put("img", new File(bankCardImage));
        RequestHelper.getInstance().postRequest(context, "User/relinfo", params, null, jsCallback);
    }

    /**
     * Passes null params, like getSevenDayList below.
     */
    public void getGroupBuyNum(Context context, JsCallback jsCallback) {
        RequestHelper.getInstance().postRequest(context, "User/tuannum", null, null, jsCallback);
    }

    public void getSevenDayList(Context context, JsCallback jsCallback) {
        RequestHelper.getInstance().postRequest(context, "User/getsevenlist", null, null, jsCallback);
    }

    /**
     * The page argument is sent under the key type, not page. The server receives it as type=page.
     */
    public void getWithdrawList(Context context, int page, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("type", page);
        RequestHelper.getInstance().postRequest(context, "User/getoutlist", params, null, jsCallback);
    }

    /**
     * Sends orderType as type together with page.
     */
    public void getOrderList(Context context, int orderType, int page, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("type", orderType);
        params.put("page", page);
        RequestHelper.getInstance().postRequest(context, "Orders/olist", params, null, jsCallback);
    }

    /**
     * Posts the order id string as id. remindOrder differs only in its path.
     */
    public void cancelOrder(Context context, String oid, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("id", oid);
        RequestHelper.getInstance().postRequest(context, "Orders/cancel", params, null, jsCallback);
    }

    public void remindOrder(Context context, String oid, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("id", oid);
        RequestHelper.getInstance().postRequest(context, "Orders/clock", params, null, jsCallback);
    }

    /**
     * The order id is an int here. checkOk posts to the same Orders/package path with a String id.
     */
    public void getOrderPackage(Context context, int oid, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("id", oid);
        RequestHelper.getInstance().postRequest(context, "Orders/package", params, null, jsCallback);
    }

    /**
     * Sends the order id string as id to Orders/llist.
     */
    public void getLogisticsList(Context context, String oid, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("id", oid);
        RequestHelper.getInstance().postRequest(context, "Orders/llist", params, null, jsCallback);
    }

    /**
     * Sends the order id string as id to Orders/tkgoods.
     */
    public void getReturnGoods(Context context, String oid, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("id", oid);
        RequestHelper.getInstance().postRequest(context, "Orders/tkgoods", params, null, jsCallback);
    }

    /**
     * oid is sent as did and type as state. Each image gets its own key built from its index, so
     * three files become img0, img1 and img2. A null or empty list adds no image keys at all.
     */
    public void applyRefund(Context context, String oid, String type, String reason, String note, List<File> imageFiles, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("did", oid);
        params.put("state", type);
        params.put("reason", reason);
        params.put("remark", note);
        if (imageFiles != null) {
            for (int i = 0; i < imageFiles.size(); i++) {
                params.put("img" + i, imageFiles.get(i));
            }
        }
        RequestHelper.getInstance().postRequest(context, "Orders/tkan", params, null, jsCallback);
    }

    /**
     * oid is sent as did, orderType as type and refundType as num. Images are keyed img0, img1 and
     * so on, the same way as in applyRefund.
     */
    public void submitRefund(Context context, int oid, int orderType, String refundType, String reason, String note, List<File> imageFiles, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("did", oid);
        params.put("type", orderType);
        params.put("num", refundType);
        params.put("reason", reason);
        params.put("remark", note);
        if (imageFiles != null) {
            for (int i = 0; i < imageFiles.size(); i++) {
                params.put("img" + i, imageFiles.get(i));
            }
        }
        RequestHelper.getInstance().postRequest(context, "Orders/refunds", params, null, jsCallback);
    }

    /**
     * Sends the order id string as id. getOrderDetails has the same shape.
     */
    public void deleteOrder(Context context, String oid, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("id", oid);
        RequestHelper.getInstance().postRequest(context, "Orders/del", params, null, jsCallback);
    }

    public void getOrderDetails(Context context, String oid, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("id", oid);
        RequestHelper.getInstance().postRequest(context, "Orders/details", params, null, jsCallback);
    }

    /**
     * Sends pid and, under addrid, the address id string.
     */
    public void confirmPackage(Context context, int pid, String addressId, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("pid", pid);
        params.put("addrid", addressId);
        RequestHelper.getInstance().postRequest(context, "Orders/pkconfirm", params, null, jsCallback);
    }

    /**
     * The arguments land on keys other than their names: type goes to num, oid to type, num to
     * color, dt to att and type1 to addrid. Only gid keeps its name. For example, type "2" and oid
     * 1 post num=2 and type=1.
     */
    public void confirmGoods(Context context, String gid, String type, int oid, String num, int dt, int type1, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("gid", gid);
        params.put("num", type);
        params.put("type", oid);
        params.put("color", num);
        params.put("att", dt);
        params.put("addrid", type1);
        RequestHelper.getInstance().postRequest(context, "Orders/gdconfirm", params, null, jsCallback);
    }

    /**
     * The int paytype is sent under the key addrid, and caid is sent unchanged.
     */
    public void confirmCart(Context context, String caid, int paytype, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("caid", caid);
        params.put("addrid", paytype);
        RequestHelper.getInstance().postRequest(context, "Orders/caconfirm", params, null, jsCallback);
    }

    /**
     * addressId is sent as come and come is sent as addrid. type is sent as info.
     */
    public void submitPayment(Context context, int addressId, int come, String type, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("come", addressId);
        params.put("addrid", come);
        params.put("info", type);
        RequestHelper.getInstance().postRequest(context, "Orders/pay", params, null, jsCallback);
    }

    /**
     * Passes null params. The next three argument-free calls do the same.
     */
    public void getQrCode(Context context, JsCallback jsCallback) {
        RequestHelper.getInstance().postRequest(context, "User/ercode", null, null, jsCallback);
    }

    public void getShareArticle(Context context, JsCallback jsCallback) {
        RequestHelper.getInstance().postRequest(context, "User/sharearticle", null, null, jsCallback);
    }

    public void getCityList(Context context, JsCallback jsCallback) {
        RequestHelper.getInstance().postRequest(context, "Address/getcity", null, null, jsCallback);
    }

    public void getAddressList(Context context, JsCallback jsCallback) {
        RequestHelper.getInstance().postRequest(context, "Address/addrlist", null, null, jsCallback);
    }

    /**
     * aid is sent as id and isDefaultAddress as type. The address fields follow it, with province,
     * city and area as ints.
     */
    public void setAddress(Context context, int aid, String toName, String toTel, int province, int city, int area, String address, int isDefaultAddress, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("id", aid);
        params.put("name", toName);
        params.put("tel", toTel);
        params.put("province", province);
        params.put("city", city);
        params.put("area", area);
        params.put("address", address);
        params.put("type", isDefaultAddress);
        RequestHelper.getInstance().postRequest(context, "Address/setaddr", params, null, jsCallback);
    }

    /**
     * The int address argument is sent under id.
     */
    public void deleteAddress(Context context, int address, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("id", address);
        RequestHelper.getInstance().postRequest(context, "Address/deladdr", params, null, jsCallback);
    }

    /**
     * Sends type and page, in that order, to User/sharelist.
     */
    public void getShareList(Context context, int type, int page, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("type", type);
        params.put("page", page);
        RequestHelper.getInstance().postRequest(context, "User/sharelist", params, null, jsCallback);
    }

    /**
     * Passes an empty HttpParams, like the cart and company list calls further down.
     */
    public void getSearchHistory(Context context, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        RequestHelper.getInstance().postRequest(context, "Goods/serhis", params, null, jsCallback);
    }

    public void deleteFootprintLog(Context context, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        RequestHelper.getInstance().postRequest(context, "Goods/flogdel", params, null, jsCallback);
    }

    /**
     * Most arguments go out under other keys. type1 to type5 become cid, smoney, sweight, snew and
     * sintegral. cid becomes ctyid, kw becomes find, and the price and weight bounds become
     * pricemin, pricemax, weightmin and weightmax. page and bid keep their names. All are put even
     * when they are null.
     */
    public void searchGoods(Context context, int page, String kw, String type1, String type2, String type3, String type4, String type5, String cid, String bid, String price1, String price2, String weight1, String weight2, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("find", kw);
        params.put("cid", type1);
        params.put("smoney", type2);
        params.put("sweight", type3);
        params.put("snew", type4);
        params.put("sintegral", type5);
        params.put("ctyid", cid);
        params.put("bid", bid);
        params.put("pricemin", price1);
        params.put("pricemax", price2);
        params.put("weightmin", weight1);
        params.put("weightmax", weight2);
        RequestHelper.getInstance().postRequest(context, "Goods/glist", params, null, jsCallback);
    }

    /**
     * The int warehouseOnly is sent as type.
     */
    public void getCategoryList(Context context, int warehouseOnly, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("type", warehouseOnly);
        RequestHelper.getInstance().postRequest(context, "Class/clist", params, null, jsCallback);
    }


    /**
     * Posts an empty params object. getCartBrands and getCartCount differ from this only in their
     * paths.
     */
    public void getCartList(Context context,JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        RequestHelper.getInstance().postRequest(context, "Car/clist", params, null, jsCallback);
    }

    public void getCartBrands(Context context,JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        RequestHelper.getInstance().postRequest(context, "Car/blist", params, null, jsCallback);
    }

    public void getCartCount(Context context,JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        RequestHelper.getInstance().postRequest(context, "Car/getnum", params, null, jsCallback);
    }

    /**
     * Sends the goods id string as id. getGoodsAttributes has the same shape.
     */
    public void getGoodsDetails(Context context, String id, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("id", id);
        RequestHelper.getInstance().postRequest(context, "Goods/details", params, null, jsCallback);
    }

    public void getGoodsAttributes(Context context, String id, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("id", id);
        RequestHelper.getInstance().postRequest(context, "Goods/attribute", params, null, jsCallback);
    }

    /**
     * name is sent as num, type as pay, price as att and id2 as color. id1 goes out as id.
     */
    public void addToCart(Context context, String id1, String name, int type, int price, String id2, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("id", id1);
        params.put("num", name);
        params.put("pay", type);
        params.put("att", price);
        params.put("color", id2);
        RequestHelper.getInstance().postRequest(context, "Car/addcar", params, null, jsCallback);
    }

    /**
     * cartItemId is sent as caid, quantity as num, attributeId as attid and attributeName as
     * color. Here quantity is a String, while changeCartNum takes an int.
     */
    public void changeCartAttribute(Context context, String cartItemId, String quantity, int attributeId, String attributeName, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("caid", cartItemId);
        params.put("num", quantity);
        params.put("attid", attributeId);
        params.put("color", attributeName);
        RequestHelper.getInstance().postRequest(context, "Car/cgatt", params, null, jsCallback);
    }

    /**
     * Posts to the same Orders/package path as getOrderPackage, but the id is a String.
     */
    public void checkOk(Context context, String checkOk, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("id", checkOk);
        RequestHelper.getInstance().postRequest(context, "Orders/package", params, null, jsCallback);
    }

    /**
     * itemIds is sent as a single caid value. Joining several ids into that string is left to the
     * caller.
     */
    public void removeFromCart(Context context, String itemIds, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("caid", itemIds);
        RequestHelper.getInstance().postRequest(context, "Car/delcar", params, null, jsCallback);
    }

    /**
     * The int quantity is sent as num, alongside caid.
     */
    public void changeCartNum(Context context, String cartItemId, int quantity, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("caid", cartItemId);
        params.put("num", quantity);
        RequestHelper.getInstance().postRequest(context, "Car/cgnum", params, null, jsCallback);
    }

    /**
     * A paged list with only page. getAccountCashList is the same apart from its path.
     */
    public void getCompanyCashList(Context context, int page, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("page", page);
        RequestHelper.getInstance().postRequest(context, "Company/cashlist", params, null, jsCallback);
    }

    public void getCompanyCashInfo(Context context, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        RequestHelper.getInstance().postRequest(context, "Company/cashinfo", params, null, jsCallback);
    }

    /**
     * amount is sent as a String under money, and type and openid are sent unchanged.
     * withdrawAccountCash uses the same keys and differs only in its path.
     */
    public void withdrawCompanyCash(Context context, int type, String openid, String amount, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("type", type);
        params.put("openid", openid);
        params.put("money", amount);
        RequestHelper.getInstance().postRequest(context, "Company/cash", params, null, jsCallback);
    }

    /**
     * Posts an empty params object to User/grantali.
     */
    public void grantAlipay(Context context, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        RequestHelper.getInstance().postRequest(context, "User/grantali", params, null, jsCallback);
    }

    public void getAccountCashList(Context context, int page, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("page", page);
        RequestHelper.getInstance().postRequest(context, "Account/cashlist", params, null, jsCallback);
    }

    public void getAccountCashInfo(Context context, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        RequestHelper.getInstance().postRequest(context, "Account/cashinfo", params, null, jsCallback);
    }

    /**
     * Posts an empty params object to User/sharenumyz.
     */
    public void getShareCount(Context context, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        RequestHelper.getInstance().postRequest(context, "User/sharenumyz", params, null, jsCallback);
    }

    public void withdrawAccountCash(Context context, int type, String openid, String amount, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("type", type);
        params.put("openid", openid);
        params.put("money", amount);
        RequestHelper.getInstance().postRequest(context, "Account/cash", params, null, jsCallback);
    }

    /**
     * The int type is the only parameter. getCountryList has the same shape.
     */
    public void getBrandList(Context context, int type, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("type", type);
        RequestHelper.getInstance().postRequest(context, "Brand/getblist", params, null, jsCallback);
    }

    public void getCountryList(Context context, int type, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("type", type);
        RequestHelper.getInstance().postRequest(context, "Goods/countrylist", params, null, jsCallback);
    }

    /**
     * Posts an empty params object. getMapList, getUserCompany, getCompanyDetail and
     * getMerchantList do the same.
     */
    public void getCompanyMemberList(Context context, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        RequestHelper.getInstance().postRequest(context, "Company/mlist", params, null, jsCallback);
    }

    public void getMapList(Context context, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        RequestHelper.getInstance().postRequest(context, "User/maplist", params, null, jsCallback);
    }

    /**
     * The int mapId is sent under id.
     */
    public void signIn(Context context, int mapId, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("id", mapId);
        RequestHelper.getInstance().postRequest(context, "User/signin", params, null, jsCallback);
    }

    public void getUserCompany(Context context, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        RequestHelper.getInstance().postRequest(context, "User/company", params, null, jsCallback);
    }

    /**
     * Takes eight File objects directly, unlike submitRealNameInfo, which builds them from paths.
     * bankNo is sent as account, bankFront and bankBack as office1 and office2, cardFront and
     * cardBack as contract1 and contract2, yyzz as license and logo as open.
     */
    public void submitCompanyApply(Context context, int type, int provinceId, int cityId, int areaId, String idcard, String phone, File front, File back, String bankNo, File bankFront, File bankBack, File cardFront, File cardBack, File yyzz, File logo, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("type", type);
        params.put("province", provinceId);
        params.put("city", cityId);
        params.put("area", areaId);
        params.put("idcard", idcard);
        params.put("tel", phone);
        params.put("idcardf", front);
        params.put("idcardu", back);
        params.put("account", bankNo);
        params.put("office1", bankFront);
        params.put("office2", bankBack);
        params.put("contract1", cardFront);
        params.put("contract2", cardBack);
        params.put("license", yyzz);
        params.put("open", logo);
        RequestHelper.getInstance().postRequest(context, "User/sqcom", params, null, jsCallback);
    }

    public void getCompanyDetail(Context context, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        RequestHelper.getInstance().postRequest(context, "Company/info", params, null, jsCallback);
    }

    /**
     * sheetId is sent as name, plat as positionx and plnt as positiony. The two doubles are stored
     * as text by HttpParams.
     */
    public void setCompanyMap(Context context, String sheetId, double plat, double plnt, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("name", sheetId);
        params.put("positionx", plat);
        params.put("positiony", plnt);
        RequestHelper.getInstance().postRequest(context, "Company/setmap", params, null, jsCallback);
    }

    public void getMerchantList(Context context, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        RequestHelper.getInstance().postRequest(context, "Company/merlist", params, null, jsCallback);
    }

    /**
     * Sends the phone string as tel to Company/addmer.
     */
    public void addMerchant(Context context, String phone, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("tel", phone);
        RequestHelper.getInstance().postRequest(context, "Company/addmer", params, null, jsCallback);
    }

    /**
     * The int merchantId is sent as id.
     */
    public void deleteMerchant(Context context, int merchantId, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("id", merchantId);
        RequestHelper.getInstance().postRequest(context, "Company/delmer", params, null, jsCallback);
    }

    /**
     * Sends the order id string as id to Orders/collinfo.
     */
    public void getCollectionInfo(Context context, String orderId, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("id", orderId);
        RequestHelper.getInstance().postRequest(context, "Orders/collinfo", params, null, jsCallback);
    }

    /**
     * The only caller of uploadFiles. sheetId is sent as info, and the map of file lists is passed
     * as a separate argument alongside params, with null in the next position.
     */
    public void submitReview(Context context, String sheetId, Map<String, List<File>> idcard, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("info", sheetId);
        RequestHelper.getInstance().uploadFiles(context, "Orders/ping", params, idcard, null, jsCallback);

    }

    /**
     * Sends id, type and page together for one page of evaluations.
     */
    public void getEvaluations(Context context, String id, int type, int page, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("id", id);
        params.put("type", type);
        params.put("page", page);
        RequestHelper.getInstance().postRequest(context, "Goods/evaluate", params, null, jsCallback);
    }

    /**
     * id is sent as did, and num stays a String.
     */
    public void getGoodsInfoForOrder(Context context, String id, int type, String num, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("did", id);
        params.put("type", type);
        params.put("num", num);
        RequestHelper.getInstance().postRequest(context, "Orders/gdinfo", params, null, jsCallback);
    }

    public void getArticleList(Context context, int type, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("type", type);
        RequestHelper.getInstance().postRequest(context, "Article/hlist", params, null, jsCallback);
    }

    /**
     * A paged list with only page.
     */
    public void getAccountList(Context context, int page, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("page", page);
        RequestHelper.getInstance().postRequest(context, "Account/acclist", params, null, jsCallback);
    }

    /**
     * num is sent under name, together with page.
     */
    public void getCompletedOrders(Context context, int page, String num, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("page", page);
        params.put("name", num);
        RequestHelper.getInstance().postRequest(context, "Orders/over", params, null, jsCallback);
    }

    /**
     * id is sent as type, orderId as page and orderNum as name. For example, (3, 1, "A") posts
     * type=3, page=1 and name=A.
     */
    public void getCompletedOrderList(Context context, int id, int orderId, String orderNum, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("type", id);
        params.put("page", orderId);
        params.put("name", orderNum);
        RequestHelper.getInstance().postRequest(context, "Orders/overlist", params, null, jsCallback);
    }

    /**
     * The int argument is sent as page, not as an order id. getMessageList does the same.
     */
    public void getBrandLikeList(Context context, int orderId, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("page", orderId);
        RequestHelper.getInstance().postRequest(context, "Goods/brandlikelist", params, null, jsCallback);
    }

    public void getMessageList(Context context, int orderId, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("page", orderId);
        RequestHelper.getInstance().postRequest(context, "User/messlist", params, null, jsCallback);
    }

    /**
     * orderId is sent as type, and id keeps its name.
     */
    public void updateMessage(Context context, int id, int orderId, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("id", id);
        params.put("type", orderId);
        RequestHelper.getInstance().postRequest(context, "User/messcom", params, null, jsCallback);
    }

    /**
     * Passes null params.
     */
    public void getAboutUs(Context context, JsCallback jsCallback) {
        RequestHelper.getInstance().postRequest(context, "Article/aboutus", null, null, jsCallback);
    }

    public void getNewsList(Context context, int page, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("page", page);
        RequestHelper.getInstance().postRequest(context, "Article/newslist", params, null, jsCallback);
    }

    /**
     * The int argument is sent as id. confirmFigure and deleteOverList do the same against their
     * own paths.
     */
    public void getCancelOverList(Context context, int orderId, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("id", orderId);
        RequestHelper.getInstance().postRequest(context, "Orders/qxoverlist", params, null, jsCallback);
    }

    public void confirmFigure(Context context, int orderId, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("id", orderId);
        RequestHelper.getInstance().postRequest(context, "Orders/figconfirm", params, null, jsCallback);
    }

    /**
     * The int num argument is sent as id.
     */
    public void getShippingInfo(Context context, int num, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("id", num);
        RequestHelper.getInstance().postRequest(context, "Orders/jhinfo", params, null, jsCallback);
    }

    /**
     * orderId is sent as id and num as number.
     */
    public void setShippingNumber(Context context, int orderId, String num, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("id", orderId);
        params.put("number", num);
        RequestHelper.getInstance().postRequest(context, "Orders/jhodd", params, null, jsCallback);
    }

    public void deleteOverList(Context context, int id, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("id", id);
        RequestHelper.getInstance().postRequest(context, "Orders/deloverlist", params, null, jsCallback);
    }

    public void getBrandInfo(Context context, String id, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("id", id);
        RequestHelper.getInstance().postRequest(context, "Brand/getbinfo", params, null, jsCallback);
    }

    /**
     * id is sent as page and orderId as id.
     */
    public void getBrandGoods(Context context, int id, String orderId, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("page", id);
        params.put("id", orderId);
        RequestHelper.getInstance().postRequest(context, "Brand/blist", params, null, jsCallback);
    }

    /**
     * type is sent as name and details as content. Images are keyed img0, img1 and so on, as in
     * applyRefund. The path starts with "shopapp/", unlike every other path in this class.
     */
    public void submitFeedback(Context context, String type, String details, List<File> imageFiles, JsCallback jsCallback) {
        HttpParams params = new HttpParams();
        params.put("name", type);
        params.put("content", details);
        if (imageFiles != null) {
            for (int i = 0; i < imageFiles.size(); i++) {
                params.put("img" + i, imageFiles.get(i));
            }
        }
        RequestHelper.getInstance().postRequest(context, "shopapp/User/fank", params, null, jsCallback);
    }
}
