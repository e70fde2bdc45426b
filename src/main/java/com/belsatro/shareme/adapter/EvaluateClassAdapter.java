/*
 * Shows the review filter chips as a name followed by a count. Each chip is styled from the bean's
 * select flag: a selected chip gets white text and the "on" background, and an unselected chip
 * gets gray text and the plain background.
 */
package com.belsatro.shareme.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsatro.shareme.R;
import com.belsatro.shareme.bean.EvaluateBean;

import java.util.List;

public class EvaluateClassAdapter extends BaseQuickAdapter<EvaluateBean.InfoBean, BaseViewHolder> {

    public EvaluateClassAdapter(@Nullable List<EvaluateBean.InfoBean> data) {
        super(R.layout.adapter_evaluate_class, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, EvaluateBean.InfoBean item) {
        // A name "Good" with num 12 renders as "Good（ 12 ）", using full-width brackets with a
        // space inside each.
        helper.setText(R.id.item_title, item.getName() + "（ " + item.getNum() + " ）")
                .setTextColor(R.id.item_title, item.isSelect() ? mContext.getResources().getColor(R.color.white) : mContext.getResources().getColor(R.color.gray_9))
                .setBackgroundRes(R.id.item_title, item.isSelect() ? R.drawable.bg_10dp_evaluate_class_on : R.drawable.bg_10dp_evaluate_class);
    }
}
