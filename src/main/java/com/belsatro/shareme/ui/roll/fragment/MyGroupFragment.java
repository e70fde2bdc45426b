/*
 * Shows a paged, pull-to-refresh list of GroupBean loaded through manager.getShareList. The list
 * type comes from the "code" argument. lazyLoad builds the adapter and its empty view, then wires
 * refresh and load-more to the same request with different page numbers. Every reply arrives in
 * onDataLoaded, which replaces or appends rows depending on pageNum and then moves pageNum
 * forward.
 */
package com.belsatro.shareme.ui.roll.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.Bind;

import com.belsatro.shareme.R;
import com.belsatro.shareme.adapter.MyGroupAdapter;
import com.belsatro.shareme.base.BaseLazyFragment;
import com.belsatro.shareme.bean.GroupBean;
import com.belsatro.shareme.interfaces.LoadMoreListener;
import com.belsatro.shareme.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class MyGroupFragment extends BaseLazyFragment {
    @Bind(R.id.smoothRefreshLayout)
    MaterialSmoothRefreshLayout mRefreshLayout;
    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private MyGroupAdapter groupAdapter;

    private int type;
    /**
     * The next page to request. A refresh resets it to 1, and each non-empty reply increments it,
     * so load-more always asks for the page after the last one received.
     */
    private int pageNum;

    /**
     * The only place the "code" argument is set; lazyLoad reads it with getArguments, so the
     * fragment must be created through this method.
     */
    public static MyGroupFragment newInstance(int code){
        MyGroupFragment fragment = new MyGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("code",code);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_group;
    }

    @Override
    protected void lazyLoad() {
        type = getArguments().getInt("code");
        //new出RecyclerView的adapter对象，布局管理器，以及setAdapter方法
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        groupAdapter = new MyGroupAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(groupAdapter);
        // Shown by the adapter while it has no rows, for example after a first page comes back
        // empty.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_empty, null);
        groupAdapter.setEmptyView(view);
        setupRefreshAndLoadMore(mRefreshLayout, mRecyclerView, groupAdapter, new LoadMoreListener() {
            @Override
            public void onRefresh() {
                    pageNum = 1;
                    manager.getShareList(mContext, type, pageNum, MyGroupFragment.this);
            }

            // pageNum is not changed here; it already points past the last page received. For
            // example, after a refresh returns rows it is 2, so this call fetches page 2.
            @Override
            public void onLoadMoreRequested() {
                manager.getShareList(mContext, type, pageNum, MyGroupFragment.this);
            }
        });
    }

    @Override
    protected void onDataLoaded(JSONObject jsonObject, String url, String method) {
        try {
            JSONObject data = jsonObject.getJSONObject("data");
            String list = data.getString("list");
            List<GroupBean> adapterData = JsonUtils.fromJsonList(list, GroupBean.class);
            // Re-enabled on every reply because a refresh may have turned load-more off with
            // disableLoadMoreIfNotFullPage or loadMoreEnd.
            groupAdapter.setEnableLoadMore(true);
            if (adapterData != null && adapterData.size() > 0) {
                if (pageNum == 1) {
                    groupAdapter.replaceData(adapterData);
                    // If the first page does not fill the screen, load-more is switched off so the
                    // adapter does not ask for more on its own.
                    groupAdapter.disableLoadMoreIfNotFullPage();
                } else {
                    groupAdapter.addData(adapterData);
                }
                pageNum++;
                groupAdapter.loadMoreComplete();
            } else {
                // Clears old rows only on a refresh. An empty later page leaves the rows and
                // pageNum as they are and ends load-more.
                if (pageNum == 1) {
                    groupAdapter.replaceData(new ArrayList<>());
                }
                groupAdapter.loadMoreEnd();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed reply marks load-more as failed. The rows and pageNum are not changed,
            // so a retry asks for the same page.
            groupAdapter.loadMoreFail();
        }
    }

    @Override
    public void onViewClicked() {
        super.onViewClicked();
            pageNum = 1;
            manager.getShareList(mContext, type, pageNum, MyGroupFragment.this);
    }

    @Override
    protected boolean isLoadingState() {
        return true;
    }

}
