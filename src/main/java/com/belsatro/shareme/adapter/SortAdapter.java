/*
 * Lists category items as rows with a name, a brand image and a selection marker.
 * getPositionForSection finds the first row whose sort letter matches a given initial, so a caller
 * can scroll straight to it.
 */
package com.belsatro.shareme.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsatro.shareme.R;
import com.belsatro.shareme.utils.ImageLoader;
import com.belsatro.shareme.view.sort_view.SortItem;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 文件描述：分类类目适配器
 */
public class SortAdapter extends BaseQuickAdapter<SortItem, BaseViewHolder> {

    public SortAdapter(List<SortItem> data) {
        super(R.layout.item_name, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SortItem item) {
        bindSortItem(helper, item);
    }

    protected void bindSortItem(BaseViewHolder helper, SortItem item) {
        // Scales a row for the screen only when AutoLayout has not already done so, so a recycled
        // row is not scaled a second time.
        if (!AutoUtils.autoed(helper.itemView)) {
            AutoUtils.auto(helper.itemView);
        }

        // The marker is shown only for the selected item, and each bind sets its visibility again
        // for recycled rows.
        helper.setText(R.id.tvName, item.getName())
                .setVisible(R.id.img_select, item.isSelect());

        ImageLoader.loadImage(mContext, helper.getView(R.id.imgBrand), item.getImgbig());
    }

    /**
     * A linear scan that compares the upper-cased first sort letter with sectionIndex as a
     * character code, for example 66 for 'B'. It returns the first match, or -1 when no row starts
     * with that letter.
     */
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < this.getItemCount(); i++) {
            if (mData.get(i).getSortLetters().toUpperCase().charAt(0) == sectionIndex) {
                return i;
            }
        }
        return -1;
    }
}
