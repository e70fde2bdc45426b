/*
 * Shows the orders fetched by getCompletedOrders as one flat, paged list. Each order becomes a
 * header row, up to two goods rows, an optional expand row and a footer row. Refresh, load-more
 * and the search icon all request the current page with the search text. onDataLoaded flattens the
 * reply and stores each order's goods beyond the second in the map, under that order's expand row.
 * Tapping an expand row inserts those stored rows above it or removes them again. The list also
 * reloads when the command posted by AfterSafesFragment arrives.
 */
package com.belsatro.shareme.ui.mine.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.belsatro.shareme.R;
import com.belsatro.shareme.adapter.AfterSafesApplyAdapter;
import com.belsatro.shareme.base.BaseLazyFragment;
import com.belsatro.shareme.bean.GoodsBean;
import com.belsatro.shareme.bean.OrderBean;
import com.belsatro.shareme.interfaces.LoadMoreListener;
import com.belsatro.shareme.event.ResponseBean;
import com.belsatro.shareme.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class AfterSafesApplyFragment extends BaseLazyFragment {

    private AfterSafesApplyAdapter applyAdapter;
    /**
     * Next page to request. It is reset to 1 on refresh and advanced only after a non-empty page
     * is shown, so a load-more asks for the page after the last one received.
     */
    private int pageIndex = 1;
    /**
     * Maps an order's toggle row to its detail rows beyond the first two. These rows stay hidden
     * until the toggle row is tapped.
     */
    private Map<OrderBean, List<OrderBean>> map = new HashMap<>();

    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.smoothRefreshLayout)
    MaterialSmoothRefreshLayout smoothRefreshLayout;
    @Bind(R.id.search_detail_content)
    EditText searchDetailContent;

    public static AfterSafesApplyFragment newInstance(int value) {

        Bundle args = new Bundle();
        args.putInt("value", value);
        AfterSafesApplyFragment fragment = new AfterSafesApplyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_after_safes_apply;
    }

    @Override
    protected void lazyLoad() {

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        applyAdapter = new AfterSafesApplyAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(applyAdapter);
        applyAdapter.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.layout_empty, null));

        // Only expand rows (type 2) react to taps. Expanding inserts the hidden rows at the tapped
        // position, which pushes the expand row below them; collapsing removes the same number of
        // rows directly above it. Example with three hidden rows and the expand row at 5:
        // expanding puts them at 5 to 7 and moves the row to 8; a tap at 8 removes 7, 6 and 5, and
        // the row is back at 5.
        applyAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (applyAdapter.getData().get(position).getType() == 2) {
                List<OrderBean> list = map.get(applyAdapter.getData().get(position));
                // Marks the stored rows with type 1, the same type as the goods rows built in
                // onDataLoaded.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setType(1);
                }
                if (!applyAdapter.getData().get(position).isSelect()) {
                    applyAdapter.addData(position, list);
                    // After the insert, the expand row sits list.size() places further down, so
                    // its flag is set at that index.
                    applyAdapter.getData().get(position + list.size()).setSelect(true);
                    applyAdapter.notifyItemChanged(position + list.size());
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        // Each removal leaves the rows above it in place, so counting down from
                        // position - 1 removes exactly the inserted block.
                        applyAdapter.remove(position - 1 - i);
                    }
                    applyAdapter.getData().get(position - list.size()).setSelect(false);
                    applyAdapter.notifyItemChanged(position - list.size());
                }
            }
        });

        setupRefreshAndLoadMore(smoothRefreshLayout, mRecyclerView, applyAdapter, new LoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 so that onDataLoaded replaces the data instead of
                // appending to it.
                pageIndex = 1;
                manager.getCompletedOrders(mContext, pageIndex, searchDetailContent.getText().toString(), AfterSafesApplyFragment.this);
            }

            @Override
            public void onLoadMoreRequested() {
                // Uses pageIndex as advanced by the last non-empty load.
                manager.getCompletedOrders(mContext, pageIndex, searchDetailContent.getText().toString(), AfterSafesApplyFragment.this);
            }
        });

    }

    @Override
    protected void onDataLoaded(JSONObject result, String method, String desc) {
        try {
            // Reads data.list from the reply. A missing key throws JSONException, which the catch
            // below turns into a failed load-more.
            List<OrderBean> orderBeans = JsonUtils.fromJsonList(result.getJSONObject("data").getString("list"), OrderBean.class);
            List<OrderBean> orderBeanList = new ArrayList<>();

            // Each order gives a header (type 0), goods rows (type 1) and a footer (type 3), all
            // tagged with the order's index i within this page. An order with five goods gives a
            // header, two goods rows, an expand row (type 2) and a footer, and its other three
            // goods go into the map.
            for (int i = 0; i < orderBeans.size(); i++) {
                /**订单包头*/
                OrderBean headerBean = new OrderBean(0, i);
                headerBean.setOrderBean(orderBeans.get(i));
                orderBeanList.add(headerBean);

                /**订单*/
                if (orderBeans.get(i).getDlist().size() <= 2) {
                    for (int j = 0; j < orderBeans.get(i).getDlist().size(); j++) {
                        OrderBean orderBean = new OrderBean(1, i);
                        orderBean.setDetailbean(orderBeans.get(i).getDlist().get(j));
                        orderBeanList.add(orderBean);
                    }
                } else {
                    for (int j = 0; j < 2; j++) {
                        OrderBean orderBean = new OrderBean(1, i);
                        orderBean.setDetailbean(orderBeans.get(i).getDlist().get(j));
                        orderBeanList.add(orderBean);
                    }
                    OrderBean detailBean = new OrderBean(2, i);
                    orderBeanList.add(detailBean);
                    //把需要隐藏的数据放入集合
                    List<OrderBean> list = new ArrayList<>();
                    List<GoodsBean> goodsBeanList = orderBeans.get(i).getDlist().subList(2, orderBeans.get(i).getDlist().size());
                    for (int k = 0; k < goodsBeanList.size(); k++) {
                        OrderBean orderBean = new OrderBean(1, i);
                        orderBean.setDetailbean(goodsBeanList.get(k));
                        list.add(orderBean);
                    }

                    // Keyed by the toggle row itself, so orders of later pages do not collide.
                    map.put(detailBean, list);
                }

                /**订单包尾*/
                OrderBean footerBean = new OrderBean(3, i);
                orderBeanList.add(footerBean);
            }
            applyAdapter.setEnableLoadMore(true);
            // The built list is empty only when the page held no orders, because each order adds
            // at least a header and a footer.
            if (orderBeanList.size() > 0) {
                if (pageIndex == 1) {
                    applyAdapter.replaceData(orderBeanList);
                    // On page 1 the data is replaced, and load-more is switched off when this
                    // first page does not fill the list.
                    applyAdapter.disableLoadMoreIfNotFullPage();
                } else {
                    applyAdapter.addData(orderBeanList);
                    applyAdapter.loadMoreComplete();
                }
                pageIndex++;
            } else {
                if (pageIndex == 1) {
                    applyAdapter.replaceData(orderBeanList);
                } else {
                    // An empty later page ends paging. An empty first page replaces the data with
                    // nothing, so the empty view set in lazyLoad is shown.
                    applyAdapter.loadMoreEnd();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            applyAdapter.loadMoreFail();
        }
    }

    @OnClick(R.id.img_search)
    @Override
    public void onViewClicked() {
        // Searching goes through the refresh layout instead of calling the manager directly,
        // unlike AfterSafesFragment.
        smoothRefreshLayout.autoRefresh();
    }

    @Override
    protected void onLoginEvent(ResponseBean bean) {
        super.onLoginEvent(bean);
        // AfterSafesFragment posts this command after handling an "Orders/tkgoods" result, so this
        // list reloads along with it.
        if (bean.getCommand().equals("rx_aftersafes_list")) {
            smoothRefreshLayout.autoRefresh();
        }
    }

    @Override
    protected boolean isLoadingState() {
        return true;
    }

}
