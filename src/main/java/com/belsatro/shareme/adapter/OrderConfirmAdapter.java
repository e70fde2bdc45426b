/*
 * Shows each goods item of an order confirmation on one layout: name, colour with attribute, price
 * as a total line, quantity, and the product image loaded through ImageLoader.
 */
package com.belsatro.shareme.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsatro.shareme.R;
import com.belsatro.shareme.bean.OrderConfirmBean;
import com.belsatro.shareme.utils.ImageLoader;

import java.util.List;

public class OrderConfirmAdapter extends BaseQuickAdapter<OrderConfirmBean.ListBean.GlistBean, BaseViewHolder> {

    public OrderConfirmAdapter(List<OrderConfirmBean.ListBean.GlistBean> data) {
        super(R.layout.adapter_order_confirm, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderConfirmBean.ListBean.GlistBean item) {

        // Colour and attribute join with two spaces when a colour exists, e.g. "Blue  M";
        // otherwise the attribute stands alone.
        helper.setText(R.id.item_title, item.getName())
                .setText(R.id.item_content, TextUtils.isEmpty(item.getColor()) ? item.getAtt() : item.getColor()+"  "+item.getAtt())
                .setText(R.id.item_price, "合计：￥"+item.getPrice())
                .setText(R.id.item_num, "x"+item.getNum());
        ImageLoader.loadImage(mContext,helper.getView(R.id.item_img),item.getImg());
    }
}
