/*
 * Lists groups with a running number, name, time and avatar on each row.
 */
package com.belsatro.shareme.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsatro.shareme.R;
import com.belsatro.shareme.bean.GroupBean;
import com.belsatro.shareme.utils.ImageLoader;

import java.util.List;

public class MyGroupAdapter extends BaseQuickAdapter<GroupBean, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, GroupBean item) {
        bindGroup(helper,item);
    }

    public MyGroupAdapter(List<GroupBean> data) {
        super(R.layout.adapter_my_group, data);
    }

    protected void bindGroup(BaseViewHolder helper, GroupBean item){
        // The number is the RecyclerView adapter position plus one, so the first row shows 1; any
        // header row ahead of the data would shift it.
        helper.setText(R.id.item_num, (helper.getAdapterPosition()+1)+"")
                .setText(R.id.item_name, item.getName())
                .setText(R.id.item_time, item.getTime());
        ImageLoader.loadAvatar(mContext, helper.getView(R.id.item_head), item.getImg());
    }
}
