/*
 * Base class for screens that share one title bar and loading overlay. onCreate forces portrait,
 * installs the shared act_title_main layout, inflates the subclass content into it, binds the
 * views and makes the status bar see-through. It then calls the subclass hooks in a fixed order
 * (shouldShowLoading, getTitleText, initViews, initData), registers the activity with AppManager
 * and subscribes to bus events. As a JsCallback, both outcomes dismiss the dialog and end any
 * refresh; success feeds onDataReceived and removes the overlay, while failure offers the reload
 * button.
 */
package com.belsatro.shareme.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belsatro.shareme.R;
import com.belsatro.shareme.api.ApiService;
import com.belsatro.shareme.api.JsCallback;
import com.belsatro.shareme.bean.UserBean;
import com.belsatro.shareme.cache.AppDataStore;
import com.belsatro.shareme.cache.UserCacheManager;
import com.belsatro.shareme.event.ResponseBean;
import com.belsatro.shareme.event.RxBusHelper;
import com.belsatro.shareme.event.RxError;
import com.belsatro.shareme.interfaces.LoadMoreListener;
import com.belsatro.shareme.ui.MainActivity;
import com.belsatro.shareme.utils.AppManager;
import com.belsatro.shareme.utils.DensityUtils;
import com.belsatro.shareme.utils.DialogUtils;
import com.belsatro.shareme.utils.ThrottleHelper;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoLayoutActivity;

import java.io.IOException;
import java.lang.reflect.Field;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;
import me.dkzwm.widget.srl.SmoothRefreshLayout;
import me.dkzwm.widget.srl.RefreshingListenerAdapter;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Activity 基类
 */
public abstract class BaseActivity extends AutoLayoutActivity implements JsCallback {
    /**
     * Bound in onCreate by ButterKnife.bind from ids in act_title_main. vFlag is shown only when
     * onCreate made the status bar translucent, and setFlagColor and setTitleBarColor tint it.
     */
    @Bind(R.id.v_flag)
    View vFlag;
    @Bind(R.id.act_title_main_left)
    ImageView btnLeft;
    @Bind(R.id.act_title_main_close)
    ImageView btnClose;
    @Bind(R.id.act_title_main_right)
    TextView btnRight;
    @Bind(R.id.act_title_main_content)
    TextView tvTitle;
    @Bind(R.id.act_title_main)
    RelativeLayout rLTitle;
    @Bind(R.id.loading)
    GifImageView loadingData;
    @Bind(R.id.load_reload)
    ImageView loadReload;
    @Bind(R.id.fl_loading)
    FrameLayout flLoading;

    /**
     * Set to this in onCreate after binding, so it is null during initTitleView and must not be
     * used there.
     */
    protected Context mContext;
    protected AppDataStore appDataStore;
    protected Dialog dialog;
    /**
     * Set by showTipDialog and showLoadingDialog; backKeyListener reads it to choose between only
     * deregistering the activity and also finishing it.
     */
    private boolean exitOnBack;
    protected CompositeDisposable rxManager = new CompositeDisposable();
    protected ApiService sessionManager;
    protected ThrottleHelper helper = new ThrottleHelper();

    /**
     * Set by setupRefresh or setupRefreshWithAdapter. While it is null, dismiss, handleCommand and
     * the reload button skip all refresh work.
     */
    private SmoothRefreshLayout refreshLayout;
    private BaseQuickAdapter adapter;
    /**
     * True once setupRefreshWithAdapter has run; onFailure then re-enables the adapter's load-more
     * and marks it as failed.
     */
    private boolean loadMoreEnabled;

