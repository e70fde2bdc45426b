/*
 * Lists goods for refund. Each row shows image, name, quantity, colour with attribute, and price,
 * plus one action button. The button's text, colours, background and touch flag follow the item's
 * refund state. The button is registered for child clicks, so the screen handles it by id.
 */
package com.belsatro.shareme.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsatro.shareme.R;
import com.belsatro.shareme.bean.GoodsBean;
import com.belsatro.shareme.utils.ImageLoader;
import com.belsatro.shareme.view.MyButton;

import java.util.List;

public class RefundListAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {

    public RefundListAdapter(List<GoodsBean> data) {
        super(R.layout.adapter_refund_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsBean item) {

        ImageLoader.loadImage(mContext, helper.getView(R.id.item_detail_img), item.getImg());
        // Uses the same joining as the other order rows: colour, two spaces, attribute when a
        // colour is present.
        String att = TextUtils.isEmpty(item.getColor()) ? item.getAtt() : item.getColor() + "  " + item.getAtt();
        helper.setText(R.id.item_detail_title, item.getName())
                .setText(R.id.item_detail_num, "x" + item.getNum())
                .setText(R.id.item_detail_att, att)
                .addOnClickListener(R.id.item_detail_btn_two)
                .setText(R.id.item_detail_price, "￥" + item.getPrice());
        MyButton btnOne = helper.getView(R.id.item_detail_btn_two);

        // getState must not be null for this String switch. Code 0 shows a white refund button on
        // red with setTouch(true), while 1 (under review) and 2 (approved) show red text on gray
        // with setTouch(false). Any other code leaves the button as the view's previous bind set
        // it.
        switch (item.getState()) {
            case "0":
                helper.setText(R.id.item_detail_btn_two, "退款")
                        .setTextColor(R.id.item_detail_btn_two, Color.WHITE)
                        .setBackgroundRes(R.id.item_detail_btn_two, R.drawable.bg_5dp_btn_btnred);
                btnOne.setTouch(true);
                break;
            case "1"://审核中
                helper.setText(R.id.item_detail_btn_two, "审核中")
                        .setTextColor(R.id.item_detail_btn_two,mContext.getResources().getColor(R.color.btn_red))
                        .setBackgroundRes(R.id.item_detail_btn_two, R.drawable.bg_5dp_btn_gray);
                btnOne.setTouch(false);
                break;
            case "2"://已通过
                helper.setText(R.id.item_detail_btn_two, "已通过")
                        .setTextColor(R.id.item_detail_btn_two,mContext.getResources().getColor(R.color.btn_red))
                        .setBackgroundRes(R.id.item_detail_btn_two, R.drawable.bg_5dp_btn_gray);
                btnOne.setTouch(false);
                break;
        }
    }
}
