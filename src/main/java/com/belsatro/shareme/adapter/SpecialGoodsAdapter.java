/*
 * Shows special-offer goods in two layouts chosen by the bean's type, 0 or 1. Both layouts are
 * filled by the same binding method, so both need every view id it sets. Each row shows the goods'
 * name, brand, price, points and image from the bean's detail part. Tapping the buy button opens
 * the goods detail screen for that goods id through ActivityNavigator's for-result call.
 */
package com.belsatro.shareme.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.belsatro.shareme.R;
import com.belsatro.shareme.bean.CountryPlaceBean;
import com.belsatro.shareme.ui.home.GoodsDetailActivity;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.ImageLoader;

import java.util.List;

public class SpecialGoodsAdapter extends BaseQuickAdapter<CountryPlaceBean, BaseViewHolder> {
    public SpecialGoodsAdapter(List<CountryPlaceBean> data) {
        super(data);
        // The delegate returns the bean's own type as the view type. Only 0 and 1 have layouts
        // registered below.
        setMultiTypeDelegate(new MultiTypeDelegate<CountryPlaceBean>() {
            @Override
            protected int getItemType(CountryPlaceBean myBlog) {
                return getSpecialType(myBlog);
            }

            protected int getSpecialType(CountryPlaceBean myBlog){
                return myBlog.getType();
            }
        });
        getMultiTypeDelegate()
                .registerItemType(0, R.layout.adapter_special_goods_type_one)
                .registerItemType(1, R.layout.adapter_special_goods_type_two);
    }

    @Override
    protected void convert(BaseViewHolder helper, CountryPlaceBean item) {
        bindSpecialItem(helper, item);
    }

    /**
     * No branch on the view type is made here, so both row kinds get the same text, image and buy
     * action.
     */
    protected void bindSpecialItem(BaseViewHolder helper, CountryPlaceBean item){
        // Price and points are both shown as the ￥ sign followed by the raw value.
        helper.setText(R.id.item_title, item.getDetail().getName())
                .setText(R.id.item_describe, item.getDetail().getBrand())
                .setText(R.id.item_price, "￥" + item.getDetail().getPrice())
                .setText(R.id.item_mi, "￥" + item.getDetail().getIntegral())
                .setOnClickListener(R.id.item_buy, v -> {
                    ActivityNavigator.openActivityForResult(mContext, GoodsDetailActivity.class, item.getDetail().getId());
                });
        ImageLoader.loadImage(mContext, helper.getView(R.id.item_img), item.getDetail().getImg());
    }
}
