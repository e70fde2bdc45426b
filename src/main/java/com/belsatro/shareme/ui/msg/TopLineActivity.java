/*
 * Shows a paged list of news headlines with pull-to-refresh and load-more. Tapping a row opens its
 * URL in a web view, titled with the row's name. Both refresh callbacks call
 * sessionManager.getNewsList with the shared page counter and this activity as the callback.
 * onDataReceived does not check the method name, so every reply is treated as a page of headlines.
 */
package com.belsatro.shareme.ui.msg;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import butterknife.Bind;

import com.belsatro.shareme.R;
import com.belsatro.shareme.adapter.TopLineAdapter;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.bean.TopLineBean;
import com.belsatro.shareme.interfaces.LoadMoreListener;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class TopLineActivity extends BaseActivity {

    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.smoothRefreshLayout)
    MaterialSmoothRefreshLayout smoothRefreshLayout;
    private TopLineAdapter topLineAdapter;
    /**
     * The next page to request. It is reset to 1 on refresh and advanced only when a non-empty
     * page arrives.
     */
    private int page = 1;

    @Override
    protected String getTitleText() {
        return "收米头条";
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_top_line;
    }

    @Override
    protected void initViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        topLineAdapter = new TopLineAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(topLineAdapter);
        topLineAdapter.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.layout_empty, null));
    }

    @Override
    protected void initData() {
        setupRefreshWithAdapter(smoothRefreshLayout, mRecyclerView, topLineAdapter, new LoadMoreListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes the reply replace the list rather than append to it.
                page = 1;
                sessionManager.getNewsList(mContext, page, TopLineActivity.this);
            }

            @Override
            public void onLoadMoreRequested() {
                sessionManager.getNewsList(mContext, page, TopLineActivity.this);
            }
        });

        topLineAdapter.setOnItemClickListener((adapter, view, i) -> {
            // The position i indexes the adapter's current data, so the name and URL come from the
            // row that was tapped.
            ActivityNavigator.openWebView(mContext, topLineAdapter.getData().get(i).getName(), topLineAdapter.getData().get(i).getUrl());
        });
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }

    @Override
    protected void onDataReceived(JSONObject json, String method, String message) {
        try {
            // Unlike the message screen, the list is read directly from the reply's data field.
            List<TopLineBean> personOverViewModes = JsonUtils.fromJsonList(json.getString("data"), TopLineBean.class);
            topLineAdapter.setEnableLoadMore(true);
            // Example: page 1 returns 8 items, so the list is replaced and page becomes 2. An
            // empty page 2 then calls loadMoreEnd and leaves page at 2.
            if (personOverViewModes.size() > 0) {
                if (page == 1) {
                    topLineAdapter.replaceData(personOverViewModes);
                    topLineAdapter.disableLoadMoreIfNotFullPage();
                } else {
                    topLineAdapter.addData(personOverViewModes);
                    topLineAdapter.loadMoreComplete();
                }
                page++;
            } else {
                // An empty first page clears the adapter so its empty view shows.
                if (page == 1)
                    topLineAdapter.setNewData(personOverViewModes);
                else
                    topLineAdapter.loadMoreEnd();
            }
        } catch (JSONException e) {
            // After a parse error the load-more footer is marked failed, so a pending load-more
            // request does not stay open.
            e.printStackTrace();
            topLineAdapter.loadMoreFail();
        }
    }
}
