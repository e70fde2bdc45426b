/*
 * Screen where a user applies to become an agent by picking a level, then an area whose
 * granularity depends on that level. The user also enters an ID number, a bank phone and a company
 * account, and attaches eight photos. initData starts two requests through sessionManager, whose
 * replies return to onDataReceived keyed by URL: the company reply fills the level lists and the
 * city reply loads the area picker. onViewClicked drives the pickers and the photo slots, each
 * slot storing its chosen File in its own field, and the btn case validates everything in order
 * before submitting. The submit reply opens AngentAuditActivity and finishes this screen.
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
import com.belsatro.shareme.bean.AngentLeverBean;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.CityPicker;
import com.belsatro.shareme.utils.DialogUtils;
import com.belsatro.shareme.utils.ImageLoader;
import com.belsatro.shareme.utils.JsonUtils;
import com.belsatro.shareme.utils.PhotoPickerHelper;
import com.belsatro.shareme.utils.SoftKeyboardResizer;
import com.belsatro.shareme.utils.StorageUtils;
import com.belsatro.shareme.utils.TextPickerDialog;
import com.belsatro.shareme.view.MyButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代理申请
 */
public class AgentToApplyActivity extends BaseActivity {

    /**
     * Level picker; the position it reports indexes typeList, which is built alongside the
     * typeNameList it displays.
     */
    private TextPickerDialog leverPicker;
    /**
     * Area picker, created in initViews with tvAddress passed in; it reports province, city and
     * district codes back through the lambda there.
     */
    private CityPicker addressPicker;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_agent_to_apply;
    }

    @Override
    protected String getTitleText() {
        return "代理申请";
    }

    @Override
    protected boolean shouldShowLoading() {
        return false;
    }

    @Override
    protected void initViews() {
        leverPicker = new TextPickerDialog(mContext);
        // The callback only copies the three codes into fields, and they are sent as-is on submit,
        // so they stay 0 until an area is picked.
        addressPicker = new CityPicker(mContext, tvAddress, (provinceCode, cityCode, districtCode) -> {
            AgentToApplyActivity.this.provinceCode = provinceCode;
            AgentToApplyActivity.this.cityCode = cityCode;
            AgentToApplyActivity.this.districtCode = districtCode;
        });
        addressPicker.setTitle("代理区域选择");
        // Choosing a level invalidates any earlier area: tvAddress is cleared, so the submit check
        // for an area fails until a new one is picked.
        leverPicker.setOnOptionSelectedListener( position -> {
            tvAddress.setText("");
            // position comes from typeNameList, which holds names in typeList order, so it picks
            // the matching TypeBean; e.g. choosing the second name sets type to
            // typeList.get(1).getId().
            type = typeList.get(position).getId();
            // Ids 1, 2 and 3 set the area picker's type to the same number; any other id leaves
            // its type as it was.
            switch (type) {
                case 1:
                    addressPicker.setType(1);
                    break;
                case 2:
                    addressPicker.setType(2);
                    break;
                case 3:
                    addressPicker.setType(3);
                    break;
            }
        });
    }

    /**
     * Created in initData with false as its second argument and shared by all eight photo slots,
     * so the crop flag is set on each click before the popup.
     */
    private PhotoPickerHelper photoPicker;

    /**
     * Filled only from the User/company reply; both lists are cleared and refilled together so
     * their indexes stay aligned.
     */
    private List<AngentLeverBean.TypeBean> typeList = new ArrayList<>();
    private List<String> typeNameList = new ArrayList<>();

    @Override
    protected void initData() {
        // Both requests reply into onDataReceived; the city reply relies on addressPicker having
        // been created in initViews.
        photoPicker = new PhotoPickerHelper(mContext, false);
        SoftKeyboardResizer.assistActivity(this);
        sessionManager.getCityList(mContext, this);
        sessionManager.getUserCompany(mContext, this);
    }

    @Override
    protected void onDataReceived(JSONObject json, String url, String flag) {
        switch (url) {
            // The list string inside the data object is handed to parseJsonAsync; a missing key
            // throws JSONException, which is only printed.
            case "Address/getcity":
                try {
                    JSONObject data1 = json.getJSONObject("data");
                    addressPicker.parseJsonAsync(data1.getString("list"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "User/company":
                try {
                    String data2 = json.getString("data");
                    AngentLeverBean angentLeverBean = JsonUtils.fromJson(data2, AngentLeverBean.class);
                    if (angentLeverBean != null) {
                        // A reply without a type list returns before the lists are touched, so
                        // earlier levels stay and isdefault keeps its value.
                        if(angentLeverBean.getType() == null) return;
                        typeList.clear();
                        typeNameList.clear();
                        typeList.addAll(angentLeverBean.getType());
                        for (AngentLeverBean.TypeBean levelBean : typeList) {
                            typeNameList.add(levelBean.getName());
                        }
                        // isdefault is true only after a level tap that found no levels, so the
                        // picker then opens as soon as the levels arrive; the initData request
                        // leaves it false, so the first load opens nothing.
                        if (isdefault) {
                            leverPicker.showPicker(typeNameList, tvAddressLever, "代理级别选择");
                        }
                        isdefault = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Reply to submitCompanyApply: the user moves on to the audit screen and this one is
            // finished.
            case "User/sqcom":
                ActivityNavigator.openActivity(mContext, AngentAuditActivity.class);
                finish();
        }
    }

    @Override
    @OnClick({R.id.tv_address_lever, R.id.tv_address,
            R.id.img_apply_z, R.id.img_apply_f,
            R.id.img_office1, R.id.img_office2,
            R.id.img_office_contract1, R.id.img_office_contract2,
            R.id.img_business_license, R.id.img_licence_for_opening_accounts,
            R.id.btn})
    public void onViewClicked(View view) {

        // isFastClick on the base helper screens out rapid taps before anything else runs,
        // including the base handler.
        if (helper.isFastClick()) return;
        super.onViewClicked(view);

        switch (view.getId()) {
            case R.id.tv_address_lever:
                // If no levels are loaded yet, the branch flags the auto-open, shows the loading
                // tip and requests the levels again.
                if (typeNameList.size() > 0) {
                    leverPicker.showPicker(typeNameList, tvAddressLever, "代理级别选择");
                } else {
                    isdefault = true;
                    showTipDialog(true);
                    sessionManager.getUserCompany(mContext, this);
                }
                break;
            case R.id.tv_address:
                // The area type depends on the level, so the area picker stays closed until a
                // level is shown.
                if (TextUtils.isEmpty(tvAddressLever.getText().toString())) {
                    DialogUtils.showShortToast(mContext, "选择你要申请的代理级别！");
                } else if (addressPicker.isLoaded()) {
                    addressPicker.showPicker();
                } else {
                    showTipDialog(true);
                    // Switches the picker to cyclic mode, then reloads the city list with the
                    // loading tip shown.
                    addressPicker.setCyclic(true);
                    sessionManager.getCityList(mContext, this);
                }
                break;
            case R.id.img_apply_z:
                // Both ID card sides enable cropping and the other six slots turn it off; because
                // the helper is shared, every click sets the flag itself.
                photoPicker.setCropEnabled(true);
                // The callback gets a path string, which becomes this slot's File and is
                // previewed; picking again replaces only this slot's File.
                photoPicker.showPopupWindow(file -> {
                    idCardFrontFile = new File(file);
                    ImageLoader.loadImage(mContext, imgApplyZ, idCardFrontFile);
                });
                break;
            case R.id.img_apply_f:
                photoPicker.setCropEnabled(true);
                photoPicker.showPopupWindow(file -> {
                    idCardBackFile = new File(file);
                    ImageLoader.loadImage(mContext, imgApplyF, idCardBackFile);
                });
                break;
            case R.id.img_office1:
                photoPicker.setCropEnabled(false);
                photoPicker.showPopupWindow(file -> {
                    officePhoto1File = new File(file);
                    ImageLoader.loadImage(mContext, imgOffice1, officePhoto1File);
                });
                break;
            case R.id.img_office2:
                photoPicker.setCropEnabled(false);
                photoPicker.showPopupWindow(file -> {
                    officePhoto2File = new File(file);
                    ImageLoader.loadImage(mContext, imgOffice2, officePhoto2File);
                });
                break;
            case R.id.img_office_contract1:
                photoPicker.setCropEnabled(false);
                photoPicker.showPopupWindow(file -> {
                    officeContract1File = new File(file);
                    ImageLoader.loadImage(mContext, imgOfficeContract1, officeContract1File);
                });
                break;
            case R.id.img_office_contract2:
                photoPicker.setCropEnabled(false);
                photoPicker.showPopupWindow(file -> {
                    officeContract2File = new File(file);
                    ImageLoader.loadImage(mContext, imgOfficeContract2, officeContract2File);
                });
                break;
            case R.id.img_business_license:
                photoPicker.setCropEnabled(false);
                photoPicker.showPopupWindow(file -> {
                    businessLicenseFile = new File(file);
                    ImageLoader.loadImage(mContext, imgBusinessLicense, businessLicenseFile);
                });
                break;
            case R.id.img_licence_for_opening_accounts:
                photoPicker.setCropEnabled(false);
                photoPicker.showPopupWindow(file -> {
                    openingLicenseFile = new File(file);
                    ImageLoader.loadImage(mContext, imgLicenceForOpeningAccounts, openingLicenseFile);
                });
                break;
            case R.id.btn:
                // An empty msg means every check passed. Checks run in form order and only the
                // first failure is reported; e.g. with a level and area chosen but an empty ID
                // number, only the ID number prompt appears.
                String msg = "";
                if (TextUtils.isEmpty(tvAddressLever.getText().toString())) {
                    msg = "选择你要申请的代理级别！";
                } else if (TextUtils.isEmpty(tvAddress.getText().toString())) {
                    msg = "点击选择代理区域！";
                } else if (TextUtils.isEmpty(etIdcardIdnum.getText().toString())) {
                    msg = "请填写法人身份证号码！";
                } else if (TextUtils.isEmpty(etBankCardPhone.getText().toString())) {
                    msg = "请填写银行预留手机号码！";
                } else if (idCardFrontFile == null) {
                    msg = "请上传法人身份证正面！";
                } else if (idCardBackFile == null) {
                    msg = "请上传法人身份证反面！";
                } else if (TextUtils.isEmpty(etBroughtToAccount.getText().toString())) {
                    msg = "请填写对公账号！";
                } else if (officePhoto1File == null || officePhoto2File == null) {
                    msg = "请上传办公场所实景照片！";
                } else if (officeContract1File == null || officeContract2File == null) {
                    msg = "办公场所租赁合同！";
                } else if (businessLicenseFile == null) {
                    msg = "请上传公司营业执照！";
                } else if (openingLicenseFile == null) {
                    msg = "请上传开户许可证！";
                }
                if (!TextUtils.isEmpty(msg)) {
                    DialogUtils.showShortToast(mContext, msg);
                } else {
                    // Shows the loading tip and sends type, the three area codes, the three texts
                    // and all eight Files; the reply comes back as User/sqcom.
                    showTipDialog(true);
                    sessionManager.submitCompanyApply(mContext, type, provinceCode,
                            cityCode, districtCode,
                            etIdcardIdnum.getText().toString(),
                            etBankCardPhone.getText().toString(),
                            idCardFrontFile, idCardBackFile,
                            etBroughtToAccount.getText().toString(),
                            officePhoto1File, officePhoto2File,
                            officeContract1File, officeContract2File,
                            businessLicenseFile, openingLicenseFile, AgentToApplyActivity.this);
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The photo helper sees camera, gallery or crop results before the base class, and its
        // callbacks then fill the slot fields.
        photoPicker.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A first-time camera or storage grant continues to the picker.
        photoPicker.handlePermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Level id taken from typeList; 0 until a level is picked.
     */
    private int type;
    /**
     * Set when a level tap found no levels, and reset by the User/company reply.
     */
    private boolean isdefault;
    private int provinceCode, cityCode, districtCode;

    private File idCardFrontFile, idCardBackFile; // 法人身份证正反面
    private File officePhoto1File, officePhoto2File; // 办公场所实景照片
    private File officeContract1File, officeContract2File; // 办公场所租赁合同
    private File businessLicenseFile; // 公司营业执照
    private File openingLicenseFile; // 开户许可证

    @Bind(R.id.tv_address)
    TextView tvAddress;
    @Bind(R.id.tv_address_lever)
    TextView tvAddressLever;

    @Bind(R.id.et_idcard_idnum)
    EditText etIdcardIdnum;
    @Bind(R.id.et_bank_card_phone)
    EditText etBankCardPhone;

    @Bind(R.id.img_apply_z)
    ImageView imgApplyZ;
    @Bind(R.id.img_apply_f)
    ImageView imgApplyF;
    @Bind(R.id.et_brought_to_account)
    EditText etBroughtToAccount;

    @Bind(R.id.img_office1)
    ImageView imgOffice1;
    @Bind(R.id.img_office2)
    ImageView imgOffice2;
    @Bind(R.id.img_office_contract1)
    ImageView imgOfficeContract1;
    @Bind(R.id.img_office_contract2)
    ImageView imgOfficeContract2;
    @Bind(R.id.img_business_license)
    ImageView imgBusinessLicense;
    @Bind(R.id.img_licence_for_opening_accounts)
    ImageView imgLicenceForOpeningAccounts;
    @Bind(R.id.btn)
    MyButton btn;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // createOrClearDir empties the temp picture directory named in StorageUtils once the
        // screen is destroyed.
        StorageUtils.createOrClearDir(StorageUtils.tempPicDirName);
    }
}
