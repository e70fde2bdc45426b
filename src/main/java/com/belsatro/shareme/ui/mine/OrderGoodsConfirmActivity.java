/*
 * Builds the order-confirmation screen for either a single product or a shopping-cart selection,
 * sends the confirm request, and submits the order for payment. initData picks the path from the
 * type of the "obj" extra and sends the confirm request. onDataReceived turns the reply into flat
 * adapter rows: per shop group, a header row (type 0), one detail row per item (type 1) and a
 * remark row (type 2). It also fills the address, the points deduction and the total. totalPrice,
 * integralCash and orderConfirm are shared with onCheckedChanged, which re-prices when the points
 * box is toggled. The header and footer views must be inflated in initViews before any reply
 * arrives, because the reply handlers write into them.
 */
package com.belsatro.shareme.ui.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.belsatro.shareme.R;
import com.belsatro.shareme.adapter.OrderGoodsConfirmAdapter;
import com.belsatro.shareme.aipay.PayHelper;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.bean.AddressBean;
import com.belsatro.shareme.bean.GoodsDetailConfirmBean;
import com.belsatro.shareme.bean.OrderConfirmBean;
import com.belsatro.shareme.bean.OrderInfoBean;
import com.belsatro.shareme.event.ResponseBean;
import com.belsatro.shareme.event.RxBusHelper;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.ArithmeticUtils;
import com.belsatro.shareme.utils.CityPicker;
import com.belsatro.shareme.utils.DialogUtils;
import com.belsatro.shareme.utils.JsonUtils;
import com.belsatro.shareme.utils.LogUtils;
import com.belsatro.shareme.utils.SoftKeyboardResizer;
import com.belsatro.shareme.view.MyTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderGoodsConfirmActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    @Override
    protected String getTitleText() {
        return "确认订单";
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_order_goods_confirm;
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }

    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.all_price)
    TextView allPrice;
    /**
     * Filled only by the "Article/getinfo" reply. Until then title is null and the agreement link
     * does nothing.
     */
    private String title;
    private String content;
    private CityPicker addressHelper;
    private GoodsDetailConfirmBean goodsDetail;
    CheckBox agreementCheck;
    TextView integralDeductText;
    TextView integralText;
    MyTextView addressText;
    /**
     * Stays 0 until an address is known. It is sent with every confirm and submit request and is
     * updated from the confirm reply or from an AddressBean payload in handleCommand.
     */
    private int addressId;
    private OrderGoodsConfirmAdapter adapter;
    /**
     * 0 for the single-goods path, 1 for the cart path; passed to submitPayment.
     */
    private int orderType;
    private String cartId;
    /**
     * Parsed from the reply's priceall and cash strings. Both stay 0.0 before the first confirm
     * reply.
     */
    private double totalPrice;
    private double integralCash;
    private OrderConfirmBean orderConfirm;
    MyTextView agreementText;
    CheckBox integralCheck;


    @Override
    protected void initViews() {
        SoftKeyboardResizer.assistActivity(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts empty; rows appear only after a confirm reply is parsed.
        adapter = new OrderGoodsConfirmAdapter(new ArrayList<>());
        adapter.openLoadAnimation();
        mRecyclerView.setAdapter(adapter);
        // Inflating the header and footer is what assigns addressText, agreementCheck,
        // integralCheck and the other view fields. Each call gets its own click listener.
        adapter.addHeaderView(inflateHeaderFooter(R.layout.head_order_goods_confirm, createClickListener()));
        adapter.addFooterView(inflateHeaderFooter(R.layout.foot_order_goods_confirm, createClickListener()));
    }


    private View inflateHeaderFooter(int resId, View.OnClickListener listener) {
        // Inflating against the recycler's parent with attachToRoot false gives the view layout
        // params without attaching it; the adapter attaches it as header or footer.
        View view = getLayoutInflater().inflate(resId, (ViewGroup) mRecyclerView.getParent(), false);
        switch (resId) {
            case R.layout.head_order_goods_confirm:
                addressText = view.findViewById(R.id.head_tv_address);
                agreementCheck = view.findViewById(R.id.head_cb_agreement);
                agreementText = view.findViewById(R.id.head_tv_agreement);
                addressText.setOnClickListener(listener);
                agreementText.setOnClickListener(listener);
                // The picker is given addressText so that showAddressText can write the formatted
                // address into it.
                addressHelper = new CityPicker(mContext, addressText);
                break;
            case R.layout.foot_order_goods_confirm:
                integralText = view.findViewById(R.id.foot_cash_tv_integral);
                integralCheck = view.findViewById(R.id.foot_cash_cb_integral);
                // The activity is the listener, so toggling points use recomputes allPrice in
                // onCheckedChanged.
                integralCheck.setOnCheckedChangeListener(this);
                integralDeductText = view.findViewById(R.id.foot_cash_tv_integral_dikou);
                break;
        }
        return view;
    }


    private View.OnClickListener createClickListener() {
        return view -> {
            switch (view.getId()) {
                case R.id.head_tv_address:
                    // handleCommand reacts to an AddressBean payload, so an address chosen
                    // elsewhere updates addressId and this text.
                    ActivityNavigator.openAddress(mContext, 2);
                    break;
                case R.id.head_tv_agreement:
                    if (!TextUtils.isEmpty(title)) {
                        ActivityNavigator.openWebView(mContext, title, content);
                    }
                    break;
            }
        };
    }


    @Override
    @OnClick(R.id.btn)
    public void onViewClicked(View view) {
        // The fast-click guard returns before super.onViewClicked, so a double tap submits once.
        if (helper.isFastClick()) {
            return;
        }
        super.onViewClicked(view);
        switch (view.getId()) {
            case R.id.btn:
                // A null orderConfirm means no confirm reply has been parsed, so there is nothing
                // valid to submit.
                if (orderConfirm == null) {
                    DialogUtils.showShortToast(mContext, "无法连接到服务器(1,-1),\n请检查你的网络或稍后重试");
                    return;
                }
                if (!agreementCheck.isChecked()) {
                    DialogUtils.showShortToast(mContext, "请阅读并同意" + title);
                    return;
                }
                // Shows the loading dialog before the request is built and sent.
                showTipDialog(true);
                List<OrderInfoBean> list = new ArrayList<>();
                // Each type-0 row stands for one shop group and yields one OrderInfoBean. nm is
                // "1" when points are used and "0" otherwise.
                for (OrderConfirmBean.ListBean bean : adapter.getData()) {
                    if (bean.getType() == 0) {
                        OrderInfoBean infoBean = new OrderInfoBean();
                        infoBean.setIds(bean.getHeadfoot().getIds());
                        infoBean.setNm(integralCheck.isChecked() ? "1" : "0");
                        // goodsDetail is set only on the single-goods path, so cart orders send no
                        // num, transport, att or color.
                        if (goodsDetail != null) {
                            infoBean.setNum(goodsDetail.getNum());
                            infoBean.setTransport(goodsDetail.getPay() + "");
                            infoBean.setAtt(goodsDetail.getAtt() + "");
                            infoBean.setColor(goodsDetail.getColor() + "");
                        }
                        list.add(infoBean);
                    }
                }
                //备注
                List<String> edList = new ArrayList<>();
                // Type-2 rows hold the remark text typed for each group, collected in the same row
                // order as the type-0 rows.
                for (OrderConfirmBean.ListBean bean : adapter.getData()) {
                    if (bean.getType() == 2) {
                        edList.add(bean.getHeadfoot().getEditValue());
                    }
                }
                // Pairs the i-th group with the i-th remark. onDataReceived adds exactly one
                // type-0 and one type-2 row per group, so both lists have the same length. For
                // rows [0,1,1,2,0,1,2], both lists have 2 entries.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setRemark(edList.get(i));
                }
                // The JSON array of order beans is the submit payload; it is also logged under the
                // tag "info".
                String data = JsonUtils.toJson(list);
                LogUtils.logErrorWithTag("info", data);
                // The reply is handled in the "Orders/pay" branch of onDataReceived.
                sessionManager.submitPayment(mContext, orderType, addressId, data, this);
                break;
            case R.id.load_reload:
                // Repeats the confirm request for the current path.
                initData();
                break;
        }
    }


    @Override
    protected void initData() {
        // A GoodsDetailConfirmBean selects the single-goods path. Anything else is cast to String
        // as the cart id, and a non-String value would throw ClassCastException.
        Serializable object = getIntent().getExtras().getSerializable("obj");
        if (object instanceof GoodsDetailConfirmBean) {
            orderType = 0;
            goodsDetail = (GoodsDetailConfirmBean) object;
            // On the first call addressId is still 0. handleCommand re-sends this request with the
            // current id after login or real-name success.
            sessionManager.confirmGoods(mContext, goodsDetail.getPid(),
                    goodsDetail.getNum(),
                    goodsDetail.getPay(),
                    goodsDetail.getColor(),
                    goodsDetail.getAtt(),
                    addressId,
                    this);
        } else {
            orderType = 1;
            cartId = (String) getIntent().getExtras().getSerializable("obj");
            sessionManager.confirmCart(mContext, cartId, addressId, this);
        }
    }


    @Override
    protected void onDataReceived(JSONObject json, String url, String msg) {
        switch (url) {
            // Both confirm endpoints share the same reply parsing.
            case "Orders/caconfirm":
            case "Orders/gdconfirm":
                try {
                    // The agreement article is requested on every confirm reply, so title and
                    // content are refreshed each time.
                    sessionManager.getArticleInfo(mContext, "uxy", this);
                    orderConfirm = JsonUtils.fromJson(json.getString("data"), OrderConfirmBean.class);
                    // A null result leaves the previous rows and prices shown and keeps submitting
                    // blocked.
                    if (orderConfirm == null) {
                        return;
                    }
                    // A server-supplied address overrides any addressId chosen before.
                    if (orderConfirm.getAddress() != null) {
                        AddressBean addressBean = orderConfirm.getAddress();
                        addressId = addressBean.getId();
                        addressHelper.showAddressText(addressBean.getProvince(), addressBean.getCity(), addressBean.getArea(), addressBean.getAddress());
                    }
                    // priceall and cash must be numeric strings. parseDouble throws
                    // NumberFormatException otherwise, and this try only catches JSONException.
                    totalPrice = Double.parseDouble(orderConfirm.getPriceall());
                    integralCash = Double.parseDouble(orderConfirm.getCash());
                    integralText.setText("积分：" + orderConfirm.getCash());
                    // Example: priceall "100" and cash "30" show a deduction of ￥-30 and, when
                    // checked, 100 − 30 rounded to 2 places. With priceall "20" and cash "30", the
                    // deduction is capped at ￥-20 and the checked total is ￥0.
                    if (totalPrice > integralCash) {
                        integralDeductText.setText("￥-" + orderConfirm.getCash());
                        if (integralCheck.isChecked()) {
                            allPrice.setText("￥" + ArithmeticUtils.round(ArithmeticUtils.subtract2(totalPrice, integralCash), 2));
                        } else {
                            allPrice.setText("￥" + orderConfirm.getPriceall());
                        }
                    } else {
                        integralDeductText.setText("￥-" + orderConfirm.getPriceall());
                        allPrice.setText(integralCheck.isChecked() ? "￥0" : "￥" + orderConfirm.getPriceall());
                    }
                    // Flattens each group into a header row, one detail row per glist item, and a
                    // remark row that reuses the same group bean.
                    List<OrderConfirmBean.ListBean> dataList = new ArrayList<>();
                    // An empty or missing list leaves the adapter's existing rows untouched.
                    if (orderConfirm.getList() != null && orderConfirm.getList().size() > 0) {
                        for (OrderConfirmBean.ListBean bean1 : orderConfirm.getList()) {
                            OrderConfirmBean.ListBean bean = new OrderConfirmBean.ListBean(0);
                            bean.setHeadfoot(bean1);
                            dataList.add(bean);
                            for (OrderConfirmBean.ListBean.GlistBean data : bean1.getGlist()) {
                                OrderConfirmBean.ListBean bean2 = new OrderConfirmBean.ListBean(1);
                                bean2.setDetail(data);
                                dataList.add(bean2);
                            }
                            OrderConfirmBean.ListBean bean3 = new OrderConfirmBean.ListBean(2);
                            bean3.setHeadfoot(bean1);
                            dataList.add(bean3);
                        }
                        adapter.setNewData(dataList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "Orders/pay":
                try {
                    // State 0 posts a refresh and opens the pay-style screen with the returned
                    // list and the displayed total text, "￥" prefix included. Any other state
                    // calls PayHelper.pay(0).
                    if (json.getJSONObject("data").getInt("state") == 0) {
                        RxBusHelper.post("rx_refresh_mine");
                        ActivityNavigator.openSelectPayStyle(mContext, json.getJSONObject("data").getString("list"), allPrice.getText().toString());
                    } else {
                        new PayHelper(mContext).pay(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // These posts and finish run after either branch, even when the JSON read above
                // failed.
                RxBusHelper.post("rx_shopping_index");
                RxBusHelper.post("rx_shopping_refresh");
                finish();
                break;
            case "Article/getinfo":
                try {
                    title = json.getJSONObject("data").getString("title");
                    content = json.getJSONObject("data").getString("content");
                    // The title is shown wrapped in 《》. The same title is used in the "please
                    // agree" toast.
                    agreementText.setText("《" + title + "》");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    @Override
    protected void handleCommand(ResponseBean bus) {
        // An AddressBean payload is applied whatever the command is, but it sends no new confirm
        // request by itself.
        if (bus.getPayload() instanceof AddressBean) {
            AddressBean bean = (AddressBean) bus.getPayload();
            addressId = bean.getId();
            addressHelper.showAddressText(bean.getProvince(), bean.getCity(), bean.getArea(), bean.getAddress());
        }
        switch (bus.getCommand()) {
            case "rx_login_success":
            case "rx_real_name_success":
                // A non-null goodsDetail marks the single-goods path; otherwise the cart id is
                // re-sent. Both use the current addressId.
                if (goodsDetail != null) {
                    sessionManager.confirmGoods(mContext, goodsDetail.getPid(),
                            goodsDetail.getNum(),
                            goodsDetail.getPay(),
                            goodsDetail.getColor(),
                            goodsDetail.getAtt(),
                            addressId,
                            this);
                } else {
                    sessionManager.confirmCart(mContext, cartId, addressId, this);
                }
                break;
            case "rx_real_name_error":
                // A failed real-name check closes the screen without confirming.
                finish();
                break;
        }
    }


    /**
     * This must match the price rules in onDataReceived. Unchecking shows orderConfirm's total, so
     * it leaves the price as it is until a confirm response has been parsed.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Before any confirm reply both fields are 0.0, so 0 > 0 is false and checking the box
            // shows ￥0.
            if (totalPrice > integralCash) {
                allPrice.setText("￥" + ArithmeticUtils.round(ArithmeticUtils.subtract2(totalPrice, integralCash), 2));
            } else {
                allPrice.setText("￥0");
            }
        } else if (orderConfirm != null) {
            allPrice.setText("￥" + orderConfirm.getPriceall());
        }
    }
}
