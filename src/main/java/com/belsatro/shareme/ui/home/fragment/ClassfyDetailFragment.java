/*
 * Shows the subcategories of several categories as one three-column grid, with a sticky header for
 * each parent category. newInstance stores the category list as a serializable argument. initViews
 * flattens that list into dataList. initData then sets up the header decoration, the grid and the
 * adapter only when dataList has rows. Header taps and item taps both open the search detail
 * screen, but with different names and ids.
 */
package com.belsatro.shareme.ui.home.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belsatro.shareme.R;
import com.belsatro.shareme.adapter.ClassfyDetailAdapter;
import com.belsatro.shareme.base.BaseFragment;
import com.belsatro.shareme.bean.NewClassfyBean;
import com.belsatro.shareme.decoration.StickyHeaderDecoration;
import com.belsatro.shareme.utils.ActivityNavigator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ClassfyDetailFragment extends BaseFragment{
    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.layout_empty)
    LinearLayout layoutEmpty;
    private ClassfyDetailAdapter detailAdapter;

    /**
     * Flat list of the children of all categories, in category order. Each entry carries the pid
     * and pname of its parent.
     */
    private List<NewClassfyBean.ClistBeanX.ClistBean> dataList ;
    public static ClassfyDetailFragment newInstance(List<NewClassfyBean.ClistBeanX> param1) {
        ClassfyDetailFragment fragment = new ClassfyDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable("value", (Serializable) param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classfy_detail;
    }

    @Override
    protected boolean isLoadingState() {
        return false;
    }

    @Override
    protected void initViews() {
        List<NewClassfyBean.ClistBeanX> object = (List<NewClassfyBean.ClistBeanX>) getArguments().getSerializable("value");
        dataList = new ArrayList<>();
        // New beans are filled instead of changing temp, so the argument list keeps its values.
        // For example, two categories with 2 and 3 children give 5 rows, and the first 2 carry the
        // first category's pname.
        for (int i =0;i <object.size();i++){
            List<NewClassfyBean.ClistBeanX.ClistBean> list = object.get(i).getClist();
            for (NewClassfyBean.ClistBeanX.ClistBean temp : list) {
                NewClassfyBean.ClistBeanX.ClistBean bean = new NewClassfyBean.ClistBeanX.ClistBean();
                bean.setPid(object.get(i).getId());
                bean.setPname(object.get(i).getName());
                bean.setId(temp.getId());
                bean.setImg(temp.getImg());
                bean.setName(temp.getName());
                bean.setCtyid(temp.getCtyid());
                bean.setBid(temp.getBid());
                dataList.add(bean);
            }
        }
    }

    @Override
    protected void initData() {
        // With no rows nothing is set up, and the empty layout keeps whatever visibility the
        // layout file gives it.
        if (dataList != null&&dataList.size() > 0){
            layoutEmpty.setVisibility(View.GONE);
            // The decoration gets the row count and a span of 3 that matches the grid, and it
            // groups rows by the parent name returned for each position.
            StickyHeaderDecoration decoration = new StickyHeaderDecoration(dataList.size(),3) {
                @Override
                public String getGroupName(int pos) {
                    return dataList.get(pos).getPname();
                }
            };

            // Header taps search by the parent category (pname, pid). Item taps below use the
            // item's own name and id. detailAdapter is assigned before any tap can happen.
            decoration.setOnHeaderClickListener(position -> {
                ActivityNavigator.openSearchDetail(mContext,detailAdapter.getData().get(position).getPname(),detailAdapter.getData().get(position).getPid(),
                        detailAdapter.getData().get(position).getCtyid(),detailAdapter.getData().get(position).getBid(), "");
            });

            decoration.setHeaderViewProvider(position -> {

                // Each header is inflated fresh and shows the parent name of the row at that
                // position.
                View group = LayoutInflater.from(mContext).inflate(R.layout.decoration_head_classfy, null);
                TextView textView = (TextView) group.findViewById(R.id.head_title);
                textView.setText(dataList.get(position).getPname());
                return group;
            });
            detailAdapter = new ClassfyDetailAdapter(dataList);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext,3);
            mRecyclerView.addItemDecoration(decoration);
            mRecyclerView.setLayoutManager(gridLayoutManager);
            mRecyclerView.setAdapter(detailAdapter);

            // Item taps search by the child's own name and id, and pass the child's ctyid and bid.
            detailAdapter.setOnItemClickListener((adapter, view, position) -> {
                ActivityNavigator.openSearchDetail(mContext,detailAdapter.getData().get(position).getName(),detailAdapter.getData().get(position).getId(),
                        detailAdapter.getData().get(position).getCtyid(),detailAdapter.getData().get(position).getBid(), "");
            });
        }

    }

    /**
     * This fragment sends no requests, so there are no replies to handle.
     */
    @Override
    protected void onDataLoaded(JSONObject data, String actionTag, String actionMsg) {

    }
}
