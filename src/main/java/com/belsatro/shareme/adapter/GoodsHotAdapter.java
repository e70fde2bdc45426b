/*
 * Binds each hot-selling goods entry into an adapter_home_love row, showing its image, brand,
 * name, points, transport text and price. Its collect icon is registered as a child click, so
 * toggling it is left to the host's item-child click listener.
 */
package com.belsatro.shareme.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsatro.shareme.R;
import com.belsatro.shareme.bean.HomeBean;
import com.belsatro.shareme.utils.ImageLoader;

import java.util.List;

/**
 * @function:商品热卖Adapter
 */
public class GoodsHotAdapter extends BaseQuickAdapter<HomeBean.ListBean.GlistBean, BaseViewHolder> {

    public GoodsHotAdapter(List<HomeBean.ListBean.GlistBean> data) {
        super(R.layout.adapter_home_love, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBean.ListBean.GlistBean item) {
        bindHotItem(helper, item);
    }

    protected void bindHotItem(BaseViewHolder helper, HomeBean.ListBean.GlistBean item) {
        // Exactly 1 means collected and shows the filled icon; any other value shows the plain
        // one.
        boolean isLike = item.getLike() == 1;
        ImageLoader.loadImage(mContext, helper.getView(R.id.item_goods),
                item.getImg());
        // The brand goes into item_title and the name into item_describe, with price shown as "￥"
        // plus the value, e.g. 99 becomes "￥99".
        helper.setText(R.id.item_title, item.getBrand())
                .addOnClickListener(R.id.item_collect)
                .setText(R.id.item_describe, item.getName())
                .setImageResource(R.id.item_collect, isLike ? R.mipmap.icon_collect_on : R.mipmap.icon_collect)
                .setText(R.id.item_mi, item.getIntegral())
                .setText(R.id.item_transportation, item.getTransport())
                .setText(R.id.item_price, "￥" + item.getPrice());
    }

}
