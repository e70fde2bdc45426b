/*
 * Shows search result goods either as a grid cell (type 0) or as a list row (type 1), chosen per
 * item by its getType. convert binds the same view ids for both types without checking the type,
 * so both layouts must contain item_goods, item_title, item_price and item_add.
 */
package com.belsatro.shareme.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.belsatro.shareme.R;
import com.belsatro.shareme.bean.GiftGoodsDetailBean;
import com.belsatro.shareme.utils.ImageLoader;

import java.util.List;

public class SearchDetailAdapter extends BaseQuickAdapter<GiftGoodsDetailBean.GlistBean, BaseViewHolder> {

    public SearchDetailAdapter(List<GiftGoodsDetailBean.GlistBean> data) {
        super(data);
        //type 0 网格布局 , 1线性布局
        setMultiTypeDelegate(new MultiTypeDelegate<GiftGoodsDetailBean.GlistBean>() {
            @Override
            protected int getItemType(GiftGoodsDetailBean.GlistBean entity) {
                //根据你的实体类来判断布局类型
                return entity.getType();
            }
        });

        // The layout depends only on each bean's type, so one list can mix grid and linear rows.
        getMultiTypeDelegate()
                .registerItemType(0, R.layout.adapter_search_detail)
                .registerItemType(1, R.layout.adapter_search_detail_linear);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftGoodsDetailBean.GlistBean item) {
        ImageLoader.loadImage(mContext,helper.getView(R.id.item_goods), item.getImg());
        helper.setText(R.id.item_title,item.getBrand())
                .addOnClickListener(R.id.item_add)
                .setText(R.id.item_title,item.getName())
                .setText(R.id.item_price,"￥"+item.getPrice());
    }
}
