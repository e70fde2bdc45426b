/*
 * Binds each sub-category entry of a classification list to a cell, loading the entry's image
 * through ImageLoader and showing its name underneath.
 */
package com.belsatro.shareme.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsatro.shareme.R;
import com.belsatro.shareme.bean.NewClassfyBean;
import com.belsatro.shareme.utils.ImageLoader;

import java.util.List;

public class ClassfyDetailAdapter extends BaseQuickAdapter<NewClassfyBean.ClistBeanX.ClistBean, BaseViewHolder> {

    public ClassfyDetailAdapter(@Nullable List<NewClassfyBean.ClistBeanX.ClistBean> data) {
        super(R.layout.adapter_classify_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewClassfyBean.ClistBeanX.ClistBean item) {
        // The image view is looked up by id on the holder, and the entry's img value goes straight
        // to ImageLoader without any checks.
        ImageLoader.loadImage(mContext, helper.getView(R.id.item_img), item.getImg());
        helper.setText(R.id.item_name, item.getName());
    }
}
