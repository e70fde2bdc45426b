/*
 * Forwards a click on the shopping-bag popup's confirm button to
 * DialogUtils.confirmShoppingBagSelection, together with the views, bean, callback and selection
 * state captured when the popup was built. The listener holds no logic of its own; it only carries
 * that context to the click.
 */
package com.belsatro.shareme.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belsatro.shareme.bean.GoodsDetailBean;
import com.belsatro.shareme.callback.ShoppingBagCallback;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 确认点击事件
 */

final class ConfirmClickListener implements View.OnClickListener
{
    private final TextView specificationView;
    private final TextView numberView;
    private final PopupWindow popupWindow;
    private final ShoppingBagCallback shoppingBagCallback;
    private final ImageView goodsImage;
    private final GoodsDetailBean goodsDetail;
    /**
     * These three AtomicIntegers are the same objects the popup's tag handlers update, so they are
     * read at click time and the confirmation uses the latest color, specification and transport
     * choice.
     */
    private final AtomicInteger colorIndex;
    private final List specifications;
    private final AtomicInteger specificationIndex;
    private final boolean hasColor;
    private final AtomicInteger transportIndex;

    /**
     * Argument order matters: the seventh argument is stored as the transport index and the
     * eleventh as the color index.
     */
    ConfirmClickListener(TextView specification, TextView num, PopupWindow mPopupWindow, ShoppingBagCallback shoppingBagCallback, ImageView mGoodsImg, GoodsDetailBean goodsDetails, AtomicInteger partPsType, List selectedSpecifications, AtomicInteger selectedSpecificationIndex, boolean hasColor, AtomicInteger psType2)
    {
        this.specificationView = specification;
        this.numberView = num;
        this.popupWindow = mPopupWindow;
        this.shoppingBagCallback = shoppingBagCallback;
        this.goodsImage = mGoodsImg;
        this.goodsDetail = goodsDetails;
        this.transportIndex = partPsType;
        this.specifications = selectedSpecifications;
        this.specificationIndex = selectedSpecificationIndex;
        this.hasColor = hasColor;
        this.colorIndex = psType2;
    }

    @Override
    public void onClick(View v)
    {
        // The clicked view is passed last.
        DialogUtils.confirmShoppingBagSelection(this.specificationView, this.numberView, this.popupWindow, this.shoppingBagCallback, this.goodsImage, this.goodsDetail, this.transportIndex, this.specifications, this.specificationIndex, this.hasColor, this.colorIndex, v);
    }
}
