/*
 * Binds a mixed list of order rows to three layouts chosen by each OrderBean's type: 0 draws an
 * order header, 1 one product line and 2 an order footer with the total and action buttons. Header
 * and footer rows read the order record from getOrderBean, while product rows read getDetailbean,
 * so a row's type decides which of those must be filled. The order state string drives both the
 * status label in the header and which footer buttons show. Footer button clicks go to the
 * adapter's child-click listener, where the hosting screen handles them by view id.
 */
package com.belsatro.shareme.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.belsatro.shareme.R;
import com.belsatro.shareme.bean.OrderBean;
import com.belsatro.shareme.utils.ImageLoader;

import java.util.List;

public class OrderAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {

    public OrderAdapter(List<OrderBean> data) {
        super(data);

        // The delegate asks each bean for its own type, so whoever builds the list sets the type,
        // and it must be one of the three numbers registered below.
        setMultiTypeDelegate(new MultiTypeDelegate<OrderBean>() {
            @Override
            protected int getItemType(OrderBean entity) {
                //根据你的实体类来判断布局类型
                return entity.getType();
            }
        });

        // Maps type 0 to the header layout, 1 to the product layout and 2 to the footer layout;
        // convert switches on these same three numbers.
        getMultiTypeDelegate()
                .registerItemType(0, R.layout.adapter_order_head)
                .registerItemType(1, R.layout.adapter_order_detail_son)
                .registerItemType(2, R.layout.adapter_order_foot);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderBean item) {
        // The view type comes from the holder, which the base adapter derived from the bean's
        // getType through the delegate.
        int type = helper.getItemViewType();
        String state = "";
        switch (type) {
            case 0://头部
                helper.setText(R.id.item_head_title, "订单：" + item.getOrderBean().getSn())
                        .setText(R.id.item_head_time, item.getOrderBean().getTime());
                // getState must not be null, because a switch on a null String throws
                // NullPointerException.
                state = item.getOrderBean().getState();
                // State codes map to labels: 9 awaiting payment, 0, 1 and 2 awaiting shipment, 3
                // awaiting receipt, 4 completed, 10 awaiting review.
                switch (state) {
                    case "9":
                        state = "待付款";
                        break;
                    case "0":
                    case "1":
                    case "2":
                        state = "待发货";
                        break;
                    case "3":
                        state = "待收货";
                        break;
                    case "4":
                        state = "已完成";
                        break;
                    case "10":
                        state = "待评价";
                        break;
                    // Any code not listed, including an empty string, is shown as cancelled.
                    default:
                        state = "已取消";
                        break;
                }
                helper.setText(R.id.item_head_type, state);
                break;
            case 1:
                ImageLoader.loadImage(mContext, helper.getView(R.id.item_detail_img), item.getDetailbean().getImg());
                // Colour and attribute are joined with two spaces, e.g. colour Red and attribute
                // XL give "Red  XL"; an empty or null colour leaves just the attribute.
                String att = TextUtils.isEmpty(item.getDetailbean().getColor()) ? item.getDetailbean().getAtt() : item.getDetailbean().getColor() + "  " + item.getDetailbean().getAtt();
                helper.setText(R.id.item_detail_title, item.getDetailbean().getName())
                        .setText(R.id.item_detail_num, "x" + item.getDetailbean().getNum())
                        .setText(R.id.item_detail_att, att)
                        .setText(R.id.item_detail_price, "￥" + item.getDetailbean().getPrice());
                break;
            case 2:
                // All three buttons are registered for child clicks on every bind, so the screen
                // must check the row's state to know what a click on button one or two means,
                // since their texts change by state.
                helper.addOnClickListener(R.id.item_detail_btn_one)
                        .addOnClickListener(R.id.item_detail_btn_two)
                        .addOnClickListener(R.id.item_detail_btn_left)
                        .setText(R.id.item_foot_all_price, "总计：￥" + item.getOrderBean().getPrice());
                state = item.getOrderBean().getState();
                // Every branch sets the visibility of all three buttons, which keeps a recycled
                // footer view from showing the previous order's buttons.
                switch (state) {
                    case "9"://待付款
                        helper.setVisible(R.id.item_detail_btn_one, true)
                                .setVisible(R.id.item_detail_btn_two, true)
                                .setVisible(R.id.item_detail_btn_left, false)
                                .setText(R.id.item_detail_btn_one, "取消订单")
                                .setText(R.id.item_detail_btn_two, "立即付款");
                        break;
                    case "0"://待发货
                    case "1":
                    case "2":
                        // In the three awaiting-shipment states, the refund button is hidden when
                        // the order's types equals 1 and shown otherwise.
                        helper.setVisible(R.id.item_detail_btn_one, item.getOrderBean().getTypes() == 1 ? false : true)
                                .setVisible(R.id.item_detail_btn_two, true)
                                .setVisible(R.id.item_detail_btn_left, false)
                                .setText(R.id.item_detail_btn_one, "申请退款")
                                .setText(R.id.item_detail_btn_two, "提醒发货");
                        break;
                    case "3"://待收货
                        helper.setVisible(R.id.item_detail_btn_one, false)
                                .setVisible(R.id.item_detail_btn_two, true)
                                .setVisible(R.id.item_detail_btn_left, true)
                                .setText(R.id.item_detail_btn_left, "查看物流")
                                .setText(R.id.item_detail_btn_one, "退款")
                                .setText(R.id.item_detail_btn_two, "确认收货");
                        break;
                    case "4"://已完成
                        helper.setVisible(R.id.item_detail_btn_one, true)
                                .setVisible(R.id.item_detail_btn_two, true)
                                .setVisible(R.id.item_detail_btn_left, false)
                                .setText(R.id.item_detail_btn_one, "删除订单")
                                .setText(R.id.item_detail_btn_two, "已评价");
                        break;
                    case "10"://待评价
                        helper.setVisible(R.id.item_detail_btn_one, true)
                                .setVisible(R.id.item_detail_btn_two, true)
                                .setVisible(R.id.item_detail_btn_left, false)
                                .setText(R.id.item_detail_btn_one, "删除订单")
                                .setText(R.id.item_detail_btn_two, "评价")
                                .setText(R.id.item_detail_btn_left, "售后服务");
                        break;
                    default:
                        helper.setVisible(R.id.item_detail_btn_one, true)
                                .setVisible(R.id.item_detail_btn_two, true)
                                .setVisible(R.id.item_detail_btn_left, false)
                                .setText(R.id.item_detail_btn_one, "删除订单")
                                .setText(R.id.item_detail_btn_two, "重新购买");
                        break;
                }
                break;
        }
    }
}
