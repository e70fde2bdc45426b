/*
 * Displays posted reviews: reviewer avatar, name, star rating, content and a three-column picture
 * grid. A line combines the time with color and size when they are present, and a service reply
 * bubble appears only when a reply exists.
 */
package com.belsatro.shareme.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hedgehog.ratingbar.RatingBar;
import com.belsatro.shareme.R;
import com.belsatro.shareme.bean.EvaluateBean;
import com.belsatro.shareme.decoration.GridSpacingItemDecoration;
import com.belsatro.shareme.utils.ImageLoader;

import java.util.List;

public class EvaluateDetailAdapter extends BaseQuickAdapter<EvaluateBean.ListBean, BaseViewHolder> {
    private GridSpacingItemDecoration spaceDecoration;

    public EvaluateDetailAdapter(@Nullable List<EvaluateBean.ListBean> data, GridSpacingItemDecoration spaceDecoration) {
        super(R.layout.adapter_evaluate_detail, data);
        this.spaceDecoration = spaceDecoration;
    }

    @Override
    protected void convert(BaseViewHolder helper, EvaluateBean.ListBean item) {
        RecyclerView rv = helper.getView(R.id.item_rv);
        // Removing and then re-adding the decoration means a recycled grid never holds the shared
        // decoration twice.
        rv.removeItemDecoration(spaceDecoration);
        rv.addItemDecoration(spaceDecoration);
        rv.setLayoutManager(new GridLayoutManager(mContext, 3));
        // The picture grid reuses ChoosePicAdapter, and a new instance is created on every bind.
        ChoosePicAdapter adapter = new ChoosePicAdapter(item.getImgs());
        rv.setAdapter(adapter);

        String time;
        // There are four cases: both color and size, color only, size only, or neither. For
        // example, time "T", color "red" and att "M" give "T  颜色：red  尺码：M", with two spaces
        // between the parts.
        if (!TextUtils.isEmpty(item.getColor()) && !TextUtils.isEmpty(item.getAtt())) {
            time = item.getTime() + "  " + "颜色：" + item.getColor() + "  " + "尺码：" + item.getAtt();
        } else if (!TextUtils.isEmpty(item.getColor())) {
            time = item.getTime() + "  " + "颜色：" + item.getColor();
        } else if (!TextUtils.isEmpty(item.getAtt())) {
            time = item.getTime() + "  " + "尺码：" + item.getAtt();
        } else {
            time = item.getTime();
        }

        // setGone with true hides the bubble, so it shows only when recontent is non-empty; its
        // text is still set with the reply prefix even when it is hidden.
        helper.setGone(R.id.bubbleLayout, !TextUtils.isEmpty(item.getRecontent()))
                .setText(R.id.evaluate_name, item.getName())
                .setText(R.id.evaluate_time, time)
                .setText(R.id.evaluate_content, item.getContent())
                .setText(R.id.bubbleLayout_tv, "客服回复：" + item.getRecontent());
        RatingBar ratingBar = helper.getView(R.id.ratingbar);
        ratingBar.setStar(item.getStar());
        ImageLoader.loadImage(mContext, helper.getView(R.id.evaluate_head), item.getHeadpic());
    }
}
