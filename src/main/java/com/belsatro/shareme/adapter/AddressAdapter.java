/*
 * Shows saved addresses, one per adapter_address row. Each row gets the name and phone as its
 * title, a default badge, and the full address written through CityPicker. Edit and delete taps go
 * to the adapter's child-click listener.
 */
package com.belsatro.shareme.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belsatro.shareme.R;
import com.belsatro.shareme.bean.AddressBean;
import com.belsatro.shareme.utils.CityPicker;

import java.util.List;

public class AddressAdapter extends BaseQuickAdapter<AddressBean, BaseViewHolder> {


    public AddressAdapter(List<AddressBean> data) {
        super(R.layout.adapter_address, data);
    }

    @Override
    protected void convert(BaseViewHolder h, AddressBean bean) {
        // Only type 1 counts as the default address; any other value hides the badge.
        boolean isOpen = bean.getType() == 1;

        h.setText(R.id.item_title, bean.getName() + " " + bean.getTel())
                .setVisible(R.id.item_is_defaut, isOpen)
                .addOnClickListener(R.id.item_edit)
                .addOnClickListener(R.id.item_del);

        // A new CityPicker is built on every bind, pointed at this row's address view.
        CityPicker cp = new CityPicker(mContext, h.getView(R.id.item_address));
        cp.showAddressText(
                bean.getProvince(),
                bean.getCity(),
                bean.getArea(),
                bean.getAddress()
        );
    }

}
