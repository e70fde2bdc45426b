/*
 * Lists the brands the user follows as a paged RecyclerView with pull-to-refresh and load-more. A
 * refresh resets pageIndex to 1, and both refresh and load-more call getBrandLikeList with the
 * current page. onDataReceived then replaces or appends rows depending on pageIndex, and moves it
 * forward after each non-empty page. Tapping an item's child view opens a confirmation dialog;
 * confirming sends collectBrand for that brand and removes the row locally. Tapping the row itself
 * opens BrandListActivity with the brand's id.
 */
package com.belsatro.shareme.ui.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import butterknife.Bind;

import com.belsatro.shareme.R;
import com.belsatro.shareme.adapter.AttentionBrandAdapter;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.bean.BrandBean;
import com.belsatro.shareme.interfaces.LoadMoreListener;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.DialogUtils;
import com.belsatro.shareme.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description:<关注品牌列表><br>
 */
public class AttentionBrandListActivity extends BaseActivity {
    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.smoothRefreshLayout)
    MaterialSmoothRefreshLayout smoothRefreshLayout;
    /**
     * pageIndex is the next page to request. It starts at 1, is reset to 1 by a refresh, and is
     * incremented only after a non-empty page arrives.
     */
    private int pageIndex=1;
    private AttentionBrandAdapter brandAdapter;

    @Override
    protected void initViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        brandAdapter=new AttentionBrandAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(brandAdapter);
        // The empty layout is shown whenever the adapter holds no rows, for example after an empty
        // first page.
        brandAdapter.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.layout_empty, null));
    }

    @Override
    protected void initData() {
        setupRefreshWithAdapter(smoothRefreshLayout, mRecyclerView, brandAdapter, new LoadMoreListener() {
            @Override
            public void onRefresh() {
                // Resetting before the request makes onDataReceived treat the reply as page 1 and
                // replace the list instead of appending to it.
                pageIndex=1;
                sessionManager.getBrandLikeList(mContext,pageIndex, AttentionBrandListActivity.this);
            }

            @Override
            public void onLoadMoreRequested() {
                sessionManager.getBrandLikeList(mContext,pageIndex, AttentionBrandListActivity.this);
            }
        });
        //取消关注
        brandAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The dialog is assigned before any button can be pressed, so the listener can dismiss
            // it whichever button is tapped.
            dialog = DialogUtils.showHintDialog(mContext, R.mipmap.icon_hit_cry, "确认要取消关注此品牌么？", "取消关注", "点错了", view1 -> {
                dialog.dismiss();
                switch (view1.getId()) {
                    case R.id.btn_confire:
                        // Only the confirm button unfollows. The id is read before
                        // remove(position), because after removal that position points at the next
                        // brand.
                        sessionManager.collectBrand(mContext, String.valueOf(brandAdapter.getData().get(position).getId()),
                                AttentionBrandListActivity.this);
                        // The row is removed at once, without waiting for the server's reply to
                        // collectBrand.
                        brandAdapter.remove(position);
                        break;
                }
            });
        });
        //点击跳转到品牌详情
        brandAdapter.setOnItemClickListener((adapter, view, position) -> {
            ActivityNavigator.openActivityWithObject(mContext, BrandListActivity.class, brandAdapter.getData().get(position).getId());

        });
    }

    @Override
    protected void onDataReceived(JSONObject jsonObject, String url, String cmd) {
        switch (url) {
            case "Goods/brandlikelist":
                try {
                    String data1 = jsonObject.getJSONObject("data").getString("list");
                    List<BrandBean> brandBeen = JsonUtils.fromJsonList(data1, BrandBean.class);
                    // Load-more is re-enabled on every reply because loadMoreEnd or
                    // disableLoadMoreIfNotFullPage on an earlier page may have turned it off.
                    brandAdapter.setEnableLoadMore(true);
                    // For example, page 1 returns 10 brands, so the list is replaced and pageIndex
                    // becomes 2. If page 2 then returns 0 brands, loadMoreEnd runs and pageIndex
                    // stays at 2.
                    if (brandBeen.size() > 0) {
                        if(pageIndex == 1) {
                            brandAdapter.replaceData(brandBeen);
                            brandAdapter.disableLoadMoreIfNotFullPage();
                        } else {
                            brandAdapter.addData(brandBeen);
                            brandAdapter.loadMoreComplete();
                        }
                        pageIndex++;
                    } else {
                        if(pageIndex == 1) {
                            // An empty first page clears any old rows, so the empty view appears.
                            brandAdapter.setNewData(brandBeen);
                        } else {
                            brandAdapter.loadMoreEnd();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure marks load-more as failed so it can be retried, and
                    // pageIndex is left unchanged.
                    brandAdapter.loadMoreFail();
                }
                break;
        }
    }
    @Override
    protected boolean shouldShowLoading() {
        return true;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_attention_brand_list;
    }

    @Override
    protected String getTitleText() {
        return "关注品牌";
    }
}
