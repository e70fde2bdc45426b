/*
 * Renders after-sale service requests as adapter_aftersafes cards showing product image, service
 * number, name, price, quantity, status text and a return-or-exchange label. The request state
 * then decides which of the delete control and the two action buttons appear. Clicks on btn_one,
 * btn_two and item_del go to the adapter's child-click listener, and the caller decides what each
 * button means for that state.
 */
package com.belsatro.shareme.adapter;

import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsatro.shareme.R;
import com.belsatro.shareme.bean.AfterSafeBean;
import com.belsatro.shareme.utils.ImageLoader;

import java.util.List;

public class AfterSafesAdapter extends BaseQuickAdapter<AfterSafeBean, BaseViewHolder> {


    public AfterSafesAdapter(List<AfterSafeBean> data) {
        super(R.layout.adapter_aftersafes, data);
    }

    @Override
    protected void convert(BaseViewHolder h, AfterSafeBean bean) {
        ImageLoader.loadImage(mContext, h.getView(R.id.item_goods), bean.getImg());
        // Type 0 selects the first label and icon_aftersafe_type; every other value selects the
        // second label and icon_aftersafe_type2.
        int type = bean.getType();
        h.setText(R.id.item_sn, "服务单号：" + bean.getSn())
                .setText(R.id.item_title, bean.getName())
                .setText(R.id.item_price, "￥" + bean.getPrice())
                .setText(R.id.item_num, bean.getNum())
                .setText(R.id.item_status, bean.getStatetext())
                .setText(R.id.item_type, type == 0 ? "退货" : "换货")
                .addOnClickListener(R.id.btn_one)
                .addOnClickListener(R.id.btn_two)
                .addOnClickListener(R.id.item_del)
                .setImageResource(R.id.img_type, type == 0 ? R.mipmap.icon_aftersafe_type : R.mipmap.icon_aftersafe_type2);

        TextView text = h.getView(R.id.item_reason);
        // The remark is parsed as HTML, so any markup in it is rendered rather than shown as text.
        text.setText(Html.fromHtml(bean.getRemark()));

        // With BaseViewHolder.setGone, true makes a view visible and false hides it. States 0 to 2
        // and 7 show the button row. State 3 hides both the row and delete, and states 4 to 6 show
        // only delete.
        switch (bean.getState()) {
            case 0:
                // State 0 shows a single button, btn_one, labelled to cancel the request.
                h.setGone(R.id.item_del, false)
                        .setGone(R.id.ll_bottom_btn, true)
                        .setGone(R.id.btn_one, true)
                        .setGone(R.id.btn_two, false)
                        .setText(R.id.btn_one, "取消申请");

                break;
            case 1:
                // States 1 and 2 show both buttons; only btn_two's label differs between them.
                h.setGone(R.id.item_del, false)
                        .setGone(R.id.ll_bottom_btn, true)
                        .setGone(R.id.btn_one, true)
                        .setGone(R.id.btn_two, true)
                        .setText(R.id.btn_one, "取消申请")
                        .setText(R.id.btn_two, "差价和邮费");

                break;
            case 2:
                h.setGone(R.id.item_del, false)
                        .setGone(R.id.ll_bottom_btn, true)
                        .setGone(R.id.btn_one, true)
                        .setGone(R.id.btn_two, true)
                        .setText(R.id.btn_one, "取消申请")
                        .setText(R.id.btn_two, "填写单号");
                break;
            case 3:
                h.setGone(R.id.item_del, false)
                        .setGone(R.id.ll_bottom_btn, false);
                break;
            case 4:
                h.setGone(R.id.item_del, true)
                        .setGone(R.id.ll_bottom_btn, false);
                break;
            case 5:
                h.setGone(R.id.item_del, true)
                        .setGone(R.id.ll_bottom_btn, false);
                break;
            case 6:
                h.setGone(R.id.item_del, true)
                        .setGone(R.id.ll_bottom_btn, false);
                break;
            case 7:
                // State 7 hides btn_one and shows only btn_two.
                h.setGone(R.id.item_del, false)
                        .setGone(R.id.ll_bottom_btn, true)
                        .setGone(R.id.btn_one, false)
                        .setGone(R.id.btn_two, true)
                        .setText(R.id.btn_two, "查看物流")
                        .setText(R.id.btn_two, "确认收货");
                break;
            // Other states leave the delete control and the buttons as they were.
            default:
                break;
        }
    }

}
