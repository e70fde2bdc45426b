/*
 * Starts WeChat and Alipay payments and Alipay sign-in, then runs the steps that follow a finished
 * payment. Everything goes through the Context given at construction. When that Context is an
 * Activity, the Alipay tasks receive it and updatePayState closes it. Otherwise Alipay gets null
 * and the success screen opens in a new task. The pay and updateStatus overloads only forward to
 * startWxPay, startAliPay and updatePayState. Alipay results come back from worker threads through
 * one main-looper Handler, so callbacks and toasts always run on the main thread.
 */
package com.belsatro.shareme.aipay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.belsatro.shareme.api.ApiService;
import com.belsatro.shareme.api.JsCallback;
import com.belsatro.shareme.bean.WxPayBean;
import com.belsatro.shareme.cache.UserCacheManager;
import com.belsatro.shareme.event.RxBusHelper;
import com.belsatro.shareme.ui.gift.PaySuccessActivity;
import com.belsatro.shareme.utils.DialogUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * WeChat Pay, Alipay and Alipay sign-in, and what follows a paid (or nothing-to-pay) reply.
 * The Alipay tasks block, so they run on a worker thread and answer on the main thread. A WeChat
 * payment is answered by the "rx_wx_pay_success" command (wxapi.WXPayEntryActivity), on which the
 * paying screen calls updatePayState / updateStatus.
 */
public class PayHelper {

    /** What was paid for: an order (or gift pack) or the membership. */
    public static final int TYPE_ORDER = 0;
    /**
     * updatePayState treats only this value apart: any other int, not just TYPE_ORDER, takes the
     * order path.
     */
    public static final int TYPE_MEMBER = 4;

    /**
     * startAliPay calls this on the main thread, and only for status "9000". Other outcomes only
     * show a toast.
     */
    public interface PayCallback {
        void onPaySuccess();
    }

    /**
     * Called on the main thread, never with an empty user_id, since authAlipay checks it first.
     */
    public interface AuthCallback {
        void onAuthSuccess(String userId);
    }

    /**
     * Kept for the helper's whole life. If it is an Activity, it is passed to the Alipay tasks and
     * finished by updatePayState.
     */
    private final Context mContext;
    /**
     * The Alipay worker threads post their results here, because toasts and callbacks must run on
     * the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PayHelper(Context context) {
        this.mContext = context;
    }

    /**
     * Same as updatePayState; the overloads are told apart only by argument type.
     */
    public void pay(int type) {
        updatePayState(type);
    }

    public void updateStatus(int type) {
        updatePayState(type);
    }

