/*
 * Static helpers that build and show toasts, alert and custom Dialogs, and bottom or drop-down
 * PopupWindows. Every Dialog and PopupWindow method shows its window before returning it, so the
 * caller only keeps the reference in order to dismiss it. The largest part is the shopping-bag
 * popup, where color, specification and transport are each picked from a TagFlowLayout. Three
 * AtomicInteger indexes and the beans' isdefault flags hold the current choice; the tag handlers
 * change that state, and confirmShoppingBagSelection reads it when the confirm button is pressed.
 * onSpecificationSelected takes the same arguments TagClickListener receives, plus the clicked
 * view, position and parent.
 */
package com.belsatro.shareme.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belsatro.shareme.R;
import com.belsatro.shareme.adapter.PopupListAdapter;
import com.belsatro.shareme.bean.GoodsDetailBean;
import com.belsatro.shareme.bean.GoodsSpecificationBean;
import com.belsatro.shareme.callback.ShoppingBagCallback;
import com.belsatro.shareme.event.RxBusHelper;
import com.belsatro.shareme.ui.home.GoodsDetailActivity;
import com.belsatro.shareme.ui.home.ShoppingBagActivity;
import com.belsatro.shareme.view.MyButton;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONTokener;

/**
 * dialog配置类
 */

public class DialogUtils {

    private static String content = "";

    /**
     * 弹出 Toast消息
     *
     * @param msg
     */
    public static void showShortToast(Context context, String msg) {
        // A new ToastUtils is created on each call, with 2000 as the duration argument;
        // showLongToast differs only in passing 5000.
        ToastUtils toastUtils = new ToastUtils();
        toastUtils.showToast(context, msg, 2000);

    }

    public static void showLongToast(Context context, String msg) {
        ToastUtils toastUtils = new ToastUtils();
        toastUtils.showToast(context, msg, 5000);

    }

