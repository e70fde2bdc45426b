/*
 * Screen for adding or editing a delivery address. getTitleText reads the "obj" extra: an
 * AddressBean means editing, and any other value is unboxed to an int id. It also builds the
 * CityPicker, which initViews relies on, together with the bean, when it fills the form. initData
 * requests the city list, and onDataReceived hands it to the picker, or after a save shows the
 * reply text, posts "rx_change_address" and closes. The submit button checks four fields, then
 * sends the id, form text, region ids and default flag to setAddress.
 */
package com.belsatro.shareme.ui.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.bean.AddressBean;
import com.belsatro.shareme.event.RxBusHelper;
import com.belsatro.shareme.utils.AppManager;
import com.belsatro.shareme.utils.CityPicker;
import com.belsatro.shareme.utils.DialogUtils;
import com.belsatro.shareme.view.MyTextView;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加收货地址
 */
public class AddressAddActivity extends BaseActivity {

    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.tv_address)
    MyTextView tvAddress;
    @Bind(R.id.et_address_detail)
    EditText evAddressDetail;
    @Bind(R.id.ck_default)
    CheckBox ckDefault;
    /**
     * Holds the region list and writes the chosen region's text into tvAddress.
     */
    private CityPicker addressPicker;
    private int id, provinceId, cityId, areaId;
    private AddressBean address;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_address_add;
    }

    @Override
    protected boolean shouldShowLoading() {
        return false;
    }

    @Override
    protected String getTitleText() {
        // getExtras() must not be null, and a non-null extra must be an AddressBean or an Integer,
        // or the cast below fails.
        Serializable serializable = getIntent().getExtras().getSerializable("obj");
        if (serializable == null) {
            return "数据出错";
        }
        // Each picker selection overwrites the three region ids, and those ids are what
        // setAddress sends.
        addressPicker = new CityPicker(mContext, tvAddress, (province_id, city_id, area_id) -> {
            provinceId = province_id;
            cityId = city_id;
            areaId = area_id;
        });
        if (serializable instanceof AddressBean) {
            address = (AddressBean) serializable;
            id = address.getId();
        } else {
            // A bare Integer gives only the id; address stays null in that case.
            id = (int) serializable;
        }
        // Zero means a new address. The same id goes to setAddress, so zero creates a record and
        // any other value edits one.
        if (id == 0) {
            return "添加新收货地址";
        } else {
            return "编辑收货地址";
        }
    }

    @Override
    protected void initViews() {
        // In edit mode the saved region ids are copied into the fields, so saving without
        // reopening the picker resends the stored region.
        if (id != 0) {
            addressPicker.showSelectedText(address.getProvince(), address.getCity(), address.getArea());
            etName.setText(address.getName());
            etPhone.setText(address.getTel());
            evAddressDetail.setText(address.getAddress());
            provinceId = address.getProvinceid();
            cityId = address.getCityid();
            areaId = address.getAreaid();
        }
    }

    @Override
    protected void initData() {
        // The list is fetched up front so the picker usually has data by the time the region row
        // is tapped.
        sessionManager.getCityList(mContext, this);
    }

    @Override
    protected void onDataReceived(JSONObject json, String method, String errorText) {
        switch (method) {
            case "Address/getcity":
                try {
                    // Only the "list" string under "data" is passed on, and the picker parses it
                    // asynchronously. A malformed reply is just logged and the picker stays empty.
                    addressPicker.parseJsonAsync(json.getJSONObject("data").getString("list"));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                break;
            case "Address/setaddr":
                // The reply text is shown even on this path, then subscribers get the event and
                // the screen closes.
                DialogUtils.showShortToast(mContext, errorText);
                RxBusHelper.post("rx_change_address");
                AppManager.getInstance().finishActivity(this);
                break;
        }
    }

    @OnClick({R.id.btn, R.id.tv_address})
    @Override
    public void onViewClicked(View view) {
        // Rapid taps are dropped before the parent handler or any check runs.
        if (helper.isFastClick()) {
            return;
        }
        super.onViewClicked(view);
        switch (view.getId()) {
            case R.id.btn:
                // The checks run in the order name, phone, region, detail, and the first empty one
                // shows its prompt and stops. The region check reads the picker's text in
                // tvAddress, not the ids.
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    DialogUtils.showShortToast(mContext, "请输入收货人姓名");
                    return;
                }
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    DialogUtils.showShortToast(mContext, "请输入收货人电话");
                    return;
                }
                if (TextUtils.isEmpty(tvAddress.getText().toString())) {
                    DialogUtils.showShortToast(mContext, "请选择所在地区");
                    return;
                }
                if (TextUtils.isEmpty(evAddressDetail.getText().toString())) {
                    DialogUtils.showShortToast(mContext, "请输入详细地址");
                    return;
                }
                showTipDialog(true);
                // The default box is sent as 1 when checked and 0 when not.
                sessionManager.setAddress(mContext, id, etName.getText().toString(), etPhone.getText().toString(), provinceId, cityId, areaId, evAddressDetail.getText().toString(), ckDefault.isChecked() ? 1 : 0, this);
                break;
            case R.id.tv_address:
                if (addressPicker.isLoaded()) {
                    addressPicker.showPicker();
                } else {
                    showTipDialog(true);
                    addressPicker.setCyclic(true);
                    sessionManager.getCityList(mContext, this);
                }
                break;
        }
    }
}
