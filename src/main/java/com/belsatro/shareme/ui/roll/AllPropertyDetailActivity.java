/*
 * Shows a paged list of total-asset entries under a header that displays the total amount. Refresh
 * resets pageIndex to 1, and load-more requests the current pageIndex through sessionManager. Each
 * response arrives in onDataReceived, which flattens every group into one group row followed by
 * its child rows, then replaces or appends the adapter data and advances pageIndex. priceView is
 * assigned only when initViews inflates the header, so initViews must run before any response is
 * handled.
 */
package com.belsatro.shareme.ui.roll;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.belsatro.shareme.R;
import com.belsatro.shareme.adapter.AllPropertyDetailAdapter;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.bean.AllPropertyDetailBean;
import com.belsatro.shareme.interfaces.LoadMoreListener;
import com.belsatro.shareme.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * describe：总资产明细
 */

public class AllPropertyDetailActivity extends BaseActivity {

    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.smoothRefreshLayout)
    MaterialSmoothRefreshLayout smoothRefreshLayout;

    private AllPropertyDetailAdapter detailAdapter;
    private TextView priceView;

    /**
     * Next page to request: it starts at 1, returns to 1 on refresh, and grows only after a
     * non-empty page arrives.
     */
    private int pageIndex = 1;

    @Override
    protected String getTitleText() {
        return "总资产明细";
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_all_property_detail;
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }

    @Override
    protected void initViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        detailAdapter = new AllPropertyDetailAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(detailAdapter);

        // Inflating the header through getView also stores priceView, which onDataReceived fills
        // with the total amount.
        detailAdapter.addHeaderView(getView(R.layout.head_all_property_detail));
        detailAdapter.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.layout_empty, null));
    }

    /**
     * Inflates against the recycler's parent without attaching, so layout params resolve without
     * adding the view; priceView stays null if the layout lacks head_all_price.
     */
    private View getView(int layout) {
        final View view = getLayoutInflater().inflate(layout,
                (ViewGroup) mRecyclerView.getParent(), false);
        priceView = view.findViewById(R.id.head_all_price);

        return view;
    }

    @Override
    protected void initData() {
        setupRefreshWithAdapter(smoothRefreshLayout, mRecyclerView, detailAdapter, new LoadMoreListener() {
            @Override
            public void onRefresh() {
                // Resetting before the request makes onDataReceived treat the reply as a first
                // page and replace the data.
                pageIndex = 1;
                sessionManager.getAccountList(mContext, pageIndex, AllPropertyDetailActivity.this);
            }

            @Override
            public void onLoadMoreRequested() {
                // No increment here: onDataReceived already moved pageIndex to the next page after
                // the last non-empty reply.
                sessionManager.getAccountList(mContext, pageIndex, AllPropertyDetailActivity.this);
            }
        });
    }

    @Override
    protected void onDataReceived(JSONObject response, String action, String msg) {
        try {
            // getString throws JSONException when "data" is missing, which the catch below turns
            // into a load-more failure.
            AllPropertyDetailBean allPropertyDetailBean = JsonUtils.fromJson(response.getString("data"), AllPropertyDetailBean.class);
            priceView.setText(allPropertyDetailBean.getMoney());

            List<AllPropertyDetailBean> detailBeans = new ArrayList<>();
            // Example: a group with two children yields three rows, a header built with 0 holding
            // strint and time, then two rows built with 1 holding strint, name and time; a group
            // with no children still adds its header row.
            for (AllPropertyDetailBean.ListBean listBean : allPropertyDetailBean.getList()) {
                AllPropertyDetailBean head = new AllPropertyDetailBean(0);
                AllPropertyDetailBean.ListBean listBeannull = new AllPropertyDetailBean.ListBean();
                listBeannull.setStrint(listBean.getStrint());
                listBeannull.setTime(listBean.getTime());
                head.setHeadbean(listBeannull);
                detailBeans.add(head);

                for (AllPropertyDetailBean.ListBean.ClistBean clistBean : listBean.getClist()) {
                    AllPropertyDetailBean item = new AllPropertyDetailBean(1);
                    AllPropertyDetailBean.ListBean.ClistBean clistBeannull = new AllPropertyDetailBean.ListBean.ClistBean();
                    clistBeannull.setStrint(clistBean.getStrint());
                    clistBeannull.setName(clistBean.getName());
                    clistBeannull.setTime(clistBean.getTime());
                    item.setDetailbean(clistBeannull);
                    detailBeans.add(item);
                }
            }

            // Re-enabled on every reply because disableLoadMoreIfNotFullPage may have switched it
            // off after an earlier first page.
            detailAdapter.setEnableLoadMore(true);
            // Four cases: a non-empty first page replaces the data, a later one appends it, an
            // empty first page clears the list so the empty view shows, and an empty later page
            // ends load-more. Example: after page 1 pageIndex is 2; if page 2 has no groups it
            // stays 2.
            if (detailBeans.size() > 0) {
                if (pageIndex == 1) {
                    detailAdapter.replaceData(detailBeans);
                    detailAdapter.disableLoadMoreIfNotFullPage();
                } else {
                    detailAdapter.addData(detailBeans);
                    detailAdapter.loadMoreComplete();
                }
                pageIndex += 1;
            } else {
                if (pageIndex == 1) {
                    detailAdapter.setNewData(detailBeans);
                } else {
                    detailAdapter.loadMoreEnd();
                }
            }


        } catch (JSONException e) {
            // pageIndex is left unchanged, so a retried load-more requests the same page.
            e.printStackTrace();
            detailAdapter.loadMoreFail();
        }
    }
}
