/*
 * Lists an order's products so the user can pick which to return or exchange, using four row
 * layouts keyed by OrderBean.getType(). Type 0 is a header with the order number, 1 is one product
 * with its apply button, 2 is a footer for showing or hiding more products, and 3 is a divider. A
 * type 0 bean must carry an order bean and a type 1 bean a detail bean, because convert reads only
 * those. The product's state sets its button's label, look and MyButton touch flag, and a tap
 * opens AfterSafesApplyActivity with that product's did.
 */
package com.belsatro.shareme.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.belsatro.shareme.R;
import com.belsatro.shareme.bean.OrderBean;
import com.belsatro.shareme.ui.mine.AfterSafesApplyActivity;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.ImageLoader;
import com.belsatro.shareme.view.MyButton;

import java.util.List;

public class AfterSafesApplyAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {

    public AfterSafesApplyAdapter(List<OrderBean> data) {
        super(data);
        // The delegate returns the bean's own type. That type must be one of the four registered
        // below for the row to get a layout.
        setMultiTypeDelegate(new MultiTypeDelegate<OrderBean>() {
            @Override
            protected int getItemType(OrderBean o) {
                return o.getType();
            }
        });
        getMultiTypeDelegate()
                .registerItemType(0, R.layout.adapter_aftersafes_apply_head)
                .registerItemType(1, R.layout.adapter_aftersafes_apply)
                .registerItemType(2, R.layout.adapter_aftersafes_apply_foot)
                .registerItemType(3, R.layout.adapter_aftersafes_apply_division);
    }

    @Override
    protected void convert(BaseViewHolder h, OrderBean bean) {
        switch (h.getItemViewType()) {
            case 0:
                h.setText(R.id.head_num, "订单编号：" + bean.getOrderBean().getSn());
                break;
            case 1:

                ImageLoader.loadImage(mContext, h.getView(R.id.item_detail_img), bean.getDetailbean().getImg());

                // Color is optional: with no color the line is just the attribute, otherwise
                // color, two spaces, then attribute, e.g. color "Red" and att "M" give "Red  M".
                String strget = "";
                if (TextUtils.isEmpty(bean.getDetailbean().getColor())) {
                    strget = bean.getDetailbean().getAtt();
                } else {
                    strget = bean.getDetailbean().getColor() + "  " + bean.getDetailbean().getAtt();
                }
                h.setText(R.id.item_detail_title, bean.getDetailbean().getName())
                        .setText(R.id.item_detail_num, "x" + bean.getDetailbean().getNum())
                        .setText(R.id.item_detail_att, strget)
                        .setOnClickListener(R.id.btn_apply, view -> {
                            ActivityNavigator.openActivityWithObject(mContext, AfterSafesApplyActivity.class, bean.getDetailbean().getDid());
                        });
                MyButton btn = (MyButton) h.getView(R.id.btn_apply);
                // State is a string. "0" makes the button black and touchable, while "1" and "3"
                // make it gray with red text and turn touch off. Other values set nothing here, so
                // the view keeps the look it last had.
                switch (bean.getDetailbean().getState()) {
                    case "0":
                        h.setText(R.id.btn_apply, "申请售后")
                                .setTextColor(R.id.btn_apply, 0xFFFFFFFF)
                                .setBackgroundRes(R.id.btn_apply, R.drawable.bg_5dp_btn_black);
                        btn.setTouch(true);
                        break;
                    case "1":
                        h.setText(R.id.btn_apply, "处理中")
                                .setTextColor(R.id.btn_apply, mContext.getResources().getColor(R.color.btn_red))
                                .setBackgroundRes(R.id.btn_apply, R.drawable.bg_5dp_btn_gray);
                        btn.setTouch(false);
                        break;
                    case "3":
                        h.setText(R.id.btn_apply, "已过期")
                                .setTextColor(R.id.btn_apply, mContext.getResources().getColor(R.color.btn_red))
                                .setBackgroundRes(R.id.btn_apply, R.drawable.bg_5dp_btn_gray);
                        btn.setTouch(false);
                        break;
                }
                break;
            case 2:
                // The footer bean's isSelect tells whether the extra products are shown. False
                // offers to show more with a down arrow; true offers to hide them with an up
                // arrow.
                if (!bean.isSelect()) {
                    h.setText(R.id.foot_tv_hint, "显示更多商品")
                            .setImageResource(R.id.foot_img_hint, R.mipmap.icon_down);
                } else {
                    h.setText(R.id.foot_tv_hint, "隐藏更多商品")
                            .setImageResource(R.id.foot_img_hint, R.mipmap.icon_top);
                }
                break;
            // The divider row has nothing to bind.
            case 3:
                break;
        }
    }

}
