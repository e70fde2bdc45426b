/*
 * Shows an honors-and-awards list of four row kinds, head, title, content and foot, chosen by each
 * OrderBean's getType. Only the foot row is bound from data; the other types show their layouts
 * unchanged.
 */
package com.belsatro.shareme.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.belsatro.shareme.R;
import com.belsatro.shareme.bean.OrderBean;

import java.util.List;

public class HonorsAndAwardAdapter extends BaseQuickAdapter<OrderBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, OrderBean item) {
        bindItem(helper, item);
    }

    public HonorsAndAwardAdapter(List<OrderBean> data) {
        super(data);
        setMultiTypeDelegate(new MultiTypeDelegate<OrderBean>() {
            @Override
            protected int getItemType(OrderBean orderBean) {
                return orderBean.getType();
            }
        });

        getMultiTypeDelegate()
                .registerItemType(0, R.layout.adapter_honors_and_award_head)
                .registerItemType(1, R.layout.adapter_honors_and_award_title)
                .registerItemType(2, R.layout.adapter_honors_and_award_content)
                .registerItemType(3, R.layout.adapter_honors_and_award_foot);
    }

    protected void bindItem(BaseViewHolder helper, OrderBean item) {
        switch (helper.getItemViewType()) {
            case 0:
                break;
            case 2:
                break;
            case 3:
                // The foot arrow follows the item's select flag: unselected shows the down icon,
                // selected the up icon.
                helper.setImageResource(R.id.foot_img_hint, !item.isSelect() ? R.mipmap.icon_down : R.mipmap.icon_top);
                break;
            case 1:
                break;
        }
    }

}
