package com.belsatro.shareme.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.AppConstants;
import com.belsatro.shareme.base.WebViewActivity;
import com.belsatro.shareme.ui.gift.GiftBuyActivity;
import com.belsatro.shareme.ui.gift.SelectPayStyleActivity;
import com.belsatro.shareme.ui.home.SearchDetailActivity;
import com.belsatro.shareme.ui.login.LoginActivity;
import com.belsatro.shareme.ui.login.QrCodeActivity;
import com.belsatro.shareme.ui.mine.AddressActivity;
import com.belsatro.shareme.ui.mine.AddressAddActivity;
import com.belsatro.shareme.ui.mine.AfterSafesTHActivity;
import com.belsatro.shareme.ui.mine.OrderActivity;
import com.belsatro.shareme.ui.mine.OrderConfirmActivity;
import com.belsatro.shareme.ui.mine.OrderWaitPayActivity;
import com.belsatro.shareme.ui.roll.WithdrawActivity;

import java.io.Serializable;

/**
 * Opens the app's screens with the extras each of them reads, and a few outside apps.
 */
public final class ActivityNavigator {

    private ActivityNavigator() {
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static void start(Context context, Class<?> cls, Bundle extras) {
        start(context, new Intent(context, cls).putExtras(extras));
    }

    /**
     * Starts an outside app; tells the user when it is not installed.
     */
    private static void startOutside(Context context, Intent intent, String notInstalled) {
        try {
            if (intent == null) {
                throw new ActivityNotFoundException();
            }
            start(context, intent);
        } catch (ActivityNotFoundException e) {
            DialogUtils.showShortToast(context, notInstalled);
        }
    }

    public static void openActivity(Context context, Class<?> cls) {
        start(context, new Intent(context, cls));
    }

    /**
     * obj (a String, boxed number, bean or list; may be null) goes under "obj" as Serializable.
     */
    public static void openActivityWithObject(Context context, Class<?> cls, Object obj) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(AppConstants.OBJ, (Serializable) obj);
        start(context, cls, bundle);
    }

    /**
     * No caller reads a result, so this is openActivityWithObject.
     */
    public static void openActivityForResult(Context context, Class<?> cls, Object obj) {
        openActivityWithObject(context, cls, obj);
    }

    public static void openGiftBuy(Context context, int pid, String title) {
        Bundle bundle = new Bundle();
        bundle.putInt(AppConstants.PID, pid);
        bundle.putString(AppConstants.TITLE, title);
        start(context, GiftBuyActivity.class, bundle);
    }

    public static void openOrderConfirm(Context context, int pid, String title) {
        Bundle bundle = new Bundle();
        bundle.putInt(AppConstants.PID, pid);
        bundle.putString(AppConstants.TITLE, title);
        start(context, OrderConfirmActivity.class, bundle);
    }

    /**
     * code: 0 all, 1 unpaid, 2 to ship, 3 to receive, 4 to review.
     */
    public static void openOrder(Context context, int code) {
        Bundle bundle = new Bundle();
        bundle.putInt(AppConstants.CODE, code);
        start(context, OrderActivity.class, bundle);
    }

    /**
     * code: 1 manage the addresses, 2 choose one for an order.
     */
    public static void openAddress(Context context, int code) {
        Bundle bundle = new Bundle();
        bundle.putInt(AppConstants.CODE, code);
        start(context, AddressActivity.class, bundle);
    }

    /**
     * obj: the AddressBean to edit, or 0 for a new address.
     */
    public static void openAddressAdd(Context context, Object obj) {
        openActivityWithObject(context, AddressAddActivity.class, obj);
    }

    /**
     * titleCode: 0 return, 1 exchange.
     */
    public static void openAfterSales(Context context, String did, int titleCode, String num) {
        Bundle bundle = new Bundle();
        bundle.putString(AppConstants.DID, did);
        bundle.putInt(AppConstants.TITLE_CODE, titleCode);
        bundle.putString(AppConstants.NUM, num);
        start(context, AfterSafesTHActivity.class, bundle);
    }

