/*
 * Runs a points withdrawal screen for one of two sources, chosen by the code extra: 0 uses the
 * account endpoints and any other value uses the company endpoints. initData reads the intent
 * extras, requests the cash info and the first history page, and sets a load-more listener that
 * fetches later pages. onDataReceived fills the header texts and replaces or appends history pages
 * while advancing pageIndex. After a withdrawal it posts refresh events on the RxBus and shows a
 * success dialog. The button sends the typed amount, together with type and openId, to the
 * matching withdraw endpoint.
 */
package com.belsatro.shareme.ui.roll;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.belsatro.shareme.R;
import com.belsatro.shareme.adapter.WithdrawAdapter;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.bean.CashinfoBean;
import com.belsatro.shareme.bean.WithdrawBean;
import com.belsatro.shareme.event.RxBusHelper;
import com.belsatro.shareme.utils.AppManager;
import com.belsatro.shareme.utils.DialogUtils;
import com.belsatro.shareme.utils.JsonUtils;
import com.belsatro.shareme.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawActivity extends BaseActivity {
    @Override
    protected String getTitleText() {
        return "提现";
    }

    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.head_used)
    TextView headUsed; //当前可提现积分
    @Bind(R.id.head_et_withdraw)
    EditText headEtWithdraw; //提现积分
    @Bind(R.id.head_shouxufei)
    TextView headShouxufei; //手续费
    @Bind(R.id.head_hint)
    TextView headHint; //提示
    /**
     * type is passed unchanged to the withdraw request; code selects the account (0) or company
     * (any other value) endpoints.
     */
    private int type;
    private int code;
    private WithdrawAdapter withdrawAdapter;
    /**
     * This is the 1-based number of the next history page to fetch. It grows only after a
     * non-empty page arrives.
     */
    private int pageIndex = 1;
    private String openId;

    @Override
    protected void initViews() {
        withdrawAdapter = new WithdrawAdapter(new ArrayList<>());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(withdrawAdapter);
        // The empty view appears whenever the adapter holds no items, for example when the first
        // page comes back empty.
        withdrawAdapter.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.layout_empty, null));
    }

    @Override
    protected void initData() {
        // getExtras must not be null. A missing int extra reads as 0, so without a code extra the
        // account endpoints are used.
        type = getIntent().getExtras().getInt("type");
        code = getIntent().getExtras().getInt("code");
        openId = getIntent().getExtras().getString("openid");
        LogUtils.logErrorWithTag("userId", openId);
        // The info request and the first-page list request go out together. Their replies may
        // arrive in either order, since each is handled by its url.
        if (code == 0) {
            sessionManager.getAccountCashInfo(mContext, this);
            sessionManager.getAccountCashList(mContext, pageIndex, this);
        } else {
            sessionManager.getCompanyCashInfo(mContext, this);
            sessionManager.getCompanyCashList(mContext, pageIndex, this);
        }
        // pageIndex already points at the next page after each successful load
        withdrawAdapter.setOnLoadMoreListener(() -> {
            if (code == 0) {
                sessionManager.getAccountCashList(mContext, pageIndex, this);
            } else {
                sessionManager.getCompanyCashList(mContext, pageIndex, this);
            }
        }, mRecyclerView);
    }

    @Override
    protected void onDataReceived(JSONObject res, String url, String ts) {

        // Each case covers both the Account and Company paths, so both sources share the same
        // parsing.
        switch (url) {
            default:
                break;
            case "Account/cashinfo":
            case "Company/cashinfo":
                try {
                    // The header takes cash, the service fee percentage and the exchange rate from
                    // the info reply; for example, a service value of 5 shows the fee line with
                    // 5%.
                    CashinfoBean data = JsonUtils.fromJson(res.getString("data"), CashinfoBean.class);
                    headUsed.setText("当前可提现积分：" + data.getCash());
                    headShouxufei.setText("*提现积分将收取" + data.getService() + "%手续费");
                    headHint.setText("*1积分=人民币" + data.getExchange() + "元");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "Account/cashlist":
            case "Company/cashlist":
                try {
                    List<WithdrawBean> data = JsonUtils.fromJsonList(res.getJSONObject("data").getString("list"), WithdrawBean.class);
                    // Example trace: page 1 with 10 items replaces the data, may turn off
                    // load-more when the items don't fill the view, and moves pageIndex to 2. Page
                    // 2 with items appends and completes load-more, moving pageIndex to 3. An
                    // empty page 3 ends load-more and pageIndex stays 3.
                    if (data.size() > 0) {
                        if (pageIndex == 1) {
                            withdrawAdapter.replaceData(data);
                            withdrawAdapter.disableLoadMoreIfNotFullPage();
                        } else {
                            withdrawAdapter.addData(data);
                            withdrawAdapter.loadMoreComplete();
                        }
                        pageIndex++;
                    } else {
                        if (pageIndex == 1) {
                            // An empty first page sets an empty list, so the empty view shows.
                            withdrawAdapter.setNewData(data);
                        } else {
                            withdrawAdapter.loadMoreEnd();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // pageIndex is not advanced on a parse failure, so the next load-more asks for
                    // the same page again.
                    withdrawAdapter.loadMoreFail();
                }
                break;
            case "Account/cash":
            case "Company/cash":
                try {
                    // The three events are posted before the reply is parsed, so they still go out
                    // if the data fields are missing and the dialog fails.
                    RxBusHelper.post("rx_refresh_angent_center");
                    RxBusHelper.post("rx_refresh_roll");
                    RxBusHelper.post("rx_refresh_sign");
                    // The dialog shows the info and time values from the reply; its button closes
                    // WithdrawActivity and WithdrawTypeActivity together.
                    DialogUtils.showPaySuccessDialog(mContext, res.getJSONObject("data").getString("info"), res.getJSONObject("data").getString("time"), v ->
                            AppManager.getInstance().finishActivitiesByClass(WithdrawActivity.class, WithdrawTypeActivity.class));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected boolean shouldShowLoading() {
        return false;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_withdraw;
    }

    @OnClick(R.id.head_btn)
    public void onViewClicked() {
        // Only emptiness is checked here; the raw text is sent with no numeric or range check.
        if (TextUtils.isEmpty(headEtWithdraw.getText().toString())) {
            DialogUtils.showShortToast(mContext, "请输入想要提现的积分");
            return;
        }
        // The reply comes back under "Account/cash" or "Company/cash", depending on code.
        if (code == 0) {
            sessionManager.withdrawAccountCash(mContext, type, openId, headEtWithdraw.getText().toString(), this);
        } else {
            sessionManager.withdrawCompanyCash(mContext, type, openId, headEtWithdraw.getText().toString(), this);
        }
    }
}
