/*
 * Shows a paged list of goods for one tag, with a header image and title taken from the reply.
 * initViews reads the tag id from the intent, builds the adapter from the list cached under KEY
 * (or an empty list) and adds the header. initData connects refresh and load-more to
 * sessionManager.getTagGoods. onDataReceived parses each reply, turns the goods into rows, and
 * replaces or appends them. pageIndex is shared: refresh sets it back to 1, and each reply that
 * brings rows raises it, so the next load-more asks for the following page.
 */
package com.belsatro.shareme.ui.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;

import com.belsatro.shareme.R;
import com.belsatro.shareme.adapter.SpecialGoodsAdapter;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.bean.CountryPlaceBean;
import com.belsatro.shareme.bean.GiftGoodsDetailBean;
import com.belsatro.shareme.interfaces.LoadMoreListener;
import com.belsatro.shareme.utils.ImageLoader;
import com.belsatro.shareme.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class SpecialGoodsActivity extends BaseActivity{
    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.smoothRefreshLayout)
    MaterialSmoothRefreshLayout smoothRefreshLayout;
    private SpecialGoodsAdapter goodsAdapter;

    private ImageView headImage;

    /**
     * Next page to request. It starts at 1 and is raised by one after each reply that contains
     * rows.
     */
    private int pageIndex = 1;
    private String id;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_special_goods;
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected void initViews() {
        Bundle mBundle = this.getIntent().getExtras();
        id = (String) mBundle.getSerializable("obj");
        // Appending the tag id gives each tag its own cache entry, so two tags never show each
        // other's stored rows.
        KEY = KEY+id;

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // A cached list lets rows from an earlier visit show without waiting for a request.
        if (appDataStore.getAsObject(KEY) != null){
            List<CountryPlaceBean> obj = (List<CountryPlaceBean>) appDataStore.getAsObject(KEY);
            goodsAdapter = new SpecialGoodsAdapter(obj);
        }else {
            goodsAdapter = new SpecialGoodsAdapter(new ArrayList<>());
        }

        mRecyclerView.setAdapter(goodsAdapter);
        goodsAdapter.addHeaderView(getView(R.layout.head_special_goods));
        goodsAdapter.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.layout_empty,null));
    }

    /**
     * Inflates the layout against the list's parent without attaching it. It also keeps head_img
     * in headImage so onDataReceived can load the tag picture into it, which means this must run
     * before the first reply.
     */
    private View getView(int res) {
        View view = this.getLayoutInflater().inflate(res,
                (ViewGroup)mRecyclerView.getParent(), false);
        headImage = (ImageView) view.findViewById(R.id.head_img);
        return view;
    }

    @Override
    protected void initData() {
        setupRefreshWithAdapter(smoothRefreshLayout, mRecyclerView, goodsAdapter, new LoadMoreListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                sessionManager.getTagGoods(mContext,pageIndex,id,SpecialGoodsActivity.this);
            }

            @Override
            public void onLoadMoreRequested() {
                // Load-more uses pageIndex as the last reply left it, so no increment is needed
                // here.
                sessionManager.getTagGoods(mContext,pageIndex,id,SpecialGoodsActivity.this);

            }
        });
    }

    @Override
    protected void onDataReceived(JSONObject data, String actionTag, String actionMsg) {
        switch (actionTag){
            case "Goods/tggoods":
                try {
                    // The whole data object is parsed as one CountryPlaceBean that carries the
                    // name, the picture and glist.
                    CountryPlaceBean bean = JsonUtils.fromJson(data.getString("data"), CountryPlaceBean.class);
                    setTitle(bean.getName());
                    ImageLoader.loadImage(mContext,headImage,bean.getImg());
                    List<CountryPlaceBean> datas = new ArrayList<>();

                    if (bean.getGlist()!=null&& bean.getGlist().size()>0){
                        for (GiftGoodsDetailBean.GlistBean temp : bean.getGlist()) {
                            // Each goods entry is wrapped in its own row bean so that all entries
                            // fit in one list for the adapter.
                            CountryPlaceBean data1 = new CountryPlaceBean(0);
                            data1.setDetail(temp);
                            datas.add(data1);
                        }
                    }

                    // Rows alternate between type 0 and type 1 by their position within this page.
                    // Three entries give 0, 1, 0, and the count starts again at 0 on each page.
                    for (int i = 0; i < datas.size(); i++) {
                        if (i % 2 == 0){
                            datas.get(i).setType(0);
                        }else {
                            datas.get(i).setType(1);
                        }
                    }
                    // Load-more is switched on for every reply, so a refresh after an earlier
                    // loadMoreEnd can page again.
                    goodsAdapter.setEnableLoadMore(true);
                    if (datas.size()>0){
                        if (pageIndex == 1){
                            goodsAdapter.replaceData(datas);
                            // A first page too short to fill the list switches load-more off, so
                            // no second page is requested at once.
                            goodsAdapter.disableLoadMoreIfNotFullPage();
                        }else {
                            goodsAdapter.addData(datas);
                        }
                        pageIndex++;
                        goodsAdapter.loadMoreComplete();
                    }else {
                        // An empty first page clears the list so the empty view can show. An empty
                        // later page marks the end of paging.
                        if (pageIndex == 1){
                            goodsAdapter.replaceData(datas);
                        }else {
                            goodsAdapter.loadMoreEnd();
                        }
                    }
                    // The whole list shown so far is stored, so the cache keeps every loaded
                    // page.
                    appDataStore.put(KEY, (Serializable) new ArrayList<>(goodsAdapter.getData()));

                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a parse failure the load-more is marked as failed and pageIndex is not
                    // raised, so the same page is requested again.
                    goodsAdapter.loadMoreFail();
                }
                break;
        }
    }
}
