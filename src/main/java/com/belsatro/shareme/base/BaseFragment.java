package com.belsatro.shareme.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.belsatro.shareme.utils.DialogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.IOException;

import io.reactivex.disposables.CompositeDisposable;
import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;
import me.dkzwm.widget.srl.RefreshingListenerAdapter;
import me.dkzwm.widget.srl.SmoothRefreshLayout;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Fragment base, the counterpart of BaseActivity: the subclass layout sits in fragment_base under
 * the loading overlay (GIF, or the reload image after a failure); requests answer through
 * JsCallback; bus events reach onLoginEvent while the view exists.
 */
public abstract class BaseFragment extends Fragment implements JsCallback {
    @Bind(R.id.fl_loading)
    FrameLayout flLoading;
    @Bind(R.id.loading)
    GifImageView loadingData;
    @Bind(R.id.load_reload)
    ImageView loadReload;

    protected Context mContext;
    protected ApiService manager;
    protected AppDataStore dataStore;
    /**
     * Cache key, reset to the simple class name for every new view (subclasses may append to it).
     */
    protected String KEY = getClass().getSimpleName();
    protected Dialog dialog;

    private CompositeDisposable rxManager;
    private SmoothRefreshLayout refreshLayout;
    private BaseQuickAdapter adapter;
    private GifDrawable loadingDrawable;

    protected abstract int getLayoutId();

    /**
     * True shows the loading overlay until the first answer.
     */
    protected abstract boolean isLoadingState();

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void onDataLoaded(JSONObject data, String path, String msg);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base, container, false);
        inflater.inflate(getLayoutId(), (ViewGroup) view.findViewById(R.id.fragment_content), true);
        ButterKnife.bind(this, view);

        mContext = getActivity();
        manager = ApiService.getInstance();
        dataStore = AppDataStore.getInstance(mContext);
        KEY = getClass().getSimpleName();

        if (isLoadingState()) {
            showLoadingGif();
        } else {
            hideLoading();
        }

        initViews();
        initData();

        rxManager = new CompositeDisposable();
        RxBusHelper.subscribe(ResponseBean.class, rxManager, new RxBusHelper.RxCallback<ResponseBean>() {
            @Override
            public void onNext(ResponseBean event) {
                onLoginEvent(event);
            }

            @Override
            public void onError(RxError error) {
                Log.e("onError", error.toString());
            }
        });
        return view;
    }

    /**
     * Every ResponseBean posted on the bus. A login restarts the refresh (with the loading overlay)
     * of a fragment that set one up.
     */
    protected void onLoginEvent(ResponseBean event) {
        if ("rx_login_success".equals(event.getCommand()) && refreshLayout != null) {
            showLoadingGif();
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Reload image of the loading overlay.
     */
    @OnClick(R.id.load_reload)
    public void onViewClicked() {
        showLoadingGif();
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    public void showLoadingGif() {
        if (flLoading == null) {
            return;
        }
        flLoading.setVisibility(View.VISIBLE);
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

    public void hideLoading() {
        if (flLoading != null) {
            flLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the GIF for the reload image, only while the overlay is up (content already shown
     * stays visible).
     */
    public void showReload() {
        if (flLoading != null && flLoading.getVisibility() == View.VISIBLE) {
            loadingData.setVisibility(View.GONE);
            loadReload.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loading dialog (as BaseActivity.showTipDialog). Back closes it; without exitOnBack it also
     * closes the host screen, unless that is MainActivity.
     */
    public void showDialog(boolean exitOnBack) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = DialogUtils.createLoadingDialog(mContext, (dialogInterface, keyCode, keyEvent) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                dialogInterface.dismiss();
                Activity host = getActivity();
                if (!exitOnBack && host != null && !(host instanceof MainActivity)) {
                    host.finish();
                }
                return true;
            }
            return false;
        });
    }

    /**
     * Closes the loading dialog and ends the refresh; pull-to-refresh is enabled again.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (refreshLayout != null) {
            refreshLayout.refreshComplete();
            refreshLayout.setEnabled(true);
        }
    }

    public UserBean getUser() {
        return UserCacheManager.getUser(mContext);
    }

    /**
     * Pull-to-refresh plus load-more of a BaseQuickAdapter list (as
     * BaseActivity.setupRefreshWithAdapter); refreshes once at once.
     */
    public void setupRefreshAndLoadMore(MaterialSmoothRefreshLayout refreshLayout, RecyclerView recyclerView,
                                        BaseQuickAdapter adapter, LoadMoreListener listener) {
        this.refreshLayout = refreshLayout;
        this.adapter = adapter;
        adapter.openLoadAnimation();
        // While a load-more runs, pull-to-refresh is off; dismiss() turns it on again.
        adapter.setOnLoadMoreListener(() -> {
            refreshLayout.setEnabled(false);
            listener.onLoadMoreRequested();
        }, recyclerView);
        refreshLayout.setOnRefreshListener(new RefreshingListenerAdapter() {
            @Override
            public void onRefreshBegin(boolean isRefresh) {
                adapter.setEnableLoadMore(false);
                listener.onRefresh();
            }
        });
        refreshLayout.materialStyle();
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.autoRefresh(true);
    }

    /**
     * Pull-to-refresh only (as BaseActivity.setupRefresh); refreshes once at once.
     */
    public void setRefreshListener(MaterialSmoothRefreshLayout refreshLayout, SmoothRefreshLayout.OnRefreshListener listener) {
        this.refreshLayout = refreshLayout;
        refreshLayout.setOnRefreshListener(listener);
        refreshLayout.materialStyle();
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.autoRefresh(true);
    }

    @Override
    public void onSuccess(JSONObject data, String path, String msg) {
        dismiss();
        onDataLoaded(data, path, msg);
        hideLoading();
    }

    @Override
    public void onFailure(JSONObject data, String path, String msg) {
        dismiss();
        showReload();
        if (adapter != null) {
            adapter.setEnableLoadMore(true);
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Bus events stop reaching this fragment, and nothing below may touch the unbound views.
        if (rxManager != null) {
            rxManager.dispose();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        ButterKnife.unbind(this);
        refreshLayout = null;
        adapter = null;
        if (loadingDrawable != null && !loadingDrawable.isRecycled()) {
            loadingDrawable.recycle();
        }
        loadingDrawable = null;
    }
}
