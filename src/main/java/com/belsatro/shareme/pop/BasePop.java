/*
 * Builds a popup from a layout, size, animation and screen-layout flag that each subclass
 * supplies, and dims the host Activity window while the popup is up. The constructor inflates and
 * scales the layout, binds its views, applies the subclass values and wires touch and dismiss
 * handling. show2 then lowers the window alpha to 0.5, and the dismiss listener raises it back to
 * 1. The Context is cast to Activity in both places, so it must be an Activity. show2 here does
 * not display the popup, so subclasses call super.show2 and then show it themselves.
 */
package com.belsatro.shareme.pop;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

import com.belsatro.shareme.R;
import com.zhy.autolayout.utils.AutoUtils;

import java.lang.reflect.Field;

public abstract class BasePop extends PopupWindow {

    protected Context mContext;

    /**
     * The abstract getters are called here, before any subclass field initializer has run, so
     * implementations must return values that do not depend on subclass instance fields.
     */
    public BasePop(Context context) {
        super(context);
        this.mContext = context; // 获取上下文
        // 加载布局并适配 autolayout
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mView = inflater.inflate(getLayoutId(), null);
        AutoUtils.auto(mView);
        setContentView(mView);
        ButterKnife.bind(this, mView);
        setWidth(getPopupWidth());// 设置卡片的宽度
        setHeight(getPopupHeight());// 设置卡片的高度
        if (getAnimationStyleRes() != 0) {
            setAnimationStyle(getAnimationStyleRes());// 加载动画
        }
        setTouchable(true); // 设置PopupWindow可触摸
        setTouchInterceptor(new View.OnTouchListener() {
            // 不拦截触摸事件
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // The background is set together with outside touch and focus so that a tap outside the
        // popup can close it.
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.transparent_100));
        setOutsideTouchable(true);
        setFocusable(true);

        // 退出界面时的事件处理
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = ((Activity) context).getWindow()
                        .getAttributes();
                params.alpha = 1f;
                ((Activity) context).getWindow().setAttributes(params);
                ButterKnife.unbind(this);
            }
        });

        setLayoutInScreen(isLayoutInScreen());

    }

    /**
     * Writes the private PopupWindow field mLayoutInScreen by reflection, and only on API 21 and
     * above. If the field is absent or inaccessible, the stack trace is printed and the flag stays
     * unchanged.
     */
    public void setLayoutInScreen(boolean layoutInScreen) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Android 5.0以上
            try {
                Field mLayoutInScreen = PopupWindow.class
                        .getDeclaredField("mLayoutInScreen");
                mLayoutInScreen.setAccessible(true);
                mLayoutInScreen.set(this, layoutInScreen);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public void show2() {
        // 背景变暗
        android.view.WindowManager.LayoutParams params = ((Activity) mContext)
                .getWindow().getAttributes();
        params.alpha = 0.5f;
        ((Activity) mContext).getWindow().setAttributes(params);
    }

    /**
     * 子类实现了， 可以加载资源布局的 id
     *
     * @return 返回 需要加载 xml 布局文件，例如 R.layout.xx
     */
    protected abstract int getLayoutId();

    /**
     * 子类实现了， 可以获取 PopupWindow 的宽度
     *
     * @return PopupWindow 的宽度
     */
    protected abstract int getPopupWidth();

    /**
     * 子类实现了， 可以获取 PopupWindow 的高度
     *
     * @return PopupWindow 的高度
     */
    protected abstract int getPopupHeight();

    /**
     * 获取动画加载 id
     *
     * @return 返回 0表示不需要加载动画
     */
    protected abstract int getAnimationStyleRes();

    /**
     * 子类实现了， 可以获取 PopupWindow 的是否填充屏幕
     *
     * @return 例如用于标题弹窗 return false
     */
    protected abstract boolean isLayoutInScreen();

}
