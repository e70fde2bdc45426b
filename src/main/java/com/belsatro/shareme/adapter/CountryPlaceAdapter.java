/*
 * Renders a mixed feed of banner, brand and product rows from a single list. The multi-type
 * delegate maps each bean to a view type taken from its type value. The registered layouts are
 * then inflated for that type, and convertByType fills in the matching views. Only types 0, 1 and
 * 2 have layouts registered.
 */
package com.belsatro.shareme.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.belsatro.shareme.R;
import com.belsatro.shareme.bean.CountryPlaceBean;
import com.belsatro.shareme.utils.ImageLoader;

import java.util.List;

public class CountryPlaceAdapter extends BaseQuickAdapter<CountryPlaceBean, BaseViewHolder> {

    public CountryPlaceAdapter(List<CountryPlaceBean> data) {
        super(data);
        // The delegate has to be installed before registerItemType runs, because
        // getMultiTypeDelegate returns the instance set here.
        setMultiTypeDelegate(new MultiTypeDelegate<CountryPlaceBean>() {
            @Override
            protected int getItemType(CountryPlaceBean entity) {
                return resolveType(entity);
            }

            protected int resolveType(CountryPlaceBean data) {
                return data.getType();
            }
        });
        // 加载ItemViewType布局
        getMultiTypeDelegate()
                .registerItemType(0, R.layout.adapter_country_place_banner)
                .registerItemType(1, R.layout.adapter_country_place_brand)
                .registerItemType(2, R.layout.adapter_search_detail_linear);

    }

    @Override
    protected void convert(BaseViewHolder helper, CountryPlaceBean item) {
        convertByType(helper, item);
    }

    protected void convertByType(BaseViewHolder helper, CountryPlaceBean item) {
        // Switching on the holder's view type ties the binding to the layout that was actually
        // inflated for this row.
        switch (helper.getItemViewType()) {
            case 0://Banner 0
                ImageLoader.loadImage(mContext, helper.getView(R.id.type_one_img), item.getImg());
                break;

            case 1://品牌 1
                // Brand and product rows read from getDetail(), so those entries need a detail
                // object; banner rows use the top-level img instead.
                ImageLoader.loadImage(mContext, helper.getView(R.id.type_two_img), item.getDetail().getImg());

                break;

            case 2:
                ImageLoader.loadImage(mContext, helper.getView(R.id.item_goods), item.getDetail().getImg());
                // The price is shown as the yuan sign followed by the raw price value, for example
                // "￥" plus 99 gives "￥99".
                helper.setText(R.id.item_title, item.getDetail().getName())
                        .addOnClickListener(R.id.item_add)
                        .setText(R.id.item_price, "￥" + item.getDetail().getPrice());
                // In the shared linear product layout, view_top is hidden and view_bottom is
                // shown.
                helper.addOnClickListener(R.id.item_add)
                        .setGone(R.id.view_top, true)
                        .setGone(R.id.view_bottom, false);
                break;

        }
    }
}
