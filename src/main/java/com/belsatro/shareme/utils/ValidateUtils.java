package com.belsatro.shareme.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.belsatro.shareme.R;
import com.belsatro.shareme.bean.UserBean;
import com.belsatro.shareme.cache.UserCacheManager;
import com.belsatro.shareme.ui.mine.BuyMemberActivity;

public class ValidateUtils {

    /**
     * Mainland mobile number: 11 digits, 1 then 3 to 9.
     */
    public static boolean isMobile(String number) {
        return number != null && number.matches("1[3-9]\\d{9}");
    }

    /**
     * Gate of the member-only tabs: true only for a logged-in member (member 1 or 2, and not type
     * 3 = registered without membership). Otherwise a dialog offers login or the membership
     * purchase, and false is returned.
     */
    public static boolean checkLoginAndMember(Context context) {
        if (TextUtils.isEmpty(UserCacheManager.getUserString(context, "userbean"))) {
            showGateDialog(context, "客官还没有登录哦\n请先登录吧", "登录", false);
            return false;
        }
        UserBean user = UserCacheManager.getUser(context);
        if ((user.getMember() == 1 || user.getMember() == 2) && user.getType() != 3) {
            return true;
        }
        showGateDialog(context, "欢迎客官加入收米会员\n请先前往购买会员权利吧", "购买会员", true);
        return false;
    }

    /**
     * Gate of the earnings tab (team, withdrawals): the same login and membership check.
     */
    public static boolean checkGiftPackage(Context context) {
        return checkLoginAndMember(context);
    }

    private static void showGateDialog(Context context, String message, String action, boolean buyMember) {
        Dialog[] dialog = new Dialog[1];
        dialog[0] = DialogUtils.showHintDialog(context, R.mipmap.icon_hit_cry, message, action, "取消", view -> {
            dialog[0].dismiss();
            if (view.getId() == R.id.btn_confire) {
                if (buyMember) {
                    ActivityNavigator.openActivity(context, BuyMemberActivity.class);
                } else {
                    ActivityNavigator.openLogin(context);
                }
            }
        });
    }

    /**
     * Dims the window behind the popup to half opacity until the popup is dismissed (as
     * BasePop.show2 and its dismiss listener). Replaces any dismiss listener set before.
     */
    public static void setupDimmedPopup(Context context, PopupWindow popupWindow) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        setWindowAlpha(activity, 0.5f);
        popupWindow.setOnDismissListener(() -> setWindowAlpha(activity, 1f));
    }

    private static void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }
}
