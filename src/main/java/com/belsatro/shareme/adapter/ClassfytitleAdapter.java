/*
 * Renders the category title list and highlights the entries whose bean is flagged as selected.
 * The selection state lives in each NewClassfyBean, so the cell only reflects it. Moving the
 * highlight means changing the flags in the data and rebinding the rows.
 */
package com.belsatro.shareme.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsatro.shareme.R;
import com.belsatro.shareme.bean.NewClassfyBean;

import java.util.List;

public class ClassfytitleAdapter extends BaseQuickAdapter<NewClassfyBean, BaseViewHolder> {

    public ClassfytitleAdapter(@Nullable List<NewClassfyBean> data) {
        super(R.layout.adapter_classify_title, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewClassfyBean item) {
        // A selected row shows the tag marker and black title text; an unselected row hides the
        // marker and uses gray text.
        helper.setVisible(R.id.item_tag, item.isSelect())
                .setTextColor(R.id.item_title, item.isSelect() ? mContext.getResources().getColor(R.color.black) : mContext.getResources().getColor(R.color.gray))
                .setText(R.id.item_title, item.getName());
    }
}
