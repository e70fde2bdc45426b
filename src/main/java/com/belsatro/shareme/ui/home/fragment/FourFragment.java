/*
 * Shows the user's "mine" page: avatar, name, address, four order-count badges, an agent label and
 * a list of menu rows. initViews fills the header from the cached user so it has content before
 * any reply, and initData requests fresh user info and order counts. Both replies, plus the avatar
 * upload reply, arrive in onDataLoaded, which picks the fields to update by API name. Being shown
 * again, the reload action and the login, real-name and refresh events all repeat the same pair of
 * requests. onViewClicked maps each row to a screen, an order tab, a toast or the avatar picker.
 */
package com.belsatro.shareme.ui.home.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseFragment;
import com.belsatro.shareme.bean.OrderNumBean;
import com.belsatro.shareme.cache.UserCacheManager;
import com.belsatro.shareme.event.ResponseBean;
import com.belsatro.shareme.ui.mine.AboutWeActivity;
import com.belsatro.shareme.ui.mine.AfterSalesActivity;
import com.belsatro.shareme.ui.mine.AgentToApplyActivity;
import com.belsatro.shareme.ui.mine.AngentAuditActivity;
import com.belsatro.shareme.ui.mine.AngentCenterActivity;
import com.belsatro.shareme.ui.mine.AttentionBrandListActivity;
import com.belsatro.shareme.ui.mine.ContactClientActivity;
import com.belsatro.shareme.ui.mine.FootprintActivity;
import com.belsatro.shareme.ui.mine.MemberActivity;
import com.belsatro.shareme.ui.mine.MessageCencerActivity;
import com.belsatro.shareme.ui.mine.MyLoveActivity;
import com.belsatro.shareme.ui.mine.RealNameActivity;
import com.belsatro.shareme.ui.mine.SetActivity;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.DialogUtils;
import com.belsatro.shareme.utils.ImageLoader;
import com.belsatro.shareme.utils.JsonUtils;
import com.belsatro.shareme.utils.PhotoPickerHelper;
import com.belsatro.shareme.utils.StorageUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class FourFragment extends BaseFragment {

    /**
     * The avatar is also clickable; tapping it opens the photo picker, and the picked image
     * replaces it before the upload finishes.
     */
    @Bind(R.id.four_head)
    ImageView fourHead;
    @Bind(R.id.four_name)
    TextView fourName;
    @Bind(R.id.four_lever)
    TextView fourLever;
    @Bind(R.id.four_address)
    TextView fourAddress;
    /**
     * Each badge is shown only when its count is above zero and is hidden otherwise.
     */
    @Bind(R.id.four_tv_wait_pay)
    TextView fourTvWaitPay;
    @Bind(R.id.four_tv_wait_shipments)
    TextView fourTvWaitShipments;
    @Bind(R.id.four_tv_wait_receive)
    TextView fourTvWaitReceive;
    @Bind(R.id.four_tv_wait_evaluate)
    TextView fourTvWaitEvaluate;
    /**
     * Reads 代理中心 when the user is an agent and 代理申请 otherwise, set after user info loads.
     */
    @Bind(R.id.tv_angent_apply)
    TextView tvAngentApply;

    /*装载选择图片的辅助类 */
    private PhotoPickerHelper imagePicker;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_four;
    }

    @Override
    protected boolean isLoadingState() {
        return true;
    }

    /**
     * The picker is created here, so avatar clicks and onActivityResult rely on initViews having
     * run before them.
     */
    @Override
    protected void initViews() {
        imagePicker = new PhotoPickerHelper(mContext, true);
        fourName.setText(getUser().getName());
        fourAddress.setText(getUser().getAddress());
        ImageLoader.loadAvatar(mContext, fourHead, getUser().getImg());
    }

    /**
     * The two requests are independent and may reply in either order; each reply case touches only
     * its own views.
     */
    @Override
    protected void initData() {
        manager.getUserInfo(mContext, this);
        manager.getOrderCount(mContext, this);
    }

    @Override
    protected void onDataLoaded(JSONObject result, String apiName, String msg) {
        try {
            switch (apiName) {
                case "Orders/onum":
                    // The counts come from the "data" string of the reply, parsed into
                    // OrderNumBean: pay is waiting payment, sent is waiting shipment, get is
                    // waiting receipt, ping is waiting evaluation.
                    OrderNumBean beans = JsonUtils.fromJson(result.getString("data"), OrderNumBean.class);
                    // The count is concatenated with "" because setText(int) would read the number
                    // as a string resource id. Example: pay = 3 sets the text to "3" and shows the
                    // badge; pay = 0 makes it INVISIBLE, so it keeps its layout space.
                    if (beans.getPay() > 0) {
                        fourTvWaitPay.setText(beans.getPay() + "");
                        fourTvWaitPay.setVisibility(View.VISIBLE);
                    } else
                        fourTvWaitPay.setVisibility(View.INVISIBLE);
                    if (beans.getSent() > 0) {
                        fourTvWaitShipments.setText(beans.getSent() + "");
                        fourTvWaitShipments.setVisibility(View.VISIBLE);
                    } else
                        fourTvWaitShipments.setVisibility(View.INVISIBLE);
                    if (beans.getSent() > 0) {
                        fourTvWaitShipments.setText(beans.getSent() + "");
                        fourTvWaitShipments.setVisibility(View.VISIBLE);
                    } else
                        fourTvWaitShipments.setVisibility(View.INVISIBLE);
                    if (beans.getGet() > 0) {
                        fourTvWaitReceive.setText(beans.getGet() + "");
                        fourTvWaitReceive.setVisibility(View.VISIBLE);
                    } else
                        fourTvWaitReceive.setVisibility(View.INVISIBLE);
                    if (beans.getPing() > 0) {
                        fourTvWaitEvaluate.setText(beans.getPing() + "");
                        fourTvWaitEvaluate.setVisibility(View.VISIBLE);
                    } else
                        fourTvWaitEvaluate.setVisibility(View.INVISIBLE);
                    break;
                case "User/getinfo":
                    // The raw data JSON is written to the user cache first, so the getUser() calls
                    // below read the new values and not the older ones from initViews.
                    UserCacheManager.saveUserBean(mContext, result.getString("data"));
                    fourName.setText(getUser().getName());
                    fourAddress.setText(getUser().getAddress());
                    ImageLoader.loadAvatar(mContext, fourHead, getUser().getImg());
                    // Only agent == 1 gets the center label; 0 and any other value get the apply
                    // label.
                    if (getUser().getAgent() == 1) {
                        tvAngentApply.setText("代理中心");
                    } else {
                        tvAngentApply.setText("代理申请");
                    }
                    break;
                case "User/uppic"://上传头像回调
                    //删除照片缓存目录
                    StorageUtils.createOrClearDir(StorageUtils.tempPicDirName);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.four_head, R.id.four_ll_msg, R.id.four_ll_attention_brand, R.id.four_ll_wait_pay,
            R.id.four_ll_wait_shipments, R.id.four_ll_wait_receive, R.id.four_ll_wait_evaluate,
            R.id.four_ll_all_order, R.id.four_ll_aftersafe, R.id.four_ll_my_love, R.id.four_ll_footprint,
            R.id.four_ll_real_name, R.id.four_ll_get_address, R.id.four_ll_set, R.id.four_ll_vip,
            R.id.four_ll_allpy, R.id.ll_Official, R.id.ll_service, R.id.ll_about_us})
    public void onViewClicked(View view) {
        Class<?> targetClass = null;
        switch (view.getId()) {
            case R.id.four_head://头像
                // The picker calls back with a file path: the avatar shows the local file at once,
                // then a dialog is shown and the file is uploaded, with the reply handled under
                // "User/uppic".
                imagePicker.showPopupWindow(path -> {
                    ImageLoader.loadImage(mContext, fourHead, new File(path));
                    showDialog(false);
                    manager.uploadUserPic(mContext, new File(path), this);
                });
                break;
            case R.id.four_ll_msg://消息中心
                targetClass = MessageCencerActivity.class;
                break;
            case R.id.four_ll_attention_brand://关注品牌
                targetClass = AttentionBrandListActivity.class;
                break;
            // The order screen takes a tab index: 0 for all orders, 1 waiting payment, 2 waiting
            // shipment, 3 waiting receipt, 4 waiting evaluation.
            case R.id.four_ll_wait_pay://待付款
                ActivityNavigator.openOrder(mContext, 1);
                break;
            case R.id.four_ll_wait_shipments://待发货
                ActivityNavigator.openOrder(mContext, 2);
                break;
            case R.id.four_ll_wait_receive://待收货
                ActivityNavigator.openOrder(mContext, 3);
                break;
            case R.id.four_ll_wait_evaluate://待评价
                ActivityNavigator.openOrder(mContext, 4);
                break;
            case R.id.four_ll_all_order://我的订单
                ActivityNavigator.openOrder(mContext, 0);
                break;
            case R.id.four_ll_aftersafe://售后
                targetClass = AfterSalesActivity.class;
                break;
            case R.id.four_ll_my_love://我的心愿单
                targetClass = MyLoveActivity.class;
                break;
            case R.id.four_ll_footprint://我的足迹
                targetClass = FootprintActivity.class;
                break;
            case R.id.four_ll_real_name://我的实名认证
                // realname 0 opens the verification form, 2 shows the under-review toast, and any
                // other value, such as 1, shows the passed toast with no navigation.
                if (getUser().getRealname() == 0) {
                    targetClass = RealNameActivity.class;
                } else if (getUser().getRealname() == 2) {
                    DialogUtils.showShortToast(mContext, "实名认证审核中");
                } else {
                    DialogUtils.showShortToast(mContext, "实名认证已通过");
                }
                break;
            case R.id.four_ll_get_address://收货地址
                // The address screen is opened with argument 1 through ActivityNavigator, not
                // through targetClass.
                ActivityNavigator.openAddress(mContext, 1);
                break;
            case R.id.four_ll_set://设置
                targetClass = SetActivity.class;
                break;
            case R.id.four_ll_vip://会员中心
                targetClass = MemberActivity.class;
                break;
            case R.id.four_ll_allpy://代理中心
                // agent 1 with member 1 or 2 opens the agent center; agent 1 with any other member
                // value, such as 0 or 3, only shows a toast; agent 0 opens the audit screen; any
                // other agent value opens the application screen.
                if (getUser().getAgent() == 1) {//是
                    if (getUser().getMember() != 1
                            && getUser().getMember() != 2)
                        DialogUtils.showShortToast(mContext, "无法进入代理中心");
                    else
                        targetClass = AngentCenterActivity.class;
                } else if (getUser().getAgent() == 0) {
                    targetClass = AngentAuditActivity.class;
                } else {
                    targetClass = AgentToApplyActivity.class;
                }
                break;
            case R.id.ll_Official://官方平台
                ActivityNavigator.openWeChatProfile(mContext);
                break;
            case R.id.ll_service://客户服务
                targetClass = ContactClientActivity.class;
                break;
            case R.id.ll_about_us://关于我们
                targetClass = AboutWeActivity.class;
                break;
            case R.id.load_reload://重新加载
                manager.getUserInfo(mContext, this);
                manager.getOrderCount(mContext, this);
                break;
        }
        if (targetClass != null)
            ActivityNavigator.openActivity(mContext, targetClass);
    }

    @Override
    protected void onLoginEvent(ResponseBean bean) {
        switch (bean.getCommand()) {
            case "rx_login_success":
            case "rx_real_name_success":
            case "rx_refresh_mine":
                manager.getUserInfo(mContext, this);
                manager.getOrderCount(mContext, this);
                break;
        }
    }

    /**
     * 相机选择图片页面返回
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker is handed the camera or gallery result first, so the picked photo reaches its
        // callback before the base class sees the result.
        imagePicker.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * fragment顯示 隱藏
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only when the page becomes visible: the loading animation is shown and both requests are
        // repeated, so changes made while it was hidden appear.
        if (!hidden){
            showLoadingGif();
            manager.getUserInfo(mContext, this);
            manager.getOrderCount(mContext, this);
        }
    }

    /**
     * 重新加载
     */
    @Override
    public void onViewClicked() {
        // This no-argument overload is the reload action called through the base class; it is
        // separate from the row handler that takes a View, and it repeats both requests.
        super.onViewClicked();
        manager.getUserInfo(mContext, this);
        manager.getOrderCount(mContext, this);
    }
}
