/*
 * Shows the contents of a package order for confirmation and submits it for payment. initViews
 * reads pid and builds a list header holding the address, the agreement checkbox and the remark
 * field. initData asks the server to confirm package pid at the user's address, and that reply
 * fills the header and list and then fetches the agreement article. Submitting needs both replies
 * and a ticked agreement; the pay reply opens the payment screen or starts PayHelper, then closes
 * this screen. Picked addresses and login or real-name events arrive through handleCommand.
 */
package com.belsatro.shareme.ui.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.belsatro.shareme.R;
import com.belsatro.shareme.adapter.OrderConfirmAdapter;
import com.belsatro.shareme.aipay.PayHelper;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.bean.AddressBean;
import com.belsatro.shareme.bean.OrderConfirmBean;
import com.belsatro.shareme.bean.OrderInfoBean;
import com.belsatro.shareme.event.ResponseBean;
import com.belsatro.shareme.event.RxBusHelper;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.CityPicker;
import com.belsatro.shareme.utils.DialogUtils;
import com.belsatro.shareme.utils.EditTextUtils;
import com.belsatro.shareme.utils.JsonUtils;
import com.belsatro.shareme.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 订单确认
 */
public class OrderConfirmActivity extends BaseActivity implements View.OnTouchListener {

    /**
     * Package id from the intent, used for the first request, for reloads and for every submitted
     * entry.
     */
    private int pid;

