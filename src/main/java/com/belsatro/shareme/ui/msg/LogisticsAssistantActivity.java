/*
 * Shows the logistics screen as a titled, vertically scrolling list. initViews installs an adapter
 * over an empty list, together with an empty-state view. initData sets up no refresh listener and
 * sends no request, and onDataReceived ignores every reply, so the list never gains items and the
 * empty view stays shown.
 */
package com.belsatro.shareme.ui.msg;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import butterknife.Bind;

import com.belsatro.shareme.R;
import com.belsatro.shareme.adapter.LogisticsAssistanAdapter;
import com.belsatro.shareme.base.BaseActivity;

import java.util.ArrayList;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;

import org.json.JSONObject;

public class LogisticsAssistantActivity extends BaseActivity {

    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.smoothRefreshLayout)
    MaterialSmoothRefreshLayout smoothRefreshLayout;

    private LogisticsAssistanAdapter logisticsAdapter;


    @Override
    protected String getTitleText() {
        return "物流助手";
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_logistics_assistant;
    }

    @Override
    protected void initViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        logisticsAdapter = new LogisticsAssistanAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(logisticsAdapter);
        // The empty view is inflated without a parent, and the adapter shows it while it holds no
        // items.
        logisticsAdapter.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.layout_empty, null));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDataReceived(JSONObject json, String method, String message) {

    }

    /**
     * Unlike the other two screens, this one returns false.
     */
    @Override
    protected boolean shouldShowLoading() {
        return false;
    }
}