    /**
     * The payment is done: TYPE_MEMBER fetches the user again (the server has the membership from
     * the billing service's notice; MainActivity ignores "rx_buy_member_success" while the cached
     * user is still type 3), then tells the app; any other type refreshes the orders and opens the
     * pay-success screen. The paying screen is closed.
     */
    public void updatePayState(int type) {
        // Posted first for every type, before the member or order branch.
        RxBusHelper.post("rx_refresh_mine");
        if (type == TYPE_MEMBER) {
            // The request below answers after finish() at the end of this method, so it uses the
            // application context rather than the screen being closed.
            Context app = mContext.getApplicationContext();
            ApiService.getInstance().getUserInfo(app, new JsCallback() {
                @Override
                public void onSuccess(JSONObject json, String path, String msg) {
                    // The "data" field is cached as a string; optString gives "" when the field is
                    // absent.
                    UserCacheManager.saveUserBean(app, json.optString("data"));
                    RxBusHelper.post("rx_buy_member_success");
                }

                // On failure nothing is cached and "rx_buy_member_success" is never posted.
                @Override
                public void onFailure(JSONObject json, String path, String msg) {
                }
            });
            // Shown at once, without waiting for the user-info reply.
            DialogUtils.showShortToast(mContext, "会员购买成功");
        } else {
            RxBusHelper.post("rx_refresh_order");
            Intent intent = new Intent(mContext, PaySuccessActivity.class);
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
            // Android throws.
            if (!(mContext instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }
        // Runs after either branch; with a non-Activity context no screen is closed.
        if (mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    public void pay(WxPayBean bean) {
        startWxPay(bean);
    }

    public void startWxPay(WxPayBean bean) {
        // A null bean or an empty appid shows a toast and sends nothing.
        if (bean == null || TextUtils.isEmpty(bean.getAppid())) {
            DialogUtils.showShortToast(mContext, "支付参数错误");
            return;
        }
        // The API object is created and registered with the bean's appid on every call.
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, bean.getAppid());
        api.registerApp(bean.getAppid());
        // Each PayReq field is copied one to one from the bean; packageValue comes from
        // getPackageValue.
        PayReq req = new PayReq();
        req.appId = bean.getAppid();
        req.partnerId = bean.getPartnerid();
        req.prepayId = bean.getPrepayid();
        req.packageValue = bean.getPackageValue();
        req.nonceStr = bean.getNoncestr();
        req.timeStamp = bean.getTimestamp();
        req.sign = bean.getSign();
        // A false return means the SDK did not hand the request over, so only a toast follows.
        if (!api.sendReq(req)) {
            DialogUtils.showShortToast(mContext, "无法打开微信支付");
        }
    }

    public void pay(String orderInfo, PayCallback callback) {
        startAliPay(orderInfo, callback);
    }

    public void startAliPay(final String orderInfo, final PayCallback callback) {
        // PayTask receives null when the helper was built with a non-Activity context.
        final Activity activity = mContext instanceof Activity ? (Activity) mContext : null;
        new Thread(() -> {
            // payV2 blocks until Alipay returns, which is why this runs on a new thread for each
            // call.
            Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
            String status = result.get("resultStatus");
            mainHandler.post(() -> {
                // Example: "9000" with a null callback does nothing at all and shows no toast.
                // "8000" and "6004" share one toast, "6001" has its own, and any other status,
                // null included, gets the last one.
                if ("9000".equals(status)) {
                    if (callback != null) {
                        callback.onPaySuccess();
                    }
                } else if ("8000".equals(status) || "6004".equals(status)) {
                    DialogUtils.showShortToast(mContext, "支付结果确认中");
                } else if ("6001".equals(status)) {
                    DialogUtils.showShortToast(mContext, "支付已取消");
                } else {
                    DialogUtils.showShortToast(mContext, "支付失败");
                }
            });
        }).start();
    }

    /** Alipay sign-in; the callback gets the Alipay user_id. */
    public void authAlipay(final String authInfo, final AuthCallback callback) {
        final Activity activity = mContext instanceof Activity ? (Activity) mContext : null;
        new Thread(() -> {
            // authV2 also blocks; its "result" string is parsed on this thread before the
            // main-thread post.
            Map<String, String> result = new AuthTask(activity).authV2(authInfo, true);
            String status = result.get("resultStatus");
            Map<String, String> fields = parseResult(result.get("result"));
            mainHandler.post(() -> {
                // All three checks must pass. For example, status "9000" and result_code "200"
                // with an empty user_id still falls through to the final toast.
                if ("9000".equals(status) && "200".equals(fields.get("result_code"))
                        && !TextUtils.isEmpty(fields.get("user_id"))) {
                    if (callback != null) {
                        callback.onAuthSuccess(fields.get("user_id"));
                    }
                } else if ("6001".equals(status)) {
                    DialogUtils.showShortToast(mContext, "授权已取消");
                } else {
                    DialogUtils.showShortToast(mContext, "授权失败请重试");
                }
            });
        }).start();
    }

    /** "a=1&b=\"2\"" to {a=1, b=2}. */
    private static Map<String, String> parseResult(String result) {
        // A new map on each call. Empty or null input returns it empty, so every lookup in
        // authAlipay gives null and sign-in counts as failed.
        Map<String, String> fields = new HashMap<>();
        if (TextUtils.isEmpty(result)) {
            return fields;
        }
        // Pairs are split at every '&', and each pair at its first '=', so a value may itself
        // contain '='.
        for (String pair : result.split("&")) {
            int eq = pair.indexOf('=');
            // A pair with no '=' or an empty key (eq is -1 or 0) is skipped. A repeated key keeps
            // its last value.
            if (eq > 0) {
                // Every double quote in the value is removed, not only the outer ones: x="ab"
                // gives x=ab.
                fields.put(pair.substring(0, eq), pair.substring(eq + 1).replace("\"", ""));
            }
        }
        return fields;
    }
}