    public static void openSearchDetail(Context context, String title, String id, String ctyid, String bid, String find) {
        Bundle bundle = new Bundle();
        bundle.putString(AppConstants.TITLE, title);
        bundle.putString(AppConstants.ID, id);
        bundle.putString(AppConstants.CITY_ID, ctyid);
        bundle.putString(AppConstants.BID, bid);
        bundle.putString(AppConstants.FIND, find);
        start(context, SearchDetailActivity.class, bundle);
    }

    /**
     * info: JSON array of the order ids; price: the total as shown.
     */
    public static void openSelectPayStyle(Context context, String info, String price) {
        Bundle bundle = new Bundle();
        bundle.putString(AppConstants.INFO, info);
        bundle.putString(AppConstants.PRICE, price);
        start(context, SelectPayStyleActivity.class, bundle);
    }

    /**
     * The orders of a payment left unpaid, with the same extras as openSelectPayStyle.
     */
    public static void openOrderWaitPay(Context context, String info, String price) {
        Bundle bundle = new Bundle();
        bundle.putString(AppConstants.INFO, info);
        bundle.putString(AppConstants.PRICE, price);
        start(context, OrderWaitPayActivity.class, bundle);
    }

    /**
     * type: 0 WeChat, 1 Alipay, 2 bank card; code: 0 own account, otherwise the company account.
     */
    public static void openWithdraw(Context context, int type, int code, String openid) {
        Bundle bundle = new Bundle();
        bundle.putInt(AppConstants.TYPE, type);
        bundle.putInt(AppConstants.CODE, code);
        bundle.putString(AppConstants.OPEN_ID, openid);
        start(context, WithdrawActivity.class, bundle);
    }

    /**
     * urlOrHtml: a page address, or HTML shown as it is.
     */
    public static void openWebView(Context context, String title, String urlOrHtml) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(AppConstants.TITLE, title);
        intent.putExtra(AppConstants.URL, urlOrHtml);
        start(context, intent);
    }

    /**
     * Scanner for a result: value 1 (QrCodeActivity.MODE_NAVIGATE) returns the scanned code with
     * result 101 to request code 1.
     */
    public static void openQrCode(Context context, int value) {
        Intent intent = new Intent(context, QrCodeActivity.class);
        intent.putExtra(AppConstants.VALUE, value);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    public static void setResultAndFinish(Context context, String value) {
        Activity activity = (Activity) context;
        activity.setResult(101, new Intent().putExtra(AppConstants.VALUE, value));
        activity.finish();
    }

    public static void openLogin(Context context) {
        openActivity(context, LoginActivity.class);
    }

    /**
     * This app's page in the system settings (after a permission was denied for good).
     */
    public static void openAppSettings(Context context) {
        start(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null)));
    }

    /**
     * Security settings, where a fingerprint is enrolled.
     */
    public static void openSettings(Context context) {
        start(context, new Intent(Settings.ACTION_SECURITY_SETTINGS));
    }

    /**
     * Customer service in QQ: a chat with R.string.service_qq when it is set, else QQ itself.
     */
    public static void openQq(Context context) {
        String qq = context.getString(R.string.service_qq);
        Intent intent = TextUtils.isEmpty(qq)
                ? context.getPackageManager().getLaunchIntentForPackage("com.tencent.mobileqq")
                : new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
        startOutside(context, intent, "请先安装QQ");
    }

    public static void openWeChat(Context context) {
        startOutside(context, context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm"), "请先安装微信");
    }

    /**
     * WeChat's official-accounts page, where the platform's account is followed.
     */
    public static void openWeChatProfile(Context context) {
        startOutside(context, new Intent(Intent.ACTION_VIEW, Uri.parse("weixin://dl/officialaccounts")), "请先安装微信");
    }

    /**
     * Callers hold CALL_PHONE; without it the dialer opens with the number instead.
     */
    public static void callPhone(Context context, String number) {
        try {
            start(context, new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
        } catch (SecurityException e) {
            start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
        }
    }
}
