/*
 * Shows a property ledger in two row kinds. Type 0 rows are month headers with a time and an
 * amount string taken from getHeadbean. Type 1 rows are entries with name, amount and time taken
 * from getDetailbean.
 */
package com.belsatro.shareme.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.belsatro.shareme.R;
import com.belsatro.shareme.bean.AllPropertyDetailBean;

import java.util.List;

public class AllPropertyDetailAdapter extends BaseQuickAdapter<AllPropertyDetailBean, BaseViewHolder> {


    public AllPropertyDetailAdapter(List<AllPropertyDetailBean> data) {
        super(data);
        setMultiTypeDelegate(new MultiTypeDelegate<AllPropertyDetailBean>() {
            @Override
            protected int getItemType(AllPropertyDetailBean o) {
                return o.getType();
            }
        });
        getMultiTypeDelegate()
                .registerItemType(0, R.layout.adapter_all_property_detail_head)
                .registerItemType(1, R.layout.adapter_all_property_detail);
    }

    @Override
    protected void convert(BaseViewHolder h, AllPropertyDetailBean bean) {
        // A type 0 bean must hold a head bean and a type 1 bean a detail bean; the other sub-bean
        // is never read.
        switch (h.getItemViewType()) {
            case 0:
                h.setText(R.id.head_month, bean.getHeadbean().getTime())
                        .setText(R.id.head_price, bean.getHeadbean().getStrint());
                break;
            case 1:
                h.setText(R.id.tv_title, bean.getDetailbean().getName())
                        .setText(R.id.tv_price, bean.getDetailbean().getStrint())
                        .setText(R.id.tv_time, bean.getDetailbean().getTime());
                break;
        }
    }
}
