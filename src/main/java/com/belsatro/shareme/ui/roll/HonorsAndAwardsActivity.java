/*
 * Builds a fixed list of sample orders in initViews and flattens it into rows. It makes one type-0
 * row, then for each order a type-1 row, up to four type-2 goods rows, and a type-3 toggle row
 * when more goods remain. The extra goods are kept in map under the order's 1-based position.
 * Clicking a toggle row inserts those rows above it or removes them again, and the toggle's select
 * flag records which state it is in. initData attaches the click listener to the adapter created
 * in initViews, so initViews must run first.
 */
package com.belsatro.shareme.ui.roll;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import butterknife.Bind;

import com.belsatro.shareme.R;
import com.belsatro.shareme.adapter.HonorsAndAwardAdapter;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.bean.GoodsBean;
import com.belsatro.shareme.bean.OrderBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;

import org.json.JSONObject;

/**
 * describe：荣誉及奖励
 */

public class HonorsAndAwardsActivity extends BaseActivity {

    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.smoothRefreshLayout)
    MaterialSmoothRefreshLayout smoothRefreshLayout;

    private HonorsAndAwardAdapter awardAdapter;

    /**
     * Keys are order positions i + 1; values are pre-built type-2 rows for goods past the fourth.
     * Only orders with more than four goods get an entry, exactly the orders that get a type-3
     * row.
     */
    private Map<Integer, List<OrderBean>> map = new HashMap<>();

    @Override
    protected String getTitleText() {
        return "奖励情况";
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_honors_and_awards;
    }

    @Override
    protected boolean shouldShowLoading() {
        return false;
    }

    @Override
    protected void initViews() {
        //1.模拟数据
        List<OrderBean> orderBeans = new ArrayList<>();
        OrderBean orderBean = new OrderBean();
        List<GoodsBean> goodsBeans = new ArrayList<>();
        goodsBeans.add(new GoodsBean(0));
        goodsBeans.add(new GoodsBean(0));
        goodsBeans.add(new GoodsBean(0));
        goodsBeans.add(new GoodsBean(0));
        goodsBeans.add(new GoodsBean(0));
        goodsBeans.add(new GoodsBean(0));
        orderBean.setDlist(goodsBeans);
        // The same OrderBean instance is added four times, so all four orders share one list of
        // six goods.
        orderBeans.add(orderBean);
        orderBeans.add(orderBean);
        orderBeans.add(orderBean);
        orderBeans.add(orderBean);

        List<OrderBean> mDatas = new ArrayList<>();
        OrderBean orderBeantype = new OrderBean(0, 0);
        orderBeantype.setOrderBean(orderBeans.get(0));
        mDatas.add(orderBeantype);
        for (int i = 0; i < orderBeans.size(); i++) {
            OrderBean orderBeanItem = new OrderBean(1, i + 1);
            orderBeanItem.setOrderBean(orderBeans.get(i));
            mDatas.add(orderBeanItem);
            // Example: with six goods, goods 0 to 3 become rows, then a type-3 toggle row is
            // added, and goods 4 and 5 are kept in map as two rows.
            if (orderBeans.get(i).getDlist().size() <= 4) {
                for (int j = 0; j < orderBeans.get(i).getDlist().size(); j++) {
                    OrderBean orderBean1 = new OrderBean(2, i + 1);
                    orderBean1.setDetailbean(orderBeans.get(i).getDlist().get(j));
                    mDatas.add(orderBean1);//订单下商品
                }
            } else {
                for (int k = 0; k < 4; k++) {
                    OrderBean orderBean1 = new OrderBean(2, i + 1);
                    orderBean1.setDetailbean(orderBeans.get(i).getDlist().get(k));
                    mDatas.add(orderBean1);//订单下商品
                }

                OrderBean orderBean1 = new OrderBean(3, i + 1);
                mDatas.add(orderBean1);//展开其余商品

                List<OrderBean> orderBeans2 = new ArrayList<>();
                List<GoodsBean> goodsBeans2 = orderBeans.get(i).getDlist().subList(4, orderBeans.get(i).getDlist().size());
                for (int l = 0; l < goodsBeans2.size(); l++) {
                    OrderBean orderBean2 = new OrderBean(2, i + 1);
                    orderBean2.setDetailbean(goodsBeans2.get(l));
                    orderBeans2.add(orderBean2);
                }
                map.put(i + 1, orderBeans2);
            }
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        awardAdapter = new HonorsAndAwardAdapter(mDatas);
        mRecyclerView.setAdapter(awardAdapter);
        awardAdapter.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.layout_empty, null));
    }

    @Override
    protected void initData() {
        awardAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Only toggle rows react; getPostion returns the order key the row was built with,
            // which always has a map entry.
            if (awardAdapter.getData().get(position).getType() == 3) {
                List<OrderBean> addBean = map.get(awardAdapter.getData().get(position).getPostion());

                for (int i = 0; i < addBean.size(); i++) {
                    addBean.get(i).setType(2);
                }

                if (!awardAdapter.getData().get(position).isSelect()) {
                    // Insertion at the toggle's index pushes it down by addBean.size(). Example: a
                    // toggle at 5 with two hidden rows moves to 7, which is then marked selected
                    // and redrawn.
                    awardAdapter.addData(position, addBean);
                    awardAdapter.getData().get(position + addBean.size()).setSelect(true);
                    awardAdapter.notifyItemChanged(position + addBean.size());
                } else {
                    // The inserted rows sit directly above the toggle, so removing position-1,
                    // then position-2, deletes them bottom-up. Example: a toggle at 7 with two
                    // rows removes 6 then 5, and the toggle lands at 7 - 2 = 5.
                    for (int i = 0; i < addBean.size(); i++) {
                        awardAdapter.remove(position - 1 - i);
                    }
                    awardAdapter.getData().get(position - addBean.size()).setSelect(false);
                    awardAdapter.notifyItemChanged(position - addBean.size());
                }
            }
        });
    }

    /**
     * Responses are ignored; the list comes only from the data built in initViews.
     */
    @Override
    protected void onDataReceived(JSONObject response, String action, String msg) {

    }
}
