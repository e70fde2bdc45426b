/*
 * Lists contact entries by name and registers the ll_Official container as a child click target,
 * so the hosting screen can react through this adapter's item-child click listener.
 */
package com.belsatro.shareme.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsatro.shareme.R;
import com.belsatro.shareme.bean.ContactClientBean;

import java.util.List;

public class ContactAdapter extends BaseQuickAdapter<ContactClientBean.ListBean, BaseViewHolder> {
    public ContactAdapter(@Nullable List<ContactClientBean.ListBean> data) {
        super(R.layout.adapter_contact, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactClientBean.ListBean item) {
        // Without addOnClickListener, taps on ll_Official would not reach the item-child click
        // listener set on this adapter.
        helper.setText(R.id.tv_title, item.getName())
                .addOnClickListener(R.id.ll_Official);
    }
}
