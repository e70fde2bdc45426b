/*
 * Forwards each tag click in a TagFlowLayout to DialogUtils.onSpecificationSelected and returns
 * that method's result to the layout. It passes every value captured at construction, then the
 * clicked view, its position and the layout. It keeps no logic of its own. The captured lists and
 * AtomicInteger holders are shared references, so changes DialogUtils makes through them persist
 * across clicks and are visible to any other code holding the same objects.
 */
package com.belsatro.shareme.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsatro.shareme.bean.GoodsDetailBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * TagFlowLayout 标签点击回调，交给 DialogUtils 处理。
 */
final class TagClickListener implements TagFlowLayout.OnTagClickListener {
    private final List tags;
    private final Context context;
    private final com.zhy.view.flowlayout.TagAdapter flowAdapter;
    private final AtomicInteger selectedCount;
    private final ImageView imageView;
    private final List selectedItems;
    private final TextView titleView;
    private final TextView priceView;
    private final TextView stockView;
    private final boolean singleChoice;
    private final TextView descView;
    private final GoodsDetailBean goodsDetail;
    private final AtomicInteger maxSelect;
    private final AtomicInteger currentSelect;
    private final TextView hintView;

    /**
     * Argument order matches the parameter order of DialogUtils.onSpecificationSelected, which
     * onTagClick passes through unchanged. Swapping two TextView arguments would still compile but
     * update the wrong label.
     */
    TagClickListener(List tags, Context context, com.zhy.view.flowlayout.TagAdapter flowAdapter, AtomicInteger selectedCount, ImageView imageView, List selectedItems, TextView titleView, TextView priceView, TextView stockView, boolean singleChoice, TextView descView, GoodsDetailBean goodsDetail, AtomicInteger maxSelect, AtomicInteger currentSelect, TextView hintView) {
        this.tags = tags;
        this.context = context;
        this.flowAdapter = flowAdapter;
        this.selectedCount = selectedCount;
        this.imageView = imageView;
        this.selectedItems = selectedItems;
        this.titleView = titleView;
        this.priceView = priceView;
        this.stockView = stockView;
        this.singleChoice = singleChoice;
        this.descView = descView;
        this.goodsDetail = goodsDetail;
        this.maxSelect = maxSelect;
        this.currentSelect = currentSelect;
        this.hintView = hintView;
    }

    @Override
    public boolean onTagClick(View view, int position, FlowLayout layout) {
        // The click's view, position and layout are appended after the stored values.
        return DialogUtils.onSpecificationSelected(tags, context, flowAdapter, selectedCount, imageView, selectedItems, titleView, priceView, stockView, singleChoice, descView, goodsDetail, maxSelect, currentSelect, hintView, view, position, layout);
    }
}
