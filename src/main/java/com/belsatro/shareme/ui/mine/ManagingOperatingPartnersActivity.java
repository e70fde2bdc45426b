/*
 * Lists the user's operating partners and lets the user invite a new partner by phone number or
 * delete an existing one. Each request goes through sessionManager with this activity as the
 * callback. onDataReceived tells the replies apart by api name: Company/merlist fills the list,
 * while Company/addmer and Company/delmer show the server message and fetch the list again. The
 * list is also requested again on the login-success bus command and in onViewClicked.
 */
package com.belsatro.shareme.ui.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Bind;

import com.belsatro.shareme.R;
import com.belsatro.shareme.adapter.ManagingOperatingPartnersAdapter;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.bean.ConpanyBean;
import com.belsatro.shareme.event.ResponseBean;
import com.belsatro.shareme.utils.DialogUtils;
import com.belsatro.shareme.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ManagingOperatingPartnersActivity extends BaseActivity {
    private ManagingOperatingPartnersAdapter partnersAdapter;
    /**
     * Set when the header layout is inflated. The invite listener reads it, so the header must be
     * created before any invite click.
     */
    private EditText phoneEditText;

    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_managing_operating_partners;
    }

    @Override
    protected String getTitleText() {
        return "管理运营合伙人";
    }

    @Override
    protected void initViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        partnersAdapter = new ManagingOperatingPartnersAdapter(new ArrayList());
        mRecyclerView.setAdapter(partnersAdapter);
        // The header and the footer are both built by createHeaderView with an invite listener,
        // but only the header layout attaches it to a button; the footer gets no listeners.
        partnersAdapter.addHeaderView(createHeaderView(R.layout.head_managing_operating_partners, createInviteClickListener()));
        partnersAdapter.addFooterView(createHeaderView(R.layout.foot_managing_operating_partners, createInviteClickListener()));

        partnersAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The dialog reference is kept so that the button listener can dismiss it before
            // acting, whichever button was pressed.
            dialog = DialogUtils.showHintDialog(mContext, R.mipmap.icon_hit_cry, "确认删除该合伙人？", "删除", "取消", view1 -> {
                dialog.dismiss();
                switch (view1.getId()) {
                    // Only the confirm button deletes. Any other id just closes the dialog. The
                    // partner id comes from the adapter position captured when the row's child
                    // view was tapped.
                    case R.id.btn_confire:
                        showTipDialog(true);
                        // The delete response shows a toast and reloads the list.
                        sessionManager.deleteMerchant(mContext, ((ConpanyBean) partnersAdapter.getData().get(position)).getId(), this);
                        break;
                    default:
                        break;
                }
            });
        });
    }

    @Override
    protected void initData() {
        sessionManager.getMerchantList(mContext, this);
    }

    @Override
    protected void onDataReceived(JSONObject object, String api, String msg) {
        switch (api) {
            case "Company/merlist":
                try {
                    // The list sits under data.list as a string. replaceData swaps in the whole
                    // list, so a reload never duplicates rows.
                    List<ConpanyBean> conpanyBeans = JsonUtils.fromJsonList(object.getJSONObject("data").getString("list"), ConpanyBean.class);
                    partnersAdapter.replaceData(conpanyBeans);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Add and delete share one path: the list is fetched again from the server instead of
            // being edited locally.
            case "Company/delmer":
            case "Company/addmer":
                DialogUtils.showShortToast(mContext, msg);
                sessionManager.getMerchantList(mContext, this);
                break;

            default:
                break;
        }
    }

    private View createHeaderView(int layoutId, View.OnClickListener clickListener) {
        View headerView = getLayoutInflater().inflate(layoutId, (ViewGroup) mRecyclerView.getParent(), false);
        // One inflater serves both the header and the footer. Only the header layout has the phone
        // field and the send button that need wiring.
        switch (layoutId) {
            case R.layout.head_managing_operating_partners:
                phoneEditText = headerView.findViewById(R.id.item_et_phone);
                headerView.findViewById(R.id.item_btn_send).setOnClickListener(clickListener);
                break;
            case R.layout.foot_managing_operating_partners:
                break;
            default:
                break;
        }
        return headerView;
    }

    private View.OnClickListener createInviteClickListener() {
        return view -> {
            // An empty phone field stops here with a toast before any request is sent; no other
            // check on the number is made.
            if (TextUtils.isEmpty(phoneEditText.getText().toString())) {
                DialogUtils.showShortToast(mContext, "请填写被邀请用户的手机号码");
                return;
            }
            showTipDialog(true);
            sessionManager.addMerchant(mContext, phoneEditText.getText().toString(), this);
        };
    }

    @Override
    protected void handleCommand(ResponseBean bean) {
        super.handleCommand(bean);
        // After an rx_login_success command, the partner list is requested again.
        if (bean.getCommand().equals("rx_login_success")) {
            sessionManager.getMerchantList(mContext, this);
        }
    }

    @Override
    public void onViewClicked(View view) {
        super.onViewClicked(view);
        // Each click handled here reloads the partner list after the base handling has run.
        sessionManager.getMerchantList(mContext, this);
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }
}
