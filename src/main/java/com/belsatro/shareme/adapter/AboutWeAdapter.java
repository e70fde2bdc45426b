/*
 * Binds a list of AboutWeBean items into adapter_about_we rows, one name per row. Taps on the
 * row's item view are passed to the adapter's child-click listener.
 */
package com.belsatro.shareme.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsatro.shareme.R;
import com.belsatro.shareme.bean.AboutWeBean;

import java.util.List;

public class AboutWeAdapter extends BaseQuickAdapter<AboutWeBean, BaseViewHolder> {


    public AboutWeAdapter(List<AboutWeBean> data) {
        super(R.layout.adapter_about_we, data);
    }

    @Override
    protected void convert(BaseViewHolder h, AboutWeBean bean) {
        h.setText(R.id.name, bean.getName())
                .addOnClickListener(R.id.item);
    }

}
