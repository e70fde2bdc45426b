/*
 * Runs the real-name verification form. The user enters ID card details with a city chosen from a
 * server-loaded list, attaches photos of both sides of the ID card and of a bank card, and fills
 * in the bank card fields. Everything is submitted through sessionManager.submitRealNameInfo. The
 * city list is fetched in initData and parsed into addressPicker when the "Address/getcity" reply
 * arrives. Picker callbacks store the three region indexes, and photo callbacks store file paths.
 * A "User/relinfo" reply posts a success event on RxBusHelper and closes the screen, while a back
 * press posts an error event.
 */
package com.belsatro.shareme.ui.mine;

import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.event.RxBusHelper;
import com.belsatro.shareme.utils.AppManager;
import com.belsatro.shareme.utils.CityPicker;
import com.belsatro.shareme.utils.DialogUtils;
import com.belsatro.shareme.utils.ImageLoader;
import com.belsatro.shareme.utils.PhotoPickerHelper;
import com.belsatro.shareme.utils.SoftKeyboardResizer;
import com.belsatro.shareme.utils.StorageUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameActivity extends BaseActivity {
    @Bind(R.id.et_idcard_name)
    EditText etIdcardName;
    @Bind(R.id.tv_idcard_address)
    TextView tvIdcardAddress;
    @Bind(R.id.et_idcard_idnum)
    EditText etIdcardIdnum;
    @Bind(R.id.img_idcard_z)
    ImageView imgIdcardZ;
    @Bind(R.id.img_idcard_f)
    ImageView imgIdcardF;
    @Bind(R.id.et_bank_card_name)
    EditText etBankCardName;
    @Bind(R.id.et_bank_card_phone)
    EditText etBankCardPhone;
    @Bind(R.id.et_bank_card_idnum)
    EditText etBankCardIdnum;
    @Bind(R.id.et_bank_card_num)
    EditText etBankCardNum;
    @Bind(R.id.img_bank_card)
    ImageView imgBankCard;

    private CityPicker addressPicker;
    /**
     * The three region indexes stay 0 until the picker callback in initViews sets them.
     */
    private int selectedProvince;// 已选择的省
    private int selectedCity;// 已选择的市
    private int selectedDistrict;// 已选择的区

    /**
     * imagePicker must be created in initData before onActivityResult or any image tap uses it.
     */
    private PhotoPickerHelper imagePicker;
    private String idCardFrontPath;//身份证正面文件路径
    private String idCardBackPath;//身份证反面文件路径
    private String bankCardPath;//银行卡正面文件路径

    @Override
    protected String getTitleText() {
        return "实名认证";
    }

    @Override
    protected void initViews() {
        // 选择地址
        addressPicker = new CityPicker(mContext, tvIdcardAddress, (provinceIndex, cityIndex, districtIndex) -> {
            selectedProvince = provinceIndex;
            selectedCity = cityIndex;
            selectedDistrict = districtIndex;
        });
    }

    @Override
    protected void initData() {
        imagePicker = new PhotoPickerHelper(mContext, false);
        SoftKeyboardResizer.assistActivity(this);
        // The list is requested up front so the picker can open at the first tap; the reply is
        // handled in onDataReceived.
        sessionManager.getCityList(mContext, this);
    }

    @Override
    protected void onDataReceived(JSONObject data, String currentApi, String message) {
        // Replies from other APIs fall through without action.
        switch (currentApi) {
            case "User/relinfo":
                DialogUtils.showShortToast(mContext, message);
                // The success event is posted before the screen finishes, so listeners hear of it
                // as it closes.
                RxBusHelper.post("rx_real_name_success");
                AppManager.getInstance().finishActivity(this);
                break;
            case "Address/getcity":
                try {
                    // Expects the list as a string under data.list. On a JSONException the trace
                    // is printed and the picker stays unloaded, so the next address tap fetches
                    // the list again.
                    String list = data.getJSONObject("data").getString("list");
                    addressPicker.parseJsonAsync(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // A back press is reported as an error event, so listeners learn that verification did not
        // finish.
        RxBusHelper.post("rx_real_name_error");
        finish();
    }

    @Override
    @OnClick({R.id.tv_idcard_address, R.id.img_idcard_z, R.id.img_idcard_f, R.id.img_bank_card, R.id.btn})
    public void onViewClicked(View view) {
        // Taps that helper.isFastClick reports as too quick are dropped before any case runs.
        if (helper.isFastClick()) return;
        switch (view.getId()) {
            case R.id.act_title_main_left://返回
                RxBusHelper.post("rx_real_name_error");
                finish();
                break;
            case R.id.tv_idcard_address://选择地址
                // Until the city list has been parsed, a tap shows the tip dialog and requests the
                // list again instead of opening the picker.
                if (addressPicker.isLoaded()) {
                    addressPicker.showPicker();
                } else {
                    showTipDialog(true);
                    addressPicker.setCyclic(true);
                    sessionManager.getCityList(mContext, this);
                }
                break;
            case R.id.img_idcard_z://身份证正面
                // The lambda parameter shadows the field, hence the "this." on the assignment. The
                // path is stored for the submit checks and previewed in the image view.
                imagePicker.showPopupWindow(idCardFrontPath -> {
                    this.idCardFrontPath = idCardFrontPath;
                    ImageLoader.loadImage(mContext, imgIdcardZ, new File(idCardFrontPath));
                });
                break;
            case R.id.img_idcard_f://身份证反面
                imagePicker.showPopupWindow(idCardBackPath -> {
                    this.idCardBackPath = idCardBackPath;
                    ImageLoader.loadImage(mContext, imgIdcardF, new File(idCardBackPath));
                });
                break;
            case R.id.img_bank_card://银行卡正面
                imagePicker.showPopupWindow(bankCardPath -> {
                    this.bankCardPath = bankCardPath;
                    ImageLoader.loadImage(mContext, imgBankCard, new File(bankCardPath));
                });
                break;
            case R.id.btn://确认
                // The checks run in form order, and the first empty value shows its toast and
                // returns, so no request is sent until all ten pass. The two name fields share one
                // message, as do the two ID number fields.
                if (TextUtils.isEmpty(etIdcardName.getText().toString())) {
                    DialogUtils.showShortToast(mContext, "请输入您的姓名");
                    return;
                }

                if (TextUtils.isEmpty(tvIdcardAddress.getText().toString())) {
                    DialogUtils.showShortToast(mContext, "请选择所在城市");
                    return;
                }

                if (TextUtils.isEmpty(etIdcardIdnum.getText().toString())) {
                    DialogUtils.showShortToast(mContext, "请输入您的身份证号");
                    return;
                }

                if (TextUtils.isEmpty(idCardFrontPath)) {
                    DialogUtils.showShortToast(mContext, "请上传您的身份证正面照");
                    return;
                }

                if (TextUtils.isEmpty(idCardBackPath)) {
                    DialogUtils.showShortToast(mContext, "请上传您的身份证反面照");
                    return;
                }

                if (TextUtils.isEmpty(etBankCardName.getText().toString())) {
                    DialogUtils.showShortToast(mContext, "请输入您的姓名");
                    return;
                }

                if (TextUtils.isEmpty(etBankCardPhone.getText().toString())) {
                    DialogUtils.showShortToast(mContext, "请输入您的手机号");
                    return;
                }

                if (TextUtils.isEmpty(etBankCardIdnum.getText().toString())) {
                    DialogUtils.showShortToast(mContext, "请输入您的身份证号");
                    return;
                }

                if (TextUtils.isEmpty(etBankCardNum.getText().toString())) {
                    DialogUtils.showShortToast(mContext, "请输入您的银行卡号");
                    return;
                }

                if (TextUtils.isEmpty(bankCardPath)) {
                    DialogUtils.showShortToast(mContext, "请上传您的银行卡正面照");
                    return;
                }

                showTipDialog(true);
                // The photos are passed as file paths, together with the region indexes rather
                // than the address text.
                sessionManager.submitRealNameInfo(mContext, etIdcardName.getText().toString(),
                        selectedProvince, selectedCity, selectedDistrict, etIdcardIdnum.getText().toString(),
                        idCardFrontPath, idCardBackPath, etBankCardName.getText().toString(), etBankCardPhone.getText().toString(),
                        etBankCardIdnum.getText().toString(), etBankCardNum.getText().toString(), bankCardPath, this);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes first to imagePicker, which owns the popups opened from onViewClicked,
        // and then to the base class.
        imagePicker.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


        // Clears StorageUtils.tempPicDirName on exit, as ProblemFeedbackActivity does.
        StorageUtils.createOrClearDir(StorageUtils.tempPicDirName);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_real_name;
    }

    @Override
    protected boolean shouldShowLoading() {
        return false;
    }
}
