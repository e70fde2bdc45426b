/*
 * Shows each SevenBean as one row with its time text and its money after a leading plus, e.g.
 * money 5 is shown as +5.
 */
package com.belsatro.shareme.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsatro.shareme.R;
import com.belsatro.shareme.bean.SevenBean;

import java.util.List;

public class RollTimeAdapter extends BaseQuickAdapter<SevenBean, BaseViewHolder> {

    public RollTimeAdapter(List<SevenBean> data) {
        super(R.layout.adapter_roll_time, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SevenBean item) {

        helper.setText(R.id.item_title,item.getTime())
                .setText(R.id.item_price,"+"+item.getMoney());

    }
}
