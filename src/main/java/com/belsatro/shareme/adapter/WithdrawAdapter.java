/*
 * Binds withdrawal records to one row layout showing the amount in points, the time and a status
 * word.
 */
package com.belsatro.shareme.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsatro.shareme.R;
import com.belsatro.shareme.bean.WithdrawBean;

import java.util.List;

public class WithdrawAdapter extends BaseQuickAdapter<WithdrawBean,BaseViewHolder> {

    public WithdrawAdapter(List<WithdrawBean> data) {
        super(R.layout.adapter_withdraw,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawBean item) {
        bindWithdrawItem(helper, item);
    }

    protected void bindWithdrawItem(BaseViewHolder helper, WithdrawBean item) {
        helper.setText(R.id.tv_money, "提现" + item.getMoney() + "积分")
                .setText(R.id.tv_time, item.getTime())
                .setText(R.id.tv_state, item.getState() == 0 ? "处理中" : "已到账");
    }
}
