package com.belsatro.shareme.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsatro.shareme.R;
import com.belsatro.shareme.bean.WithdrawBean;

import java.util.List;

/**
 * This withdraw list uses the single adapter_withdraw layout, with one row per WithdrawBean.
 */
public class WithdrawAdapter extends BaseQuickAdapter<WithdrawBean,BaseViewHolder> {

    public WithdrawAdapter(List<WithdrawBean> data) {
        super(R.layout.adapter_withdraw,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawBean item) {
        bindWithdrawItem(helper, item);
    }

    protected void bindWithdrawItem(BaseViewHolder helper, WithdrawBean item) {

    }
}
