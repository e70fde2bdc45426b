/*
 * Inflates the wait-pay layout for each AllBean; convert binds no fields, so every row shows the
 * layout exactly as declared.
 */
package com.belsatro.shareme.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsatro.shareme.R;
import com.belsatro.shareme.bean.AllBean;

import java.util.List;

/**
 * 待付款
 */

public class OrderWaitPayAdapter extends BaseQuickAdapter<AllBean, BaseViewHolder> {

    public OrderWaitPayAdapter(List<AllBean> data) {
        super(R.layout.adapter_order_wait_pay, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllBean item) {

    }
}
