/*
 * Binds headline beans to one layout with a title, an info line, a time and an image, all copied
 * straight from the bean.
 */
package com.belsatro.shareme.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsatro.shareme.R;
import com.belsatro.shareme.bean.TopLineBean;
import com.belsatro.shareme.utils.ImageLoader;

import java.util.List;

/**
 * 文件描述：头条适配器
 */
public class TopLineAdapter extends BaseQuickAdapter<TopLineBean,BaseViewHolder> {


    public TopLineAdapter(List<TopLineBean> data) {
        super(R.layout.adapter_topline,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopLineBean item) {
        bindTopLineItem(helper, item);
    }

    protected void bindTopLineItem(BaseViewHolder helper, TopLineBean item) {
        // The time is shown as the bean's own string, with no formatting done here.
        helper.setText(R.id.title,item.getName())
                .setText(R.id.type,item.getInfo())
                .setText(R.id.time,item.getTime());

        ImageLoader.loadImage(mContext, helper.getView(R.id.img), item.getImg());
    }
}
