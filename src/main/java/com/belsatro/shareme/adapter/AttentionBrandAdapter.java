/*
 * Binds followed brands into adapter_attention_brand rows with name, remark and image. Taps on
 * btn_sec go to the adapter's child-click listener, which decides what the button does.
 */
package com.belsatro.shareme.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsatro.shareme.R;
import com.belsatro.shareme.bean.BrandBean;
import com.belsatro.shareme.utils.ImageLoader;

import java.util.List;

public class AttentionBrandAdapter extends BaseQuickAdapter<BrandBean, BaseViewHolder> {


    public AttentionBrandAdapter(List<BrandBean> data) {
        super(R.layout.adapter_attention_brand, data);
    }

    @Override
    protected void convert(BaseViewHolder h, BrandBean bean) {
        h.setText(R.id.item_title, bean.getName())
                .setText(R.id.item_content, bean.getRemark())
                .addOnClickListener(R.id.btn_sec);
        // ImageLoader fills item_img from the brand's img value.
        ImageLoader.loadImage(mContext, h.getView(R.id.item_img), bean.getImg());
    }

}
