/*
 * Shows gift bundles as sections. Each header row presents a bundle's name, remark, total price,
 * image and a share button, and the item rows show a good's brand, name, price and image.
 */
package com.belsatro.shareme.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsatro.shareme.R;
import com.belsatro.shareme.bean.GiftSection;
import com.belsatro.shareme.utils.ImageLoader;

import java.util.List;

public class GiftAdapter extends BaseSectionQuickAdapter<GiftSection, BaseViewHolder> {

    public GiftAdapter(List<GiftSection> data) {
        super(R.layout.adapter_gift_dtails, R.layout.adapter_gift_head, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, GiftSection item) {
        // All header fields come from getHeadbean(), so header sections need it set.
        // item_head_share is registered so share taps reach the adapter's child-click listener.
        helper.setText(R.id.item_head_title, item.getHeadbean().getName())
                .setText(R.id.item_head_content, item.getHeadbean().getRemark())
                .setText(R.id.item_head_price, "￥" + item.getHeadbean().getAllprice())
                .addOnClickListener(R.id.item_head_share);

        ImageLoader.loadImage(mContext, helper.getView(R.id.item_head_img), item.getHeadbean().getImg());
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftSection item) {
        // The brand fills the title view and the goods name fills the description view.
        helper.setText(R.id.item_title, item.t.getBrand())
                .setText(R.id.item_price, "￥" + item.t.getPrice())
                .setText(R.id.item_describe, item.t.getName());

        ImageLoader.loadImage(mContext, helper.getView(R.id.item_goods), item.t.getImg());
    }
}
