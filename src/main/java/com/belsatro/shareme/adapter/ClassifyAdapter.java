/*
 * Displays a sectioned classification list. Header rows carry only a title, and ordinary rows show
 * a wrapped item's name and image. BaseSectionQuickAdapter decides from each ClassifySection
 * whether the head layout or the detail layout is used.
 */
package com.belsatro.shareme.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsatro.shareme.R;
import com.belsatro.shareme.bean.ClassifySection;
import com.belsatro.shareme.utils.ImageLoader;

import java.util.List;

public class ClassifyAdapter extends BaseSectionQuickAdapter<ClassifySection, BaseViewHolder> {
    public ClassifyAdapter(List<ClassifySection> data) {
        // The first layout is for ordinary item rows and the second is for header rows.
        super(R.layout.adapter_classify_dtails, R.layout.adapter_classify_head, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, ClassifySection item) {
        helper.setText(R.id.item_head, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassifySection item) {
        // item.t is the wrapped payload of a non-header section; header sections are bound by
        // convertHead instead, so this path never sees them.
        helper.setText(R.id.item_detail_title, item.t.getName());
        ImageLoader.loadImage(mContext, helper.getView(R.id.item_detail_img), item.t.getImg());
    }
}