    private OrderConfirmAdapter confirmAdapter;
    private OrderConfirmBean confirmBean;
    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.all_price)
    TextView allPrice;

    MyTextView tvAddress;//收货地址
    CheckBox cbAgreement;//了解并同意
    MyTextView tvAgreement;
    EditText etRemark;//留言

    private CityPicker addressPicker;
    /**
     * Address id sent with the submission, set from the confirm reply or from an address picked on
     * another screen; it stays 0 until either arrives.
     */
    private int addressId;//存储地址ID
    /**
     * Agreement title and body from the article reply; while the title is empty, submission is
     * refused and the agreement link does nothing.
     */
    private String title;
    private String content;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_order_confirm;
    }

    @Override
    protected String getTitleText() {
        return getIntent().getExtras().getString("title");
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }

    @Override
    protected void initViews() {
        pid = getIntent().getExtras().getInt("pid");

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        confirmAdapter = new OrderConfirmAdapter(new ArrayList<>());
        confirmAdapter.openLoadAnimation();
        mRecyclerView.setAdapter(confirmAdapter);

        // The confirm reply writes into addressPicker and the header views, so this header must
        // exist before that reply arrives.
        confirmAdapter.addHeaderView(createHeaderView(R.layout.head_order_confirm, createHeaderClickListener()));
    }

    @Override
    protected void initData() {
        sessionManager.confirmPackage(mContext, pid, getCurrentUser().getAddress(), this);
    }

    @Override
    protected void onDataReceived(JSONObject response, String action, String message) {
        switch (action) {
            case "Article/getinfo":
                try {
                    title = response.getJSONObject("data").getString("title");
                    content = response.getJSONObject("data").getString("content");
                    tvAgreement.setText("《" + title + "》");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "Orders/pkconfirm"://订单确定
                try {
                    String json = response.getString("data");
                    confirmBean = JsonUtils.fromJson(json, OrderConfirmBean.class);
                    if (confirmBean == null) return;
                    // The agreement article is requested only after a confirm reply has parsed;
                    // its reply fills title, which the submit button needs.
                    sessionManager.getArticleInfo(mContext, "uxy", this);//获取文章

                    //收货地址
                    if (confirmBean.getAddress() != null) {
                        AddressBean addressBean = confirmBean.getAddress();
                        addressId = addressBean.getId();
                        addressPicker.showAddressText(addressBean.getProvince(),
                                addressBean.getCity(), addressBean.getArea(), addressBean.getAddress());
                    }

                    allPrice.setText("￥" + confirmBean.getPriceall());

                    // Only the first group's goods are listed, and only when that group has goods;
                    // otherwise the list keeps its current rows.
                    if (confirmBean.getList() != null && !confirmBean.getList().isEmpty() &&
                            confirmBean.getList().get(0).getGlist() != null &&
                            confirmBean.getList().get(0).getGlist().size() > 0) {
                        confirmAdapter.replaceData(confirmBean.getList().get(0).getGlist());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "Orders/pay":
                //订单提交
                try {
                    // A data.state of 0 refreshes the mine screen and opens the payment screen
                    // with data.list and the confirmed total; any other value calls
                    // PayHelper.pay(0).
                    int state = response.getJSONObject("data").getInt("state");
                    if (state == 0) {
                        RxBusHelper.post("rx_refresh_mine");//刷新我的

                        ActivityNavigator.openSelectPayStyle(mContext, response.getJSONObject("data")
                                .getString("list"), "￥" + confirmBean.getPriceall());
                    } else {
                        PayHelper helper = new PayHelper(mContext);
                        helper.pay(0);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The screen finishes after every pay reply, including one whose data could not be
                // parsed.
                finish();
                break;
        }
    }

    @Override
    @OnClick(R.id.btn)
    public void onViewClicked(View view) {
        // A second tap within the double-click window is ignored before anything else runs.
        if (helper.isFastDoubleClick()) return;
        super.onViewClicked(view);

        switch (view.getId()) {
            case R.id.btn:
                // Submission needs both the confirm reply with a list and the article title, and
                // shows a network error toast if either is missing. Example: pressing before the
                // article reply arrives shows that toast even though the confirm data is present.
                if (confirmBean == null || confirmBean.getList() == null || TextUtils.isEmpty(title)) {
                    DialogUtils.showShortToast(mContext, "无法连接到服务器(1,-1),\n请检查你的网络或稍后重试");
                    return;
                }
                if (!cbAgreement.isChecked()) {
                    DialogUtils.showShortToast(mContext, "请阅读并同意" + title);
                    return;
                }

                showTipDialog(true);

                // Builds one entry per confirmed group, each with ids set to pid and the same
                // remark, so two groups give two identical entries. The list is sent as JSON
                // together with the literal 2 and addressId.
                List<OrderInfoBean> infoBeans = new ArrayList<>();
                for (OrderConfirmBean.ListBean bean : confirmBean.getList()) {
                    OrderInfoBean infoBean = new OrderInfoBean();
                    infoBean.setIds(String.valueOf(pid));
                    infoBean.setRemark(etRemark.getText().toString());
                    infoBeans.add(infoBean);
                }
                String str = JsonUtils.toJson(infoBeans);

                sessionManager.submitPayment(mContext, 2, addressId, str, this);
                break;
            case R.id.load_reload:
                // Repeats the initial confirm request with the same pid and the user's current
                // address.
                sessionManager.confirmPackage(mContext, pid, getCurrentUser().getAddress(), this);
                break;
        }
    }

    /**
     * 创建HeaderView
     */
    private View createHeaderView(int layoutResID, View.OnClickListener listener) {
        // Inflated against the list's parent to get its layout params but not attached, since
        // addHeaderView attaches it. The header views are kept in fields, and both text views
        // share the one click listener.
        View view = getLayoutInflater().inflate(layoutResID, (ViewGroup) mRecyclerView.getParent(), false);
        tvAddress = (MyTextView) view.findViewById(R.id.head_tv_address);
        cbAgreement = (CheckBox) view.findViewById(R.id.head_cb_agreement);
        tvAgreement = (MyTextView) view.findViewById(R.id.head_tv_agreement);
        etRemark = (EditText) view.findViewById(R.id.head_et_ps);
        etRemark.setOnTouchListener(this);

        tvAddress.setOnClickListener(listener);
        tvAgreement.setOnClickListener(listener);

        // The picker is given tvAddress, and every later address update goes through
        // showAddressText on it.
        addressPicker = new CityPicker(mContext, tvAddress);
        return view;
    }

    /**
     * Tapping the address opens the address screen with 2; tapping the agreement opens a web page
     * only once the article has loaded.
     */
    private View.OnClickListener createHeaderClickListener() {
        return v -> {
            switch (v.getId()) {
                case R.id.head_tv_address:
                    ActivityNavigator.openAddress(mContext, 2);
                    break;
                case R.id.head_tv_agreement:
                    if (!TextUtils.isEmpty(title)) ActivityNavigator.openWebView(mContext, title, content);
                    break;
            }
        };
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.head_et_ps) {
            if (EditTextUtils.canScroll(etRemark)) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return false;
    }

    @Override
    protected void handleCommand(ResponseBean rsp) {
        // An AddressBean payload updates addressId and the address text whatever the command is,
        // before the command is checked.
        if (rsp.getPayload() instanceof AddressBean) {
            AddressBean addressBean = (AddressBean) rsp.getPayload();
            addressId = addressBean.getId();
            addressPicker.showAddressText(addressBean.getProvince(),
                    addressBean.getCity(), addressBean.getArea(), addressBean.getAddress());
        }
        switch (rsp.getCommand()) {
            case "rx_real_name_error":
                finish();
                break;
            // After login or real-name success the confirm request is repeated with the current
            // user's address; real-name failure closes the screen.
            case "rx_login_success":
            case "rx_real_name_success":
                sessionManager.confirmPackage(mContext, pid, getCurrentUser().getAddress(), this);
                break;
        }
    }
}
