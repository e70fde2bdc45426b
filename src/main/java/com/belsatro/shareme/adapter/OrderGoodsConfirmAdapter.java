/*
 * Lays out an order confirmation as typed rows: type 0 shows the delivery method, type 1 one
 * product, and type 2 the freight, service fee and goods totals plus a remark field. Header and
 * footer rows read getHeadfoot, while product rows read getDetail. The footer's EditText writes
 * what the user types back into that row's headfoot through setEditValue. The confirming screen
 * can then read remarks from the data list instead of from views that may have been recycled.
 */
package com.belsatro.shareme.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.belsatro.shareme.R;
import com.belsatro.shareme.bean.OrderConfirmBean;
import com.belsatro.shareme.utils.ImageLoader;

import java.util.List;

/**
 * 订单确认
 */

public class OrderGoodsConfirmAdapter extends BaseQuickAdapter<OrderConfirmBean.ListBean, BaseViewHolder> {

    public OrderGoodsConfirmAdapter(List<OrderConfirmBean.ListBean> data) {
        super(data);

        // Each ListBean supplies its own type, which must be 0, 1 or 2 to match a registered
        // layout.
        setMultiTypeDelegate(new MultiTypeDelegate<OrderConfirmBean.ListBean>() {
            @Override
            protected int getItemType(OrderConfirmBean.ListBean entity) {
                //根据你的实体类来判断布局类型
                return entity.getType();
            }
        });

        getMultiTypeDelegate()
                .registerItemType(0, R.layout.adapter_order_confirm_head)
                .registerItemType(1, R.layout.adapter_order_confirm)
                .registerItemType(2, R.layout.adapter_order_confirm_foot);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderConfirmBean.ListBean item) {
        int type = helper.getItemViewType();
        switch (type) {
            case 0://头部
                helper.setText(R.id.head_type, "发货方式：" + item.getHeadfoot().getTransport());
                break;
            case 1:
                helper.setText(R.id.item_title, item.getDetail().getName())
                        .setText(R.id.item_content, TextUtils.isEmpty(item.getDetail().getColor()) ? item.getDetail().getAtt() : item.getDetail().getColor() + "  " + item.getDetail().getAtt())
                        .setText(R.id.item_price, "合计：￥"+item.getDetail().getPrice())
                        .setText(R.id.item_num, "x"+item.getDetail().getNum());
                ImageLoader.loadImage(mContext,helper.getView(R.id.item_img),item.getDetail().getImg());
                break;
            case 2:
                helper.setText(R.id.item_freight, "￥"+item.getHeadfoot().getPostagepay())
                        .setText(R.id.item_suifei, "￥0")
                        .setText(R.id.item_goods_prices, "￥"+item.getHeadfoot().getPriceall());
                EditText editText = helper.getView(R.id.item_et_ps);
                // The watcher attached on an earlier bind is kept in the view's tag; removing it
                // before setText stops the new text from being written into the previous row's
                // bean when the view is reused.
                if (editText.getTag() instanceof TextWatcher) {
                    editText.removeTextChangedListener((TextWatcher) editText.getTag());
                }
                // Restores the stored remark, so scrolling away and back keeps what was typed.
                editText.setText(item.getHeadfoot().getEditValue());
                TextWatcher textWatcher = new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        try {
                            // Stores the trimmed text, e.g. "  call me " is saved as "call me".
                            String value = editText.getText().toString().trim();
                            item.getHeadfoot().setEditValue(value);
                        } catch (Exception e) {

                        }

                    }
                };
                editText.addTextChangedListener(textWatcher);
                // Keeping the watcher in the tag is what lets the next bind find it and remove it.
                editText.setTag(textWatcher);
                break;
        }
    }
}