    // 格式化json数据
    public static void logJson(String tag, String msg) {

        // nextValue parses the first JSON value in msg, and its toString() is logged at error
        // level. A parse failure is only printed, so nothing is logged under the tag.
        Object string;
        try {
            string = new JSONTokener(msg).nextValue();
            Log.e(tag, string.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 信息提示
    public static void showConfirmDialog(Context context, String msg,
                                         DialogInterface.OnClickListener onclickLitener) {

        // setCancelable(false) means back and outside touches cannot close the alert. The empty
        // negative handler adds no behavior of its own, so 取消 just closes the dialog.
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(
                context).setTitle("系统提示").setMessage(msg).setPositiveButton("确定", onclickLitener)
                .setNegativeButton("取消", (dialog, which) -> {
                }).setCancelable(false);

        mBuilder.show();
    }

    /**
     * 自定义提示框
     */
    public static Dialog showHintDialog(Context context, int img,
                                        String message, String btn_left, String btn_right, View.OnClickListener listener) {
        // The key listener returns true for every key, so back is swallowed; with outside touches
        // also disabled, only the caller can dismiss the dialog. Both buttons share one listener,
        // so the caller tells them apart by view id, btn_confire for the left text and btn_cancel
        // for the right.
        Dialog mDialog = new Dialog(context, R.style.MyDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mDialog.setContentView(R.layout.popupwindow_diy_hint);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnKeyListener((dialog, keyCode, event) -> true);
        mDialog.getWindow().setWindowAnimations(R.style.AnimationGradualChange);
        mDialog.show();

        ImageView imageView = (ImageView) mDialog.findViewById(R.id.img);
        imageView.setImageResource(img);
        ((TextView) mDialog.findViewById(R.id.hit_msg)).setText(message);
        ((MyButton) mDialog.findViewById(R.id.btn_confire)).setText(btn_left);
        ((MyButton) mDialog.findViewById(R.id.btn_cancel)).setText(btn_right);
        mDialog.findViewById(R.id.btn_confire).setOnClickListener(listener);
        mDialog.findViewById(R.id.btn_cancel).setOnClickListener(listener);
        return mDialog;
    }

    /**
     * Unlike showHintDialog, this sets no key listener and leaves cancel-on-outside-touch at the
     * Dialog default, and only the single confirm button gets the listener.
     */
    public static Dialog showHintTypeOneDialog(Context context, String title,
                                               String message, String btn_left, View.OnClickListener listener) {
        Dialog mDialog = new Dialog(context, R.style.MyDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mDialog.setContentView(R.layout.popupwindow_diy_hint_type_one);
        mDialog.getWindow().setWindowAnimations(R.style.AnimationGradualChange);
        mDialog.show();
        ((TextView) mDialog.findViewById(R.id.hit_title)).setText(title);
        ((TextView) mDialog.findViewById(R.id.hit_msg)).setText(message);
        ((MyButton) mDialog.findViewById(R.id.btn_confire)).setText(btn_left);
        mDialog.findViewById(R.id.btn_confire).setOnClickListener(listener);
        return mDialog;
    }

    /**
     * 显示popupwindow
     */
    public static PopupWindow showRecyclerPopup(Context context, View tab,
                                                List<String> datas, DialogUtils.OnItemClickListener clickListener) {

        // The popup is as wide as the tab and focusable. Below API 24 it opens with
        // showAsDropDown. From 24 on it is placed by screen coordinates, 2 px under the tab's
        // bottom edge: for a tab at y=300 with height 100, the popup's top is at y=402.
        View dropView = LayoutInflater.from(context).inflate(R.layout.item_recycler_layout, null);
        com.zhy.autolayout.utils.AutoUtils.auto(dropView);
        PopupWindow window = new PopupWindow(dropView, tab.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);

        window.setAnimationStyle(R.style.AnimationCouti);
        if (Build.VERSION.SDK_INT < 24) {
            window.showAsDropDown(tab);
        } else {
            // 获取tab在屏幕上的位置
            int[] location = new int[2];
            tab.getLocationOnScreen(location);
            // 在tab之下显示pop
            window.showAtLocation(tab, Gravity.NO_GRAVITY, location[0],
                    location[1] + tab.getHeight() + 2);
        }

        RecyclerView recycler = (RecyclerView) dropView.findViewById(R.id.item_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is attached after the popup is shown; clickListener receives the row view
        // and its position.
        PopupListAdapter adapter = new PopupListAdapter(context, datas, clickListener);
        recycler.setAdapter(adapter);

        return window;
    }

    /**
     * 加载对话框
     */
    public static Dialog createLoadingDialog(Context context, DialogInterface.OnKeyListener listener) {
        // The dialog returned by showLoadingDialog is already showing, so the key listener is
        // attached to a visible dialog.
        Dialog dialog = showLoadingDialog(context);
        dialog.setOnKeyListener(listener);
        return dialog;
    }

    /**
     * The loading dialog ignores outside touches but keeps default back-key handling. dimAmount 0
     * leaves the screen behind it undimmed.
     */
    public static Dialog showLoadingDialog(Context context) {
        Dialog loadingDialog = null;
        // 创建自定义样式dialog
        loadingDialog = new Dialog(context, R.style.MyDialog);
        loadingDialog.setContentView(R.layout.dialog_loading);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        WindowManager.LayoutParams lp = loadingDialog.getWindow()
                .getAttributes();
        lp.dimAmount = 0f;
        loadingDialog.getWindow().setAttributes(lp);
        loadingDialog.show();
        return loadingDialog;
    }

    /**
     * 购买成功弹窗
     */
    public static Dialog showPaySuccessDialog(Context context, String message,
                                              String hit, View.OnClickListener listener) {
        // Like showHintDialog, every key is consumed and outside touches are ignored, so only the
        // button listener's own code can close it.
        Dialog mDialog = new Dialog(context, R.style.MyDialog);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mDialog.setContentView(R.layout.popupwindow_pay_success);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnKeyListener((dialog, keyCode, event) -> true);
        mDialog.getWindow().setWindowAnimations(R.style.AnimationGradualChange);
        mDialog.show();

        ((TextView) mDialog.findViewById(R.id.msg)).setText(message);
        ((TextView) mDialog.findViewById(R.id.hit)).setText(hit);
        mDialog.findViewById(R.id.btn_confire).setOnClickListener(listener);
        return mDialog;
    }

    /**
     * Row-click callback handed to PopupListAdapter by showRecyclerPopup; pos is the index into
     * the list that was passed in.
     */
    public interface OnItemClickListener {
        void setOnItemClick(View view, int pos);
    }


    /**
     * 分享
     */
    public static PopupWindow showSharePopup(Context context,
                                             View.OnClickListener listener) {

        // Full-width bottom sheet; both share tabs report to the same listener, so it must branch
        // on the view id.
        View dropView = LayoutInflater.from(context).inflate(R.layout.popupwindow_share, null);
        com.zhy.autolayout.utils.AutoUtils.auto(dropView);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        PopupWindow mPopupWindow = new PopupWindow(dropView, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        mPopupWindow.setAnimationStyle(R.style.AnimationFade);
        ValidateUtils.setupDimmedPopup(context, mPopupWindow);
        mPopupWindow.showAtLocation(new View(context), Gravity.BOTTOM, 0, 0);

        dropView.findViewById(R.id.share_tab_two).setOnClickListener(listener);
        dropView.findViewById(R.id.share_tab_one).setOnClickListener(listener);


        return mPopupWindow;
    }


    /**
     * 商品购物车选择
     */
    public static PopupWindow showShoppingBagPopup(final Context context,
                                                   GoodsDetailBean goodsDetail, List<GoodsSpecificationBean> specificationList, ShoppingBagCallback shoppingBagCallback) {

        // Preconditions: specificationList and goodsDetail.getTransport() must be non-empty,
        // because index 0 is read and flagged, and context must be an Activity, because the tag
        // adapters cast it to inflate their views.
        View dropView = LayoutInflater.from(context).inflate(R.layout.popupwindow_shopping_bag, null);
        com.zhy.autolayout.utils.AutoUtils.auto(dropView);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        final PopupWindow mPopupWindow = new PopupWindow(dropView, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        mPopupWindow.setAnimationStyle(R.style.AnimationFade);
        ValidateUtils.setupDimmedPopup(context, mPopupWindow);
        mPopupWindow.showAtLocation(new View(context), Gravity.BOTTOM, 0, 0);

        dropView.findViewById(R.id.pop_dismiss).setOnClickListener(v -> mPopupWindow.dismiss());
        // 颜色
        final TagFlowLayout mColorFlow = (TagFlowLayout) dropView.findViewById(R.id.pop_flowlayout_colour);
        // 规格
        final TagFlowLayout mSpecificationFlow = (TagFlowLayout) dropView.findViewById(R.id.pop_flowlayout_specification);
        // 发货方式
        final TagFlowLayout mTypeFlow = (TagFlowLayout) dropView.findViewById(R.id.pop_flowlayout_type);
        // 商品图标
        final ImageView mGoodsImg = (ImageView) dropView.findViewById(R.id.pop_goods_img);
        // 商品价格
        final TextView mGoodsPrice = (TextView) dropView.findViewById(R.id.pop_goods_name);
        // 商品标题
        final TextView mGoodsTitle = (TextView) dropView.findViewById(R.id.pop_goods_title);
        // 滚动试图
        final ScrollView mScrollView = (ScrollView) dropView.findViewById(R.id.pop_scroll_view);
        // 规格信息
        final TextView mSpecification = (TextView) dropView.findViewById(R.id.pop_goods_specification);
        // 数量加
        final View mGoodsAdd = dropView.findViewById(R.id.pop_add);
        // 数量减
        final View mGoodsSub = dropView.findViewById(R.id.pop_sub);
        // 商品数量
        final TextView mGoodsNum = (TextView) dropView.findViewById(R.id.pop_goods_num);
        // 颜色信息
        final TextView mGoodsColor = (TextView) dropView.findViewById(R.id.pop_goods_colour);
        // 不含邮费的价格
        final TextView mGoodsPriceNoTax = (TextView) dropView.findViewById(R.id.pop_goods_price_no_postage);


        /**
         * 记录 颜色 规格 发货方式 的选择下标
         */
        final AtomicInteger colorIndex = new AtomicInteger();
        // All three indexes start at 0, matching the first tag flagged as default in each list
        // below. They are AtomicIntegers so the final lambdas and listeners can share mutable
        // state.
        final AtomicInteger specificationIndex = new AtomicInteger();
        final AtomicInteger transportIndex = new AtomicInteger();


        // 加载页面信息
        mGoodsTitle.setText(goodsDetail.getName());
        // Image and both price fields start from the specification at index 0; both price fields
        // show the single-unit price until the count or specification changes.
        ImageLoader.loadImage(context, mGoodsImg, specificationList.get(specificationIndex.get()).getImg());
        mGoodsPrice.setText("￥" + ArithmeticUtils.round(specificationList.get(specificationIndex.get()).getPrice(), 2));
        mGoodsPriceNoTax.setText("￥" + ArithmeticUtils.round(specificationList.get(specificationIndex.get()).getPrice(), 2));
        /**
         * 是否具有颜色选项
         */
        final boolean hasColor;
        //判断是否具备颜色属性
        if (goodsDetail.getColor() != null && goodsDetail.getColor().size() != 0) {
            // Color is offered only when the color list is non-null and non-empty; this flag then
            // decides the summary format everywhere below.
            hasColor = true;
        } else {
            hasColor = false;
        }
        if (hasColor) {
            // Summary format is "已选：" + color + two spaces + specification + two spaces +
            // transport; without color the first part is dropped.
            mSpecification.setText("已选：" + goodsDetail.getColor().get(colorIndex.get()).getName() + "  " +
                    specificationList.get(specificationIndex.get()).getName() + "  " +
                    goodsDetail.getTransport().get(transportIndex.get()).getName());
            mGoodsColor.setText(goodsDetail.getColor().get(colorIndex.get()).getName());
        } else {
            dropView.findViewById(R.id.pop_ll_colour).setVisibility(View.GONE); // 颜色
            mColorFlow.setVisibility(View.GONE);
            mSpecification.setText("已选：" +
                    specificationList.get(specificationIndex.get()).getName() + "  " +
                    goodsDetail.getTransport().get(transportIndex.get()).getName());
        }

        // 根据不同的类别来选择弹窗的文字显示
        if (context.getClass().getSimpleName()
                .equals(ShoppingBagActivity.class.getSimpleName())) {
            ((MyButton) dropView.findViewById(R.id.pop_btn_confirm))
                    .setText("确认修改");
        }
        if (context.getClass().getSimpleName()
                .equals(GoodsDetailActivity.class.getSimpleName())) {
            // Class names are compared by simple name only. In GoodsDetailActivity the button
            // label follows the live activity's purchase mode: 0 gives 确认修改, 1 gives 加入购物袋, and
            // any other value gives 直接购买.
            GoodsDetailActivity activity = (GoodsDetailActivity) AppManager.getInstance().findActivityByClassName(GoodsDetailActivity.class.getName());
            if (activity.getPurchaseMode() == 0) {
                ((MyButton) dropView.findViewById(R.id.pop_btn_confirm)).setText("确认修改");
            } else if (activity.getPurchaseMode() == 1) {
                ((MyButton) dropView.findViewById(R.id.pop_btn_confirm)).setText("加入购物袋");
            } else {
                ((MyButton) dropView.findViewById(R.id.pop_btn_confirm)).setText("直接购买");
            }
        }

        // 点击提交
        dropView.findViewById(R.id.pop_btn_confirm)
                .setOnClickListener(new ConfirmClickListener(mSpecification, mGoodsNum, mPopupWindow, shoppingBagCallback, mGoodsImg, goodsDetail, transportIndex, specificationList, specificationIndex, hasColor, colorIndex));
        // 增加商品数目
        mGoodsAdd.setOnClickListener(v -> {
            // The text in mGoodsNum must parse as an int. The count goes up only while it is below
            // the current specification's stock. For example, with stock 5 and count 5, a tap
            // shows 库存不足 and the count stays 5.
            int count = Integer.parseInt(mGoodsNum.getText().toString());
            if (count < specificationList.get(specificationIndex.get()).getRepertory()) {
                count++;
                // Only the postage-free total is recomputed here, as count times unit price
                // rounded to two places; mGoodsPrice is left as it was.
                mGoodsPriceNoTax.setText("￥" + ArithmeticUtils.round(ArithmeticUtils.multiply2(Double.parseDouble(count + ""), specificationList.get(specificationIndex.get()).getPrice()), 2));
            } else {
                showShortToast(context, "库存不足");
            }
            // Runs in both branches, so at the stock limit it rewrites the same value.
            mGoodsNum.setText(count + "");
        });

        // 减少商品数目
        mGoodsSub.setOnClickListener(v -> {
            int count = Integer.parseInt(mGoodsNum.getText().toString());
            // The count never drops below 1; at 1 a tap does nothing, with no toast.
            if (count > 1) {
                count--;
                mGoodsPriceNoTax.setText("￥" + ArithmeticUtils.round(ArithmeticUtils.multiply2(Double.parseDouble(count + ""), specificationList.get(specificationIndex.get()).getPrice()), 2));
                mGoodsNum.setText(count + "");
            }
        });

        /**
         * 规格信息
         */
        // 默认选择第一个
        specificationList.get(0).setIsdefault(true);
        //将选择规格的控件默认选择第一个
        final TagAdapter<GoodsSpecificationBean> mSpecificationAdapter = new TagAdapter<GoodsSpecificationBean>(
                specificationList) {
            @Override
            public View getView(FlowLayout parent, int position, final GoodsSpecificationBean bean) {
                TextView tv = (TextView) ((Activity) context).getLayoutInflater()
                        .inflate(R.layout.flowlayout_specification,
                                mSpecificationFlow, false);
                tv.setText(bean.getName());
                // The on/off background is chosen per bean from isdefault, so notifyDataChanged
                // after a flag change redraws the selection.
                tv.setBackgroundResource(bean.isIsdefault() ? R.mipmap.icon_shopping_bag_guige_on : R.mipmap.icon_shopping_bag_guige);
                com.zhy.autolayout.utils.AutoUtils.auto(tv);
                return tv;
            }
        };
        //添加规格的控件到布局
        mSpecificationFlow.setAdapter(mSpecificationAdapter);
        //处理选择规格的点击
        mSpecificationFlow.setOnTagClickListener(new TagClickListener(specificationList, context, mSpecificationAdapter,
                specificationIndex, mGoodsImg, specificationList, mGoodsNum, mGoodsPrice, mGoodsPriceNoTax, hasColor,
                mSpecification, goodsDetail, colorIndex, transportIndex, mGoodsColor));

        /**
         * 下面是颜色相关
         */
        if (hasColor) {
            //和购物车一样弹出的选择颜色
            final List<GoodsDetailBean.ColorBean> colorList = goodsDetail.getColor();
            // 默认选择第一个
            colorList.get(0).setIsdefault(true);
            //将颜色控件添加到布局默认选择第一个颜色
            final TagAdapter<GoodsDetailBean.ColorBean> mColorAdapter = new TagAdapter<GoodsDetailBean.ColorBean>(colorList) {
                @Override
                public View getView(FlowLayout parent, int position, GoodsDetailBean.ColorBean bean) {

                    FrameLayout fl = (FrameLayout) ((Activity) context).getLayoutInflater()
                            .inflate(R.layout.flowlayout_shopping_bag_colour, mColorFlow, false);

                    fl.setBackgroundResource(bean.isIsdefault() ? R.mipmap.icon_shopping_bag_colour_on : R.mipmap.icon_shopping_bag_colour);
                    // Color.parseColor needs val to be 6 or 8 hex digits after the added "#"; any
                    // other value throws IllegalArgumentException while the tag is drawn.
                    fl.getChildAt(0).setBackgroundColor(Color.parseColor("#" + bean.getVal()));
                    com.zhy.autolayout.utils.AutoUtils.auto(fl);
                    return fl;
                }

            };
            mColorFlow.setAdapter(mColorAdapter);
            //处理选择颜色的监听事件
            mColorFlow.setOnTagClickListener((view, position, parent) -> {
                //处理全部选择默认状态
                for (GoodsDetailBean.ColorBean bean1 : colorList) {
                    bean1.setIsdefault(false);
                }
                colorList.get(position).setIsdefault(true);
                //刷新
                mColorAdapter.notifyDataChanged();
                // 记录下标
                colorIndex.set(position);
                // 显示规格（已选）
                mSpecification.setText("已选：" + goodsDetail.getColor().get(colorIndex.get()).getName() + "  " +
                        specificationList.get(specificationIndex.get()).getName() + "  " +
                        goodsDetail.getTransport().get(transportIndex.get()).getName());
                // 显示颜色
                mGoodsColor.setText(goodsDetail.getColor().get(colorIndex.get()).getName());
                return true;
            });
        }

        /**
         * 下面是选择发货方式控件相关
         */
        // 默认选择第一个
        goodsDetail.getTransport().get(0).setIsdefault(true);
        //将发货方式的控件添加到布局默认选择第一个
        final List<GoodsDetailBean.TransportBean> tagList = goodsDetail.getTransport();
        final TagAdapter<GoodsDetailBean.TransportBean> mTypeAdapter = new TagAdapter<GoodsDetailBean.TransportBean>(tagList) {
            @Override
            public View getView(FlowLayout parent, int position, final GoodsDetailBean.TransportBean bean) {
                TextView tv = (TextView) ((Activity) context).getLayoutInflater()
                        .inflate(R.layout.flowlayout_shopping_bag_type,
                                mTypeFlow, false);
                tv.setText(bean.getName());
                tv.setBackgroundResource(bean.isIsdefault() ? R.mipmap.icon_shopping_bag_type_on : R.mipmap.icon_shopping_bag_type);
                com.zhy.autolayout.utils.AutoUtils.auto(tv);
                return tv;
            }
        };
        mTypeFlow.setAdapter(mTypeAdapter);
        //处理选择发送方式的点击事件
        mTypeFlow.setOnTagClickListener((view, position, parent) -> {
            // 当购物车修改的时候，不允许修改发货方式
            if (context.getClass().getSimpleName()
                    .equals(ShoppingBagActivity.class.getSimpleName())) {
                // In ShoppingBagActivity, transport taps are refused before any state changes, so
                // flags and transportIndex keep their current values.
                showShortToast(context, "购物车页面不能修改发货方式");
                return true;
            }
            // 修改选择
            for (GoodsDetailBean.TransportBean bean1 : tagList) {
                bean1.setIsdefault(false);
            }
            // 设置标签选中
            tagList.get(position).setIsdefault(true);
            // 刷新标签
            mTypeAdapter.notifyDataChanged();
            // 记录下标
            transportIndex.set(position);
            //刷新其他控件
            if (hasColor) {
                // 显示规格（已选）
                mSpecification.setText("已选：" + goodsDetail.getColor().get(colorIndex.get()).getName() + "  " +
                        specificationList.get(specificationIndex.get()).getName() + "  " +
                        goodsDetail.getTransport().get(transportIndex.get()).getName());
            } else {
                mSpecification.setText("已选：" +
                        specificationList.get(specificationIndex.get()).getName() + "  " +
                        goodsDetail.getTransport().get(transportIndex.get()).getName());
            }
            return true;
        });

        /**
         * 处理手势
         */
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            boolean consumed;                // 事件是否拦截
            int rawX, rawY;                    // 当前位置
            int lastRawX, lastRawY;            // 上一位置
            int deltaX, deltaY;                // 位置变化
            int baseTranslationY;            // 基础位移
            int translationY;                // 当前位移

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Raw screen coordinates are used because they do not shift when dropView itself
                // is translated, so the deltas stay consistent during the drag.
                rawX = (int) event.getRawX();
                rawY = (int) event.getRawY();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: // 按下
                        break;
                    case MotionEvent.ACTION_MOVE: // 移动
                        deltaX = rawX - lastRawX;
                        deltaY = rawY - lastRawY;

                        if (mScrollView.getScrollY() == 0) { // ScrollView 在顶部时跟随下拉
                            // 下拉移动
                            baseTranslationY = (int) com.nineoldandroids.view.ViewHelper.getTranslationY(dropView);
                            // The new offset is the view's current translation plus this move's
                            // delta. It is applied only while positive, so the sheet never rises
                            // above its resting position.
                            translationY = baseTranslationY + deltaY;
                            if (translationY > 0) {
                                com.nineoldandroids.view.ViewHelper.setTranslationY(dropView,
                                        translationY);
                            }
                            consumed = true;
                        }
                        consumed = false;
                        break;
                    case MotionEvent.ACTION_UP: // 抬起
                        if (mScrollView.getScrollY() == 0) {
                            // The threshold is one fifth of the sheet height. For a 1000 px sheet,
                            // an offset under 200 snaps back to 0 and 200 or more dismisses; the
                            // offset read during the last move is the one compared.
                            if (baseTranslationY < dropView.getHeight() / 5) {
                                // 复位
                                com.nineoldandroids.view.ViewHelper.setTranslationY(dropView, 0.0F);
                            } else {
                                mPopupWindow.dismiss(); // 关闭popupWindow
                            }
                        }
                        consumed = false;
                        break;
                }

                // Updated on every event, including ACTION_DOWN, so the first move's delta is
                // measured from the touch-down point.
                lastRawX = rawX;
                lastRawY = rawY;

                // On every path through the switch consumed ends up false, so the popup's own
                // views still receive each event.
                return consumed;
            }
        });

        return mPopupWindow;
    }

    /**
     * 确认所选商品信息并提交
     */
    static final void confirmShoppingBagSelection(TextView specificationView, TextView numberView, PopupWindow popupWindow,
                                                  ShoppingBagCallback shoppingBagCallback, ImageView goodsImage,
                                                  GoodsDetailBean goodsDetail, AtomicInteger transportIndex, List specificationList,
                                                  AtomicInteger specificationIndex, boolean hasColor, AtomicInteger colorIndex,
                                                  View view) {
        // The posted text is the current summary plus "  x" and the count, for example "已选：红色  L
        // 快递  x2".
        GoodsDetailBean selection = new GoodsDetailBean(1);
        selection.setSpecification(specificationView.getText() + "  x" + numberView.getText().toString());
        RxBusHelper.post(selection);
        // The popup is dismissed before the callback runs. The callback gets the goods id, count
        // text, transport id, specification id, and the color id, or "" when there is no color.
        popupWindow.dismiss();
        shoppingBagCallback.onConfirm(goodsImage, goodsDetail.getId(), numberView.getText().toString(),
                goodsDetail.getTransport().get(transportIndex.get()).getId(),
                ((GoodsSpecificationBean) specificationList.get(specificationIndex.get())).getId(),
                hasColor ? goodsDetail.getColor().get(colorIndex.get()).getId() : "");
    }

    /**
     * 选择规格
     */
    static final boolean onSpecificationSelected(List specifications, Context context, TagAdapter specificationAdapter,
                                                 AtomicInteger specificationIndex, ImageView goodsImage, List specificationList,
                                                 TextView numberView, TextView priceView, TextView priceNoPostageView,
                                                 boolean hasColor, TextView specificationView, GoodsDetailBean goodsDetail,
                                                 AtomicInteger colorIndex, AtomicInteger transportIndex, TextView colorView,
                                                 View view, int position, FlowLayout parent) {
        // 库存不足
        if (((GoodsSpecificationBean) specifications.get(position)).getRepertory() == 0) {
            // Only a specification with zero stock is refused; the toast is shown and returning
            // true leaves the flags, the index and the displayed values unchanged.
            showShortToast(context, "库存不足");
            return true;
        }
        // 修改选择
        for (GoodsSpecificationBean bean : (List<GoodsSpecificationBean>) specifications) {
            // Selection follows the same pattern as color and transport: clear every flag, flag
            // the clicked one, redraw, then store the index that the other readers use.
            bean.setIsdefault(false);
        }
        // 设置标签选中
        ((GoodsSpecificationBean) specifications.get(position)).setIsdefault(true);
        // 刷新标签
        specificationAdapter.notifyDataChanged();
        // 记录下标
        specificationIndex.set(position);
        // 修改头像
        ImageLoader.loadImage(context, goodsImage, ((GoodsSpecificationBean) specificationList.get(specificationIndex.get())).getImg());
        // 显示价格并且计算价格
        int num = Integer.parseInt(numberView.getText().toString());
        // Unlike the count buttons, a specification change recomputes both price fields from the
        // current count times the new unit price, rounded to two places.
        priceView.setText("￥" + ArithmeticUtils.round(ArithmeticUtils.multiply2(Double.parseDouble("" + num),
                ((GoodsSpecificationBean) specificationList.get(specificationIndex.get())).getPrice()), 2));
        priceNoPostageView.setText("￥" + ArithmeticUtils.round(ArithmeticUtils.multiply2(Double.parseDouble("" + num),
                ((GoodsSpecificationBean) specificationList.get(specificationIndex.get())).getPrice()), 2));
        // With color, the color label is refreshed as well and the method returns early; both
        // paths return true to mark the tag click as handled.
        if (hasColor) {
            specificationView.setText("已选：" + goodsDetail.getColor().get(colorIndex.get()).getName() + "  " +
                    ((GoodsSpecificationBean) specificationList.get(specificationIndex.get())).getName() + "  " +
                    goodsDetail.getTransport().get(transportIndex.get()).getName());
            // 显示产品颜色
            colorView.setText(goodsDetail.getColor().get(colorIndex.get()).getName());
            return true;
        }
        specificationView.setText("已选：" +
                ((GoodsSpecificationBean) specificationList.get(specificationIndex.get())).getName() + "  " +
                goodsDetail.getTransport().get(transportIndex.get()).getName());
        return true;
    }
}
