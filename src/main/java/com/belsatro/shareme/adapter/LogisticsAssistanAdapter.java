/*
 * Binds address entries to the logistics-assistant row layout. The bind step sets no views, so
 * every row shows the layout as inflated.
 */
package com.belsatro.shareme.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsatro.shareme.R;
import com.belsatro.shareme.bean.AddressBean;

import java.util.List;

public class LogisticsAssistanAdapter extends BaseQuickAdapter<AddressBean, BaseViewHolder> {

    public LogisticsAssistanAdapter(List<AddressBean> data) {
        super(R.layout.adapter_logistics_assistan, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressBean item) {
        bindAssistant(helper,item);
    }

    protected void bindAssistant(BaseViewHolder helper, AddressBean item){

    }

}
