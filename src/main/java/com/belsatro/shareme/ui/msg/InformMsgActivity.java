/*
 * Shows a paged list of notice messages with pull-to-refresh and load-more, where each row has two
 * action buttons. The refresh and load-more callbacks ask sessionManager for a page and pass this
 * activity as the callback. onDataReceived then picks the handling by method name. A
 * "User/messlist" reply fills or extends the adapter. A "User/messcom" reply changes the state of
 * the row that was tapped. The fields page, index and type carry state from each request to its
 * reply.
 */
package com.belsatro.shareme.ui.msg;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import butterknife.Bind;

import com.belsatro.shareme.R;
import com.belsatro.shareme.adapter.InformMsgAdapter;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.bean.InformMsgBean;
import com.belsatro.shareme.interfaces.LoadMoreListener;
import com.belsatro.shareme.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class InformMsgActivity extends BaseActivity {

    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.smoothRefreshLayout)
    MaterialSmoothRefreshLayout smoothRefreshLayout;

    private InformMsgAdapter informMsgAdapter;
    /**
     * The next page to request. It starts at 1, is reset on refresh, and is incremented only after
     * a non-empty page arrives.
     */
    private int page = 1;
    /**
     * index and type record the row and button of the last tap and are read back when the update
     * reply arrives. A second tap before that reply overwrites them.
     */
    private int index;
    private int type;

    @Override
    protected String getTitleText() {
        return "通知消息";
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_inform_msg;
    }

    @Override
    protected void initViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        informMsgAdapter = new InformMsgAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(informMsgAdapter);
        informMsgAdapter.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.layout_empty, null));
    }

    @Override
    protected void initData() {
        setupRefreshWithAdapter(smoothRefreshLayout, mRecyclerView, informMsgAdapter, new LoadMoreListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 makes the reply replace the list instead of appending to it.
                page = 1;
                sessionManager.getMessageList(mContext, page, InformMsgActivity.this);
            }

            @Override
            public void onLoadMoreRequested() {
                // Uses the current page, which was already advanced past the last page received.
                sessionManager.getMessageList(mContext, page, InformMsgActivity.this);
            }
        });

        informMsgAdapter.setOnItemChildClickListener((adapter, view, index) -> {
            this.index = index;
            showTipDialog(true);
            switch (view.getId()) {
                case R.id.item_btn_one:
                    type = 0;
                    // Button one sends type 0 with the id of the tapped row's message.
                    sessionManager.updateMessage(mContext, informMsgAdapter.getData().get(index).getId(), type, this);
                    break;
                case R.id.item_btn_two:
                    type = 1;
                    sessionManager.updateMessage(mContext, informMsgAdapter.getData().get(index).getId(), type, this);
                    break;
            }
        });
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }

    @Override
    protected void onDataReceived(JSONObject json, String method, String message) {
        try {
            switch (method) {
                case "User/messlist":
                    // The list is read from data.list of the reply.
                    List<InformMsgBean> personOverViewModes = JsonUtils.fromJsonList(json.getJSONObject("data").getString("list"), InformMsgBean.class);
                    informMsgAdapter.setEnableLoadMore(true);
                    // Example: page 1 returns 10 items, so replaceData runs and page becomes 2. If
                    // page 2 then returns 0 items, loadMoreEnd runs and page stays 2.
                    if (personOverViewModes.size() > 0) {
                        if (page == 1) {
                            informMsgAdapter.replaceData(personOverViewModes);
                            informMsgAdapter.disableLoadMoreIfNotFullPage();
                        } else {
                            informMsgAdapter.addData(personOverViewModes);
                            informMsgAdapter.loadMoreComplete();
                        }
                        page++;
                    } else {
                        // An empty first page clears the adapter, so the empty view appears.
                        if (page == 1)
                            informMsgAdapter.setNewData(personOverViewModes);
                        else
                            informMsgAdapter.loadMoreEnd();
                    }
                    break;
                case "User/messcom":
                    // button one (type 0) sets state 3, button two sets state 2
                    if (type == 0) {
                        informMsgAdapter.getData().get(index).setState(3);
                    } else {
                        informMsgAdapter.getData().get(index).setState(2);
                    }
                    // Redraws only the tapped row after its state has changed.
                    informMsgAdapter.notifyItemChanged(index);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
