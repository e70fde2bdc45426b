/*
 * Screen where the user fills in a shipping number for an order. initData reads the order id and
 * requests its shipping info. The "Orders/jhinfo" reply fills the goods and contact views.
 * Submitting sends the typed number with the same id. The "Orders/jhodd" reply shows the returned
 * tips, posts "rx_aftersafes_list" and closes the screen.
 */
package com.belsatro.shareme.ui.mine;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.bean.WriteSnBean;
import com.belsatro.shareme.event.RxBusHelper;
import com.belsatro.shareme.utils.DialogUtils;
import com.belsatro.shareme.utils.ImageLoader;
import com.belsatro.shareme.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写单号
 */
public class WriteSnActivity extends BaseActivity {

    /**
     * Set once in initData and reused by the submit request, so both calls refer to the same
     * order.
     */
    private int id;

    @Bind(R.id.img_goods)
    ImageView imgGoods;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_num)
    TextView tvNum;
    @Bind(R.id.apply_num)
    TextView applyNum;
    @Bind(R.id.head_name)
    TextView headName;
    @Bind(R.id.head_phone)
    TextView headPhone;
    @Bind(R.id.head_address)
    TextView headAddress;
    @Bind(R.id.et_sn)
    EditText etSn;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_write_sn;
    }

    @Override
    protected String getTitleText() {
        return "填写单号";
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        // Unboxing the "obj" extra throws if it is absent or null, and the cast fails if it is not
        // an Integer.
        id = (Integer) getIntent().getExtras().getSerializable("obj");
        sessionManager.getShippingInfo(mContext,id, this);
    }

    @Override
    protected void onDataReceived(JSONObject data, String command, String tips) {
        switch (command) {
            case "Orders/jhinfo":
                try {
                    // If "data" is missing, the JSONException is only printed and the views stay
                    // empty.
                    WriteSnBean bean = JsonUtils.fromJson(data.getString("data"), WriteSnBean.class);
                    ImageLoader.loadImage(mContext, imgGoods, bean.getImg());
                    tvTitle.setText(bean.getName());
                    // The price is shown after a fullwidth yen sign with no formatting of its own.
                    tvPrice.setText("￥" + bean.getPrice());
                    tvNum.setText(bean.getNum());
                    applyNum.setText(bean.getRnum());

                    headName.setText(bean.getPname());
                    headPhone.setText(bean.getPtel());
                    headAddress.setText(bean.getPaddr());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // On success the list screen is told to refresh through the bus before this screen
            // finishes.
            case "Orders/jhodd":
                DialogUtils.showShortToast(mContext, tips);
                RxBusHelper.post("rx_aftersafes_list");
                finish();
                break;
        }
    }

    @Override
    protected boolean shouldShowLoading() {
        return false;
    }

    @OnClick(R.id.btn)
    public void onViewClicked() {
        // The tip dialog is shown before the request, and the typed text is sent as it is,
        // including an empty string.
        showTipDialog(true);
        sessionManager.setShippingNumber(mContext,id, etSn.getText().toString(), this);

    }
}
