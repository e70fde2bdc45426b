/*
 * Lists the reviews of one product with paging, under a header grid of review categories that
 * filter the list. initViews builds the review list and inflates the header, which creates
 * classAdapter; initData then attaches the category click handler to it, so the two must run in
 * that order. Picking a category stores its type and position and triggers a refresh. Each
 * Goods/evaluate reply refills both the review page and the category grid, and the more button
 * expands or collapses the categories past the first eight.
 */
package com.belsatro.shareme.ui.home;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;

import com.belsatro.shareme.R;
import com.belsatro.shareme.adapter.EvaluateClassAdapter;
import com.belsatro.shareme.adapter.EvaluateDetailAdapter;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.bean.EvaluateBean;
import com.belsatro.shareme.decoration.DividerLineDecoration;
import com.belsatro.shareme.decoration.GridSpacingItemDecoration;
import com.belsatro.shareme.interfaces.LoadMoreListener;
import com.belsatro.shareme.utils.DensityUtils;
import com.belsatro.shareme.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluateDetailActivity extends BaseActivity {

    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.smoothRefreshLayout)
    MaterialSmoothRefreshLayout smoothRefreshLayout;

    private EvaluateDetailAdapter detailAdapter;
    private EvaluateClassAdapter classAdapter;
    private RecyclerView headRecyclerView;
    /**
     * True while the header shows all categories; read by the more button and by each reply when
     * it rebuilds the header.
     */
    private boolean headerExpanded;
    private ImageView moreButton;
    private int pageIndex = 1;
    /**
     * Position of the chosen category, marked as selected again whenever a reply rebuilds the
     * header.
     */
    private int selectedIndex = 0;
    /**
     * Category type sent with every review request; 0 until a category is picked.
     */
    private int type = 0;
    /**
     * Latest full category list from the server; the more button copies items from index 8 onward
     * out of it.
     */
    private List<EvaluateBean.InfoBean> list = new ArrayList<>();
    private List<EvaluateBean.InfoBean> topInfos = new ArrayList<>();

    @Override
    protected String getTitleText() {
        return "商品评价";
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_evaluate_detail;
    }

    @Override
    protected void initViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(
                new DividerLineDecoration(mContext, 1));

        detailAdapter = new EvaluateDetailAdapter(new ArrayList<>(), new GridSpacingItemDecoration(3, DensityUtils.dp2px(mContext, 10), false));
        mRecyclerView.setAdapter(detailAdapter);

        detailAdapter.addHeaderView(createHeaderView(R.layout.head_evaluate_detail, createMoreListener()));
        detailAdapter.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.layout_empty, null));
    }

    @Override
    protected void initData() {

        // The product id comes from the "obj" extra, which must be a String.
        final String targetId = (String) getIntent().getExtras().getSerializable("obj");

        setupRefreshWithAdapter(smoothRefreshLayout, mRecyclerView, detailAdapter, new LoadMoreListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                sessionManager.getEvaluations(mContext, targetId, type, pageIndex, EvaluateDetailActivity.this);
            }

            @Override
            public void onLoadMoreRequested() {
                sessionManager.getEvaluations(mContext, targetId, type, pageIndex, EvaluateDetailActivity.this);
            }
        });

        // Selecting a category clears every flag and marks the tapped one; autoRefresh then fires
        // onRefresh, which reloads page 1 with the new type.
        classAdapter.setOnItemClickListener((adapter, view, position) -> {
            type = ((EvaluateBean.InfoBean) classAdapter.getData().get(position)).getType();
            selectedIndex = position;
            for (EvaluateBean.InfoBean infoBean : classAdapter.getData()) {
                infoBean.setSelect(false);
            }
            ((EvaluateBean.InfoBean) classAdapter.getData().get(position)).setSelect(true);
            classAdapter.notifyDataSetChanged();

            smoothRefreshLayout.autoRefresh();
        });
    }

    private View createHeaderView(int layoutResId, View.OnClickListener onClickListener) {
        // Inflating against the list's parent with attachToRoot false gives the header layout
        // params without adding it there; the adapter adds it.
        View headerView = getLayoutInflater().inflate(layoutResId, (ViewGroup) mRecyclerView.getParent(), false);
        headRecyclerView = (RecyclerView) headerView.findViewById(R.id.head_rv);
        moreButton = (ImageView) headerView.findViewById(R.id.head_more);
        moreButton.setOnClickListener(onClickListener);

        headRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        classAdapter = new EvaluateClassAdapter(new ArrayList<>());
        headRecyclerView.setAdapter(classAdapter);
        return headerView;
    }

    private View.OnClickListener createMoreListener() {
        return (view) -> {
            // Expanding appends categories from index 8 on. Collapsing removes from the end down
            // to index 8, so each removal leaves earlier indices in place. With 12 categories,
            // expand adds 4 (indices 8 to 11) and collapse removes 11, 10, 9, then 8.
            if (headerExpanded == false) {
                for (int i = 8; i < list.size(); i++) {
                    classAdapter.addData(list.get(i));
                }
                moreButton.setImageResource(R.mipmap.icon_top);
            } else {
                for (int i = classAdapter.getData().size() - 1; i >= 8; i--) {
                    classAdapter.remove(i);
                }
                moreButton.setImageResource(R.mipmap.icon_down);
            }

            headerExpanded = headerExpanded ? false : true;
        };
    }

    @Override
    protected void onDataReceived(JSONObject response, String action, String msg) {
        switch (action) {
            //商品评价表
            case "Goods/evaluate":
                try {
                    EvaluateBean evaluateBean = JsonUtils.fromJson(response.getString("data"), EvaluateBean.class);
                    detailAdapter.setEnableLoadMore(true);
                    // Page 1 replaces the reviews and later pages append, and pageIndex advances
                    // only when reviews arrived.
                    if (evaluateBean.getList().size() > 0) {
                        if (pageIndex == 1) {
                            detailAdapter.replaceData(evaluateBean.getList());
                            detailAdapter.disableLoadMoreIfNotFullPage();
                        } else {
                            detailAdapter.addData(evaluateBean.getList());
                            detailAdapter.loadMoreComplete();
                        }
                        pageIndex++;
                    } else {
                        if (pageIndex == 1) {
                            // An empty first page clears the list so the empty view set in
                            // initViews shows.
                            detailAdapter.setNewData(evaluateBean.getList());
                        } else {
                            detailAdapter.loadMoreEnd();
                        }
                    }

                    list = evaluateBean.getInfo();

                    // With more than eight categories the header gets the first eight, or all of
                    // them while expanded, and the more button. Otherwise it shows all of them, and
                    // the button is hidden but still takes its space.
                    if (list.size() > 8) {
                        topInfos.clear();
                        for (int i = 0; i < (headerExpanded ? list.size() : 8); i++) {
                            topInfos.add(list.get(i));
                        }
                        // The bound check skips the mark when the chosen index is not shown: with
                        // 12 categories collapsed and selectedIndex 9, topInfos holds 8 items, so
                        // nothing is marked.
                        if (selectedIndex < topInfos.size()) {
                            topInfos.get(selectedIndex).setSelect(true);
                        }
                        classAdapter.setNewData(topInfos);
                        moreButton.setVisibility(View.VISIBLE);
                    } else {
                        if (selectedIndex < list.size()) {
                            list.get(selectedIndex).setSelect(true);
                        }
                        classAdapter.setNewData(list);
                        moreButton.setVisibility(View.INVISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply marks load more as failed.
                    detailAdapter.loadMoreFail();
                }
                break;
        }
    }
}
