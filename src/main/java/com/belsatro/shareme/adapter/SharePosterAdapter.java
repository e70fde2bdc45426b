/*
 * Shows each share poster image with a selection icon. The icon reflects isSelect on every bind,
 * so changing the flag and refreshing the row redraws it.
 */
package com.belsatro.shareme.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsatro.shareme.R;
import com.belsatro.shareme.bean.SharePosterBean;
import com.belsatro.shareme.utils.ImageLoader;

import java.util.List;

/**
 * 分享海报
 */

public class SharePosterAdapter extends BaseQuickAdapter<SharePosterBean, BaseViewHolder> {

    public SharePosterAdapter( List<SharePosterBean> data) {
        super(R.layout.adapter_share_poster, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SharePosterBean item) {
        // Setting the icon in both cases keeps a recycled row from showing the previous poster's
        // selection.
        helper.setImageResource(R.id.item_select,item.isSelect() ? R.mipmap.icon_select_on : R.mipmap.icon_select);
        ImageLoader.loadImage(mContext,helper.getView(R.id.item_img),item.getImgurl());
    }
}
