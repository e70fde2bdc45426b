/*
 * Binds gift goods beans to a single product-card layout showing an image, a name and a price in
 * yuan. It serves the list shown when the shopping bag is empty.
 */
package com.belsatro.shareme.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsatro.shareme.R;
import com.belsatro.shareme.bean.GiftGoodsDetailBean;
import com.belsatro.shareme.utils.ImageLoader;

import java.util.List;

/**
 * 文件描述：购物袋为空适配器
 */
public class ShoppingBagEmptyAdapter extends BaseQuickAdapter<GiftGoodsDetailBean.GlistBean, BaseViewHolder> {

    public ShoppingBagEmptyAdapter(List<GiftGoodsDetailBean.GlistBean> data) {
        super(R.layout.adapter_home_good_choiceness_content, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftGoodsDetailBean.GlistBean item) {
        bindEmptyItem(helper, item);
    }

    protected void bindEmptyItem(BaseViewHolder helper, GiftGoodsDetailBean.GlistBean item) {
        ImageLoader.loadImage(mContext, helper.getView(R.id.item_home_good_choiceness_content_img), item.getImg());
        // The card background is set on every bind from the background colour resource. The price
        // is shown as the ￥ sign followed by the bean's price value, unformatted.
        helper.setText(R.id.item_home_good_choiceness_content_title, item.getName())
                .setBackgroundColor(R.id.ll_backgound, mContext.getResources().getColor(R.color.background))
                .setText(R.id.item_home_good_choiceness_content_price, "￥" + item.getPrice());
    }
}
