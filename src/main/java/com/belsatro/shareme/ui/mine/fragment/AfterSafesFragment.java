/*
 * Lists after-sales records of the kind given by the "value" argument, with paging, search, and
 * row actions that depend on each record's state. Refresh, load-more and search all call
 * getCompletedOrderList with type, pageIndex and the search text. onDataLoaded fills the adapter
 * from "Orders/overlist" results. Cancel, delete and confirm-receipt each ask for confirmation,
 * send a request and remove the row at once; failures of those action requests reload the list. A
 * handled "Orders/tkgoods" result posts a command that makes this fragment and
 * AfterSafesApplyFragment refresh.
 */
package com.belsatro.shareme.ui.mine.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.belsatro.shareme.R;
import com.belsatro.shareme.adapter.AfterSafesAdapter;
import com.belsatro.shareme.base.BaseLazyFragment;
import com.belsatro.shareme.bean.AfterSafeBean;
import com.belsatro.shareme.interfaces.LoadMoreListener;
import com.belsatro.shareme.event.ResponseBean;
import com.belsatro.shareme.event.RxBusHelper;
import com.belsatro.shareme.ui.mine.DifferencePostageActivity;
import com.belsatro.shareme.ui.mine.LogisticsInfoActivity;
import com.belsatro.shareme.ui.mine.WriteSnActivity;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.DialogUtils;
import com.belsatro.shareme.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class AfterSafesFragment extends BaseLazyFragment {

    private AfterSafesAdapter safesAdapter;
    /**
     * Page to request next. It becomes 1 on refresh or search and increases after each non-empty
     * page.
     */
    private int pageIndex = 1;
    /**
     * Copied from the "value" argument in lazyLoad and sent with every list request; it stays 0
     * until lazyLoad has run.
     */
    private int type;
    /**
     * Holds the dialog currently shown so its own button callback can dismiss it; each new dialog
     * replaces the reference.
     */
    private Dialog hintDialog;

    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.smoothRefreshLayout)
    MaterialSmoothRefreshLayout smoothRefreshLayout;
    @Bind(R.id.search_detail_content)
    EditText searchDetailContent;

    public static AfterSafesFragment newInstance(int value) {

        Bundle args = new Bundle();
        args.putInt("value", value);
        AfterSafesFragment fragment = new AfterSafesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_after_safes;
    }

    @Override
    protected void lazyLoad() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        safesAdapter = new AfterSafesAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(safesAdapter);
        safesAdapter.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.layout_empty, null));

        // Read before the refresh listener is installed, so every request made from the listener
        // carries it.
        type = getArguments().getInt("value");

        setupRefreshAndLoadMore(smoothRefreshLayout, mRecyclerView, safesAdapter, new LoadMoreListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                manager.getCompletedOrderList(mContext, type, pageIndex, searchDetailContent.getText().toString(), AfterSafesFragment.this);
            }

            @Override
            public void onLoadMoreRequested() {
                manager.getCompletedOrderList(mContext, type, pageIndex, searchDetailContent.getText().toString(), AfterSafesFragment.this);
            }
        });

        // The record's state decides what a tap on each button does. Each confirmed action removes
        // the row straight away, before the server answers.
        safesAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                /**取消申请*/
                case R.id.btn_one:
                    // Cancelling is offered only for states 0, 1 and 2; in any other state a tap
                    // on this button does nothing.
                    if (safesAdapter.getData().get(position).getState() == 0 || safesAdapter.getData().get(position).getState() == 1 || safesAdapter.getData().get(position).getState() == 2) {
                        hintDialog = DialogUtils.showHintDialog(mContext, R.mipmap.icon_hit_cry,
                                "确认要取消申请么？", "取消申请", "点错了", view1 -> {
                                    // The dialog closes on either button, but only btn_confire
                                    // sends the request.
                                    hintDialog.dismiss();
                                    switch (view1.getId()) {
                                        case R.id.btn_confire:
                                            manager.getCancelOverList(mContext, safesAdapter.getData().get(position).getId(), AfterSafesFragment.this);
                                            // The row is removed before any reply arrives.
                                            // onFailure reloads the list for the action request
                                            // names it lists.
                                            safesAdapter.remove(position);
                                            break;
                                    }
                                });
                    }
                    break;
                case R.id.btn_two:
                    // State 1 opens DifferencePostageActivity and state 2 opens WriteSnActivity,
                    // both with the numeric id. State 3 opens LogisticsInfoActivity with the id as
                    // a String. Any other state, 0 included, asks the user to confirm receipt.
                    if (safesAdapter.getData().get(position).getState() == 1) {
                        ActivityNavigator.openActivityWithObject(mContext, DifferencePostageActivity.class,
                                safesAdapter.getData().get(position).getId());
                    } else if (safesAdapter.getData().get(position).getState() == 2) {
                        ActivityNavigator.openActivityWithObject(mContext, WriteSnActivity.class,
                                safesAdapter.getData().get(position).getId());
                    } else if (safesAdapter.getData().get(position).getState() == 3) {
                        ActivityNavigator.openActivityWithObject(mContext, LogisticsInfoActivity.class,
                                String.valueOf(safesAdapter.getData().get(position).getId()));
                    } else {
                        hintDialog = DialogUtils.showHintDialog(mContext, R.mipmap.icon_hit_smiingl,
                                "是否确认收货", "确认收货", "取消", view12 -> {
                                    hintDialog.dismiss();
                                    switch (view12.getId()) {
                                        case R.id.btn_confire:
                                            // The id is sent as a String here, unlike the cancel
                                            // and delete requests, which pass it as getId returns
                                            // it.
                                            manager.getReturnGoods(mContext, String.valueOf(safesAdapter.getData().get(position).getId()),
                                                    AfterSafesFragment.this);
                                            safesAdapter.remove(position);
                                            break;
                                    }
                                });
                    }
                    break;
                /**删除记录*/
                case R.id.item_del:
                    // Deletion is offered in every state, with the same confirm-then-remove steps
                    // as cancelling.
                    hintDialog = DialogUtils.showHintDialog(mContext, R.mipmap.icon_hit_cry,
                            "确认要删除该记录么？", "删除记录", "点错了", view13 -> {
                                hintDialog.dismiss();
                                switch (view13.getId()) {
                                    case R.id.btn_confire:
                                        manager.deleteOverList(mContext, safesAdapter.getData().get(position).getId(), AfterSafesFragment.this);
                                        safesAdapter.remove(position);
                                        break;
                                }
                            });
                    break;
            }
        });

    }

    @Override
    protected void onDataLoaded(JSONObject result, String method, String desc) {
        switch (method) {
            case "Orders/overlist":
                try {
                    List<AfterSafeBean> afterSafeBeanList = JsonUtils.fromJsonList(result.getJSONObject("data").getString("list"),
                            AfterSafeBean.class);

                    safesAdapter.setEnableLoadMore(true);

                    // Same paging rule as the apply list. A non-empty page replaces the data on
                    // page 1, or is appended later, and advances pageIndex. An empty page 1 clears
                    // the list so the empty view shows, and an empty later page ends load-more.
                    if (afterSafeBeanList.size() > 0) {
                        if (pageIndex == 1) {
                            safesAdapter.replaceData(afterSafeBeanList);
                            safesAdapter.disableLoadMoreIfNotFullPage();
                        } else {
                            safesAdapter.addData(afterSafeBeanList);
                            safesAdapter.loadMoreComplete();
                        }

                        pageIndex++;
                    } else {
                        if (pageIndex == 1) {
                            safesAdapter.setNewData(afterSafeBeanList);
                        } else {
                            safesAdapter.loadMoreEnd();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed marks the load-more footer as failed.
                    safesAdapter.loadMoreFail();
                }
                break;
            case "Orders/tkgoods":
                DialogUtils.showShortToast(mContext, desc);
                // Posts the command that onLoginEvent, here and in AfterSafesApplyFragment,
                // answers with a refresh, so both lists reload.
                RxBusHelper.post("rx_aftersafes_list");
                break;
        }
    }

    @Override
    public void onFailure(JSONObject result, String method, String desc) {
        switch (method) {
            case "Orders/overlist":
                // List failures get the base handling. Failures of the three action requests
                // reload the list, so rows removed before the reply come back as the server now
                // has them. Any other failure only calls dismiss().
                super.onFailure(result, method, desc);
                break;
            case "Orders/deloverlist":
            case "Orders/qxoverlist":
            case "Orders/tkgoods":
                smoothRefreshLayout.autoRefresh();
                break;
            default:
                dismiss();
        }
    }

    @OnClick(R.id.img_search)
    @Override
    public void onViewClicked() {
        // A search starts again at page 1 with the new text.
        pageIndex = 1;
        // Called directly rather than through the refresh layout; with pageIndex at 1, the reply
        // replaces the list instead of being appended.
        manager.getCompletedOrderList(mContext, type, pageIndex, searchDetailContent.getText().toString(), AfterSafesFragment.this);
    }

    @Override
    protected void onLoginEvent(ResponseBean bean) {
        super.onLoginEvent(bean);
        if (bean.getCommand().equals("rx_aftersafes_list")) {
            smoothRefreshLayout.autoRefresh();
        }
    }

    @Override
    protected boolean isLoadingState() {
        return true;
    }

}
