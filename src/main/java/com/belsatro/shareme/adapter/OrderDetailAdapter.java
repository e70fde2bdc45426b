/*
 * Binds each GoodsBean of an order's detail view to one layout with image, name, description,
 * price and quantity; it keeps no state beyond the list held by the base adapter.
 */
package com.belsatro.shareme.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsatro.shareme.R;
import com.belsatro.shareme.bean.GoodsBean;
import com.belsatro.shareme.utils.ImageLoader;

import java.util.List;

public class OrderDetailAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {

    public OrderDetailAdapter(List<GoodsBean> data) {
        super(R.layout.adapter_order_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsBean item) {
        ImageLoader.loadImage(mContext, helper.getView(R.id.item_goods), item.getImg());
        // An empty or null colour shows only the attribute; otherwise the text is colour, two
        // spaces, then attribute.
        String att = TextUtils.isEmpty(item.getColor()) ? item.getAtt() : item.getColor() + "  " + item.getAtt();
        helper.setText(R.id.item_title, item.getName())
                .setText(R.id.item_describe, att)
                .setText(R.id.item_price, "￥" + item.getPrice())
                .setText(R.id.item_num, "x" + item.getNum());

    }
}
