/*
 * Lists partner companies with avatar and name. The delete button is registered as a child click,
 * so removing a partner is left to whoever listens for this adapter's child clicks.
 */
package com.belsatro.shareme.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsatro.shareme.R;
import com.belsatro.shareme.bean.ConpanyBean;
import com.belsatro.shareme.utils.ImageLoader;

import java.util.List;

public class ManagingOperatingPartnersAdapter extends BaseQuickAdapter<ConpanyBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, ConpanyBean item) {
        bindPartner(helper, item);
    }

    public ManagingOperatingPartnersAdapter(List<ConpanyBean> data) {
        super(R.layout.adapter_managing_operating_partners, data);
    }

    protected void bindPartner(BaseViewHolder helper, ConpanyBean item) {
        ImageLoader.loadAvatar(mContext, helper.getView(R.id.img_head), item.getImg());
        helper.setText(R.id.img_name, item.getName())
                .addOnClickListener(R.id.btn_del);
    }
}