    protected String KEY = getClass().getSimpleName();
    /**
     * Acts only on a back-key release: it dismisses the dialog and returns true so the key is
     * consumed. With exitOnBack the activity is only removed from AppManager and stays open.
     * Otherwise it is removed and finished, unless it is MainActivity (compared by simple class
     * name), in which case only the dialog closes. Any other key, or the press half of back,
     * returns false.
     */
    private DialogInterface.OnKeyListener backKeyListener = (DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) -> {
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            dialogInterface.dismiss();
            if (exitOnBack) {
                AppManager.getInstance().removeActivity((Activity) mContext);
            } else if (!mContext.getClass().getSimpleName().equals(MainActivity.class.getSimpleName())) {
                AppManager.getInstance().removeActivity((Activity) mContext);
                ((Activity) mContext).finish();
            }
            return true;
        }
        return false;
    };
    /**
     * Created lazily by the first showLoading and recycled by hideLoading or onDestroy.
     */
    private GifDrawable loadingDrawable;
    /**
     * One-way latch: once hideLoading sets it, showLoading, showReload and hideLoading do nothing
     * for the rest of this activity's life.
     */
    private boolean loadingHidden;
    /**
     * Records whether the window was made translucent (API 19 and up), so vFlag can be shown or
     * hidden after binding, once the view exists.
     */
    private boolean statusBarTranslucent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls setRequestedOrientation only when the current request differs, which forces
        // portrait on every subclass.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // 设置内容视图
        setContentView(R.layout.act_title_main);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            // 设置透明状态栏,这样才能让 ContentView 向上
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // From Lollipop the translucent flag just set is cleared again, and the window itself
            // draws the status bar in a transparent colour. LAYOUT_FULLSCREEN lets content extend
            // under the bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                //5.0以后需加上这一个直接设置状态栏颜色
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                //需要设置这个 flag 才能调用 setStatusBarColor 来设置状态栏颜色
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
            // From Marshmallow this replaces the visibility flags set above: LAYOUT_STABLE is
            // dropped and dark status-bar icons are requested.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            // From Nougat the decor view's own semi-transparent bar colour is overwritten through
            // reflection. If the internal class or field is missing, the error is only printed and
            // the default tint stays.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    Class decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                    Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                    field.setAccessible(true);
                    field.setInt(window.getDecorView(), Color.TRANSPARENT);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
            } else {
                DensityUtils.setStatusBarColor(this, 0);
            }
            statusBarTranslucent =true;
        } else {
            statusBarTranslucent =false;
        }
        //默认的标题
        initTitleView();
        // Binding must follow initTitleView so that views from the subclass layout are already
        // attached when the lookups run; ButterKnife fails on any required id it cannot find.
        ButterKnife.bind(this);

        // mContext and sessionManager are assigned before the hooks below run, so initViews,
        // initData and backKeyListener can rely on them.
        mContext = this;
        sessionManager = ApiService.getInstance();
        appDataStore = AppDataStore.getInstance(mContext);

        if (statusBarTranslucent){
            vFlag.setVisibility(View.VISIBLE);
        }else {
            vFlag.setVisibility(View.GONE);
        }

        // Because hideLoading latches, a subclass that returns false here can never show the
        // overlay later through showLoading.
        if (shouldShowLoading()) {
            showLoading();
        } else {
            hideLoading();
        }

        setTitle(getTitleText());

        initViews();
        initData();

        // The activity is pushed only after initData returns, so an exception thrown in the hooks
        // leaves it out of AppManager.
        AppManager.getInstance().pushActivity(this);

        // Subscriptions are added to rxManager, which onDestroy disposes.
        registerEvents(rxManager);
    }

    /**
     * rxjava回调，在这里统一处理各种回调
     *
     * @param rxManager
     */
    protected void registerEvents(CompositeDisposable rxManager) {
        // Every ResponseBean posted on the bus is routed to handleCommand on this activity, and
        // bus errors are only logged. An override that skips super loses this routing.
        RxBusHelper.subscribe(ResponseBean.class, rxManager, new RxBusHelper.RxCallback() {
            @Override
            public void onNext(Object o) {
                handleResponse((ResponseBean) o);
            }

            public void handleResponse(ResponseBean data) {
                handleCommand(data);
            }

            @Override
            public void onError(RxError error) {
                Log.e("onError", error.toString());
            }

        });
    }

    /**
     * Reacts only to the login-success command. It re-shows the loading GIF, which does nothing
     * once hideLoading has run, and restarts the refresh if one is set up. getCommand must not
     * return null here.
     */
    protected void handleCommand(ResponseBean data) {
        if (data.getCommand().equals("rx_login_success")) {
            showLoading();
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }

    }

    /**
     * Inflates getContentLayoutId with a null parent, so the root layout params in that file are
     * ignored. They are replaced with MATCH_PARENT in both directions before the view is added to
     * the titleView container.
     */
    protected void initTitleView() {
        // 动态显示标题
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout titleLayout = (LinearLayout) findViewById(R.id.titleView);
        View titleView = layoutInflater.inflate(getContentLayoutId(), null);
        titleView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        titleLayout.addView(titleView);
    }

    /**
     * 初始化视图控件
     */
    protected abstract void initViews();

    /**
     * 设置标题 是否带有左右按钮
     *
     * @param title
     * @param isShowIcon
     */
    public void setTitleWithButtons(String title, boolean isShowIcon) {
        // With icons, both side buttons become visible and get the search and more images. Without
        // icons both are set to GONE, and the close button is left untouched.
        tvTitle.setText(title);
        if (isShowIcon) {
            btnLeft.setVisibility(View.VISIBLE);
            btnRight.setVisibility(View.VISIBLE);
            btnLeft.setImageResource(R.mipmap.icon_search);
            setRightIcon(R.mipmap.icon_more);
        } else {
            btnLeft.setVisibility(View.GONE);
            btnRight.setVisibility(View.GONE);
        }
    }

    protected abstract int getContentLayoutId();

    public ImageView getLeftButton() {
        return btnLeft;
    }

    public ImageView getCloseButton() {
        return btnClose;
    }

    public void showCloseButton() {
        btnClose.setVisibility(View.VISIBLE);
    }

    public TextView getRightButton() {
        return btnRight;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    protected abstract boolean shouldShowLoading();

    protected abstract String getTitleText();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    @Override
    public void setTitle(int titleId) {
        // Resolves the string resource here so that both setTitle overloads write to the custom
        // title text, not to the window title.
        tvTitle.setText(getString(titleId));
    }

    public TextView getTitleView() {
        return tvTitle;
    }

    public void setLeftIcon(int drawableId) {
        btnLeft.setImageResource(drawableId);
    }

    public void setLeftBackground(Drawable drawable) {
        btnLeft.setBackgroundDrawable(drawable);
    }

    public void setRightIcon(int drawableId) {
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are
        // first set to its minimum size. The icon goes to the left of the right button's text.
        Drawable drawable = getResources().getDrawable(drawableId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        getRightButton().setCompoundDrawables(drawable, null, null, null);
    }

    public void setRightIcon(Drawable drawable) {
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        getRightButton().setCompoundDrawables(drawable, null, null, null);
    }

    public void setRightText(String text) {
        getRightButton().setText(text);
    }

    public void setRightTextRes(int textId) {
        getRightButton().setText(textId);
    }

    /**
     * Hides the title bar but keeps vFlag, tinted with the given colour, behind the status bar.
     * From Marshmallow the visibility flags are replaced, which clears the light-status-bar flag,
     * so the status icons turn light.
     */
    public void setFlagColor(int color) {
        rLTitle.setVisibility(View.GONE);
        vFlag.setBackgroundColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }

    /**
     * Restores the title bar and vFlag, resets vFlag to colorPrimary and, from Marshmallow,
     * requests dark status-bar icons again.
     */
    public void showDefaultTitle(int color) {
        rLTitle.setVisibility(View.VISIBLE);
        vFlag.setVisibility(View.VISIBLE);
        vFlag.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    public void showTitleBar() {
        rLTitle.setVisibility(View.VISIBLE);
        vFlag.setVisibility(View.VISIBLE);
    }

    public void hideTitleBar() {
        rLTitle.setVisibility(View.GONE);
        vFlag.setVisibility(View.GONE);
    }

    /**
     * Keeps the strip and the title bar in the same colour so that they read as one bar.
     */
    public void setTitleBarColor(int color) {
        rLTitle.setBackgroundColor(color);
        vFlag.setBackgroundColor(color);
    }

    public void hideTitleLayout() {
        rLTitle.setVisibility(View.GONE);
    }

    public RelativeLayout getTitleLayout() {
        return rLTitle;
    }

    public void hideLeftButton() {
        btnLeft.setVisibility(View.GONE);
    }

    public void hideRightButton() {
        btnRight.setVisibility(View.GONE);
    }

    public UserBean getCurrentUser() {
        return UserCacheManager.getUser(mContext);
    }

    public void showLoadingView() {
        flLoading.setVisibility(View.VISIBLE);
    }

    /**
     * Runs its body at most once. It recycles the GIF's buffer, then hides the overlay and removes
     * its children, so the overlay cannot come back with its old content.
     */
    public void hideLoading() {
        if (!loadingHidden) {
            loadingHidden = true;
            if (loadingDrawable != null && !loadingDrawable.isRecycled()) {
                loadingDrawable.recycle();
            }
            flLoading.setVisibility(View.GONE);
            flLoading.removeAllViews();
        }
    }

    public void showLoading() {
        // Skipped after hideLoading has run, or while the views are unbound. The GIF is decoded
        // only on the first call and then reused; if decoding fails, the view is simply left
        // empty.
        if (!loadingHidden && loadingData != null && loadReload != null) {
            loadingData.setVisibility(View.VISIBLE);
            loadReload.setVisibility(View.GONE);
            if (loadingDrawable == null) {
                try {
                    loadingDrawable = new GifDrawable(getResources(), R.mipmap.icon_loading);
                    loadingData.setImageDrawable(loadingDrawable);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Swaps the spinner for the reload button, whose click goes to onViewClicked to retry.
     */
    public void showReload() {
        if (!loadingHidden) {
            loadingData.setVisibility(View.GONE);
            loadReload.setVisibility(View.VISIBLE);
        }
    }

    public void setLightStatusBarIcons() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
    }

    /**
     * The order matters: dismiss first ends the dialog and the refresh, then the subclass handles
     * the data, and only then is the overlay removed for good.
     */
    @Override
    public void onSuccess(JSONObject resp, String key, String msg) {
        dismiss();
        onDataReceived(resp, key, msg);
        hideLoading();
    }

    /**
     * Leaves the overlay up with the reload button. With an adapter, load-more, which was disabled
     * when a pull refresh began, is turned back on and its footer is set to the failed state.
     */
    @Override
    public void onFailure(JSONObject resp, String key, String msg) {
        dismiss();
        showReload();
        if (loadMoreEnabled && adapter != null) {
            adapter.setEnableLoadMore(true);
            adapter.loadMoreFail();
        }
    }

    protected abstract void onDataReceived(JSONObject resp, String key, String msg);

    /**
     * Closes any current dialog, and ends a running refresh, before replacing it. The new dialog
     * gets backKeyListener, so exitOnBack decides what the back key does.
     */
    public Dialog showTipDialog(boolean exitOnBack) {
        dismiss();
        this.exitOnBack = exitOnBack;
        dialog = DialogUtils.createLoadingDialog(mContext, backKeyListener);
        return dialog;
    }

    /**
     * Unlike showTipDialog, this does not touch the refresh layout. The dialog is shown before its
     * listeners are set and cannot be closed by an outside touch, and its key listener consumes
     * the back-key release, so back never closes it. It returns the tipTextView from
     * dialog_loading for the caller to fill.
     */
    public TextView showLoadingDialog(boolean exitOnBack, String text) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        this.exitOnBack = exitOnBack;
        dialog = new Dialog(this, R.style.MyDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.dialog_loading);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener((DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) -> keyCode == android.view.KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP);
        return (TextView) dialog.findViewById(R.id.tipTextView);
    }

    /**
     * autoRefresh(true) starts a refresh at once, so the listener already runs during setup;
     * dismiss completes that refresh later.
     */
    public void setupRefresh(MaterialSmoothRefreshLayout refreshLayout, SmoothRefreshLayout.OnRefreshListener listener) {
        this.refreshLayout = refreshLayout;
        refreshLayout.setOnRefreshListener(listener);
        refreshLayout.materialStyle();
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.autoRefresh(true);
    }

    /**
     * Keeps load-more and pull-to-refresh from running together. A load-more request disables the
     * refresh layout until dismiss re-enables it. A refresh disables load-more, and only onFailure
     * here turns it back on. Example: a pull down calls onRefreshBegin, which turns load-more off;
     * the request succeeds and dismiss completes the refresh, while load-more stays off.
     */
    public void setupRefreshWithAdapter(MaterialSmoothRefreshLayout refreshLayout, RecyclerView recyclerView, BaseQuickAdapter adapter, LoadMoreListener listener) {
        this.refreshLayout = refreshLayout;
        this.adapter = adapter;
        adapter.openLoadAnimation();
        loadMoreEnabled = true;
        adapter.setOnLoadMoreListener(() -> {
            refreshLayout.setEnabled(false);
            listener.onLoadMoreRequested();
        }, recyclerView);
        refreshLayout.setOnRefreshListener(new RefreshingListenerAdapter() {
            @Override
            public void onRefreshBegin(boolean b) {
                adapter.setEnableLoadMore(false);
                listener.onRefresh();
            }
        });
        refreshLayout.materialStyle();
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.autoRefresh(true);
    }

    /**
     * Only changes flags on the given layout and does not store it, so dismiss will not complete
     * its refreshes.
     */
    public void configRefreshLayout(SmoothRefreshLayout refreshLayout) {
        refreshLayout.setDisableLoadMore(false);
        refreshLayout.setDisablePerformRefresh(true);
        refreshLayout.setDisablePerformLoadMore(true);
        refreshLayout.setEnableHideHeaderView(true);
        refreshLayout.setEnableHideFooterView(true);
        refreshLayout.setMaxOverScrollDuration(200);
    }

    /*隐藏dialog*/
    public void dismiss() {
        // Called by both JsCallback results and by the dialog helpers. It closes a showing dialog
        // and, when a refresh layout is set, completes its refresh and re-enables a layout that a
        // load-more had disabled.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
            refreshLayout.setEnabled(true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // On a press, a focused EditText loses the soft keyboard when the touch lands outside
            // its bounds; the press is then dispatched as usual.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                if (isTouchOutsideEditText(v, ev)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
                return super.dispatchTouchEvent(ev);
            }
            // 必不可少，否则所有的组件都不会有TouchEvent了
            if (getWindow().superDispatchTouchEvent(ev)) {
                return true;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // When the window does not handle a non-press event, or dispatch threw
        // IllegalArgumentException, the event goes to onTouchEvent instead.
        return onTouchEvent(ev);
    }

    /**
     * Compares the event coordinates with the view's position in the window, and only a focused
     * EditText can yield true. Example: a field at (20,100) sized 200x50 gives left 20, right 220,
     * top 100 and bottom 150. A touch at (250,120) is outside, and a touch exactly at x=20 also
     * counts as outside, because the checks are strict.
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        boolean touchedOutside = false;
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (!(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom)) {
                // 点击的不是输入框区域
                touchedOutside = true;
            }
        }
        return touchedOutside;
    }


    /* 清除handler的所有消息以及Runnable*/
    private void clearHandlers() {
        // Scans only the fields declared by the concrete subclass, since getDeclaredFields skips
        // inherited ones. Each non-null Handler field bound to the main looper loses all its
        // pending messages and runnables, so none of them run after destroy.
        try {
            Field[] fields = this.getClass().getDeclaredFields();
            if (null == fields || fields.length <= 0) {
                return;
            }
            for (Field field : fields) {
                field.setAccessible(true);
                if (Handler.class.isAssignableFrom(field.getType())) {
                    Handler handler = (Handler) field.get(this);
                    //此处只移除在UI主线程("main")的消息
                    if (handler != null && handler.getLooper() == Looper.getMainLooper()) {
                        handler.removeCallbacksAndMessages(null);
                    }
                    field.setAccessible(false);
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Forwards resume and pause to the analytics agent, so session tracking covers every
        // subclass.
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first. Afterwards pending main-thread handler work is cleared, the
        // activity leaves AppManager, the API service and bus subscriptions are shut down, the
        // bound views are nulled and the GIF buffer is freed.
        super.onDestroy();
        clearHandlers();
        AppManager.getInstance().removeActivity((Activity) mContext);
        sessionManager.onDestroy();
        ButterKnife.unbind(this);
        AppManager.getInstance().removeActivity(this);
        rxManager.dispose();
        if (loadingDrawable != null && !loadingDrawable.isRecycled()) {
            loadingDrawable.recycle();
            loadingDrawable = null;
        }
    }

    /**
     * Reached through the debouncing listeners set at bind time. Left and close both finish the
     * activity, and reload shows the spinner and restarts the refresh. A tap on the title text or
     * the right button matches no case and does nothing here.
     */
    @OnClick({R.id.act_title_main_left, R.id.act_title_main_close, R.id.act_title_main_right, R.id.act_title_main_content, R.id.load_reload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.act_title_main_left:
                this.finish();
                break;
            case R.id.act_title_main_close:
                this.finish();
                // 关闭后不再重新加载
                break;
            case R.id.load_reload:
                showLoading();
                if (refreshLayout != null) {
                    refreshLayout.autoRefresh();
                }
                break;
        }
    }
}
