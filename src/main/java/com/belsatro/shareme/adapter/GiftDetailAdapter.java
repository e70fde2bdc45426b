/*
 * Lists a gift's goods with brand, name, price and a collect icon. The icon's state comes from
 * each item's like value, and one adapter-wide flag decides whether the icon is visible.
 */
package com.belsatro.shareme.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsatro.shareme.R;
import com.belsatro.shareme.bean.GiftGoodsDetailBean;
import com.belsatro.shareme.utils.ImageLoader;

import java.util.List;

public class GiftDetailAdapter extends BaseQuickAdapter<GiftGoodsDetailBean.GlistBean, BaseViewHolder> {
    /**
     * The default is true. A change through setShowCollect affects only rows bound afterwards, so
     * rows already on screen keep their old state until they are rebound.
     */
    private boolean showCollect = true;

    public GiftDetailAdapter(@Nullable List<GiftGoodsDetailBean.GlistBean> data) {
        super(R.layout.adapter_gift_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GiftGoodsDetailBean.GlistBean item) {
        // Only a like value of exactly 1 counts as collected; 0 or any other number shows the
        // plain icon.
        boolean collect = item.getLike() == 1;

        ImageLoader.loadImage(mContext, helper.getView(R.id.item_goods), item.getImg());
        // item_collect is registered as a child click target so collect taps reach the adapter's
        // child-click listener.
        helper.setText(R.id.item_title, item.getBrand())
                .addOnClickListener(R.id.item_collect)
                .setVisible(R.id.item_collect, showCollect)
                .setImageResource(R.id.item_collect, collect ? R.mipmap.icon_collect_on : R.mipmap.icon_collect)
                .setText(R.id.item_describe, item.getName())
                .setText(R.id.item_price, "￥" + item.getPrice());
    }

    public void setShowCollect(boolean showCollect) {
        this.showCollect = showCollect;
    }
}
