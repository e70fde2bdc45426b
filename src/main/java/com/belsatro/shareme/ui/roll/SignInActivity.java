/*
 * Runs a daily location-based sign-in screen and, in a second mode, lets the user set the sign-in
 * location to the current position. The mode lives in code: shouldShowLoading sets it from the
 * intent extra "obj" (Integer gives 0, String gives 1), and getTitleText and initData read it
 * after that. In mode 0, initData requests the map list, and onDataReceived turns the reply into
 * markers, circles and signList, then asks for location permission. Once permission is granted,
 * LocationClient feeds LocationReceiver, which picks the nearest point in signList, compares its
 * distance with signRange and enables or disables the sign button. A tap on that button sends the
 * nearest point's id to the server. In mode 1, the permission request comes straight from
 * initData, and the title's right button saves the last position through setCompanyMap.
 */
package com.belsatro.shareme.ui.roll;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.bean.SignBean;
import com.belsatro.shareme.event.ResponseBean;
import com.belsatro.shareme.event.RxBusHelper;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.DateUtils;
import com.belsatro.shareme.utils.DialogUtils;
import com.belsatro.shareme.utils.JsonUtils;
import com.belsatro.shareme.utils.MapUtils;
import com.belsatro.shareme.view.MyButton;
import com.belsatro.shareme.view.MyLinearLayout;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@RuntimePermissions
public class SignInActivity extends BaseActivity {

    @Bind(R.id.btn)
    MyButton btn;
    @Bind(R.id.signTime)
    TextView signTime;
    @Bind(R.id.imgSign)
    ImageView imgSign;
    @Bind(R.id.tvSign)
    TextView tvSign;
    @Bind(R.id.tvSignHint)
    TextView tvSignHint;
    @Bind(R.id.ll_sign_bg)
    LinearLayout llSignBg;
    @Bind(R.id.btnSign)
    MyLinearLayout btnSign;
    @Bind(R.id.addressSign)
    TextView addressSign;
    @Bind(R.id.textmapview)
    TextureMapView mMapView;
    /**
     * Taken from mMapView in initViews; every marker, circle and location dot is drawn on it.
     */
    private BaiduMap baiduMap;

    /**
     * Sign-in radius from the map-list reply; it is compared directly with MapUtils.getDistance
     * results in LocationReceiver.
     */
    private double signRange;

    /**
     * Created with the activity and registered with locationClient in initViews.
     */
    public SignInActivity.LocationReceiver locationReceiver = new SignInActivity.LocationReceiver();

    //经纬度范围内的集合
    private List<SignBean.ListBean> signList = new ArrayList<>();


    /**
     * Written only when signList is empty, which is always the case in mode 1; setCompanyMap sends
     * these values together with mAddress.
     */
    private double currentLatitude = 0;
    private double currentLongitude = 0;
    private String mAddress;

    /**
     * Index into signList of the point closest to the last fix; the sign request uses that point's
     * id.
     */
    private int nearestIndex = 0;
    //0->签到；1->编辑签到地点；
    private int code = 0;
    /**
     * Sign state from the server. 1 shows the signed-in layout and makes btn open the share
     * screen. Distance matching in LocationReceiver only runs while it is 0.
     */
    private int type;
    /**
     * Credit amount as text, inserted into the success hint.
     */
    private String money;
    /**
     * Stays true until the first fix that is not one of the two error types. While it is true, the
     * sign button and the title's right button only show a toast, and the permission request in
     * onDataReceived is still made.
     */
    private boolean locating = true;
    /**
     * Marks an outstanding sign request so that onFailure re-enables the sign button only for that
     * request.
     */
    private boolean signing = false;

    private LocationClient locationClient;
    @Bind(R.id.fl_map)
    FrameLayout flMap;
    @Bind(R.id.ll_area)
    LinearLayout llArea;
    @Bind(R.id.ll_bankcard)
    LinearLayout llBankcard;
    @Bind(R.id.tv_limit_price)
    TextView tvLimitPrice;
    @Bind(R.id.tv_add_up_price)
    TextView tvAddUpPrice;
    @Bind(R.id.tv_add_up_people)
    TextView tvAddUpPeople;


    @Override
    protected boolean shouldShowLoading() {
        // Any other extra type leaves code at its default of 0, which means sign-in mode.
        Serializable serializable = getIntent().getExtras().getSerializable("obj");
        if (serializable instanceof Integer) {
            code = 0;
        }

        if (serializable instanceof String) {
            code = 1;
            String str = (String) serializable;
            // In edit mode the passed address string is shown right away.
            addressSign.setText(str);
        }
        if (code == 0) {
            // Mode 0 returns true, mode 1 returns false.
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_sign_in;
    }

    @Override
    protected String getTitleText() {
        // Sets both the right-hand title button text and the title from code, which
        // shouldShowLoading must already have set.
        if (code == 0) {
            setRightText("规则");
            return "签到";
        } else {
            setRightText("确认");
            return "编辑签到地点";
        }
    }

    @Override
    protected void initViews() {
        baiduMap = mMapView.getMap();
        try {
            // The map view's child at index 1 is hidden only when it is an ImageView or
            // ZoomControls; any exception is just printed, so map setup continues.
            View child = mMapView.getChildAt(1);
            if (child != null
                    && (child instanceof ImageView || child instanceof ZoomControls)) {
                child.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 定位初始化
        locationClient = new LocationClient(this);
        // The listener is registered before locating starts; startLocating only calls start() on
        // this client.
        locationClient.registerLocationListener(locationReceiver);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        // Fixes are returned as bd09ll latitude/longitude pairs, which are placed straight into
        // LatLng for the map.
        option.setCoorType("bd09ll");// 设置坐标类型
        option.setIsNeedAddress(true);//设置获取实时地址
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 30000 ms between periodic location updates, so LocationReceiver keeps running after the
        // first fix.
        option.setScanSpan(30000);
        option.setAddrType("all");
        locationClient.setLocOption(option);
        // NORMAL mode with direction enabled and a null marker, so the map's default location icon
        // is used.
        com.baidu.mapapi.map.MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        baiduMap.setMyLocationConfiguration(
                new MyLocationConfiguration(mCurrentMode, true, null));
        mMapView.showZoomControls(false);//隐藏缩放控件
        baiduMap.getUiSettings().setCompassEnabled(true);//指南针
        // Turns on the location layer so that setMyLocationData in LocationReceiver draws the dot.
        baiduMap.setMyLocationEnabled(true);
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void initData() {
        signTime.setText(DateUtils.getYear() + "-" + DateUtils.getMonth() + "-" + DateUtils.getDay());

        if (code == 0) {
            // The reply arrives in onDataReceived under "User/maplist".
            sessionManager.getMapList(mContext, this);
        } else {
            imgSign.setImageResource(R.mipmap.icon_edit_sign);
            btn.setText("手动设置签到地点");
            tvSign.setText("定位");
            tvSignHint.setText("定位当前位置为签到地点");
            // In edit mode the sign button stays disabled; the title's right button saves the
            // location instead.
            btnSign.setTouch(false);
            //定位权限
            SignInPermissionHelper.requestSignInPermission(this);
        }

    }

    /**
     * Kept in a field so the dialog's own button lambda can dismiss it.
     */
    private Dialog hintDialog;

    @Override
    protected void onDataReceived(JSONObject jsonObject, String url, String tag) {
        // Each case matches the endpoint name of one sessionManager request made by this screen.
        switch (url) {
            case "User/maplist":
                try {
                    SignBean signBean = JsonUtils.fromJson(jsonObject.getString("data"), SignBean.class);
                    // A reply that does not parse into a SignBean closes the screen.
                    if (null == signBean) {
                        finish();
                        return;
                    }
                    signRange = signBean.getRange();
                    type = signBean.getType();
                    money = signBean.getCredit();
                    // Already signed in: shows the success layout, hides the map and area, and
                    // shows the bank-card block.
                    if (type == 1) {
                        imgSign.setImageResource(R.mipmap.icon_sign_end);
                        tvSign.setTextColor(getResources().getColor(R.color.sign_success));
                        llSignBg.setBackgroundColor(getResources().getColor(R.color.sign_success));
                        tvSign.setText("签到成功");
                        tvSignHint.setText("签到成功！" + money + "元提现额度已入账！");
                        btn.setText("邀请好友");
                        flMap.setVisibility(View.GONE);
                        llArea.setVisibility(View.GONE);
                        llBankcard.setVisibility(View.VISIBLE);
                        btnSign.setTouch(false);
                    } else {
                        btnSign.setTouch(true);
                    }
                    tvLimitPrice.setText(signBean.getCash());
                    tvAddUpPrice.setText(signBean.getCashall());
                    tvAddUpPeople.setText(signBean.getShare());

                    //赋值到Intent中进入另外一个页面
                    signList.clear();
                    // Clearing both the list and the overlays first means a reload from
                    // handleCommand or load_reload does not duplicate points or markers.
                    baiduMap.clear();
                    for (SignBean.ListBean item : signBean.getList()) {
                        //添加地图覆盖物
                        LatLng latLng = new LatLng(item.getPositiony(), item.getPositionx());//中心点
                        MapUtils.addMarker(baiduMap, latLng);
                        MapUtils.addCircle(baiduMap, latLng, signBean.getRange());

                        // Each copy takes its range from the top-level bean rather than from the
                        // item.
                        SignBean.ListBean listBean = new SignBean.ListBean();
                        listBean.setId(item.getId());
                        listBean.setName(item.getName());
                        listBean.setPositionx(item.getPositionx());
                        listBean.setPositiony(item.getPositiony());
                        listBean.setRange(signBean.getRange());
                        signList.add(listBean);
                    }
                    // Permission, and so locating, is requested only until the first usable fix;
                    // later reloads rely on the periodic updates already running.
                    if (locating) {
                        SignInPermissionHelper.requestSignInPermission(this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "User/signin":
                // Successful sign-in. Setting type to 1 stops later fixes from re-running the
                // range check and switches btn to the share screen.
                imgSign.setImageResource(R.mipmap.icon_sign_end);
                tvSign.setTextColor(getResources().getColor(R.color.sign_success));
                llSignBg.setBackgroundColor(getResources().getColor(R.color.sign_success));
                tvSign.setText("签到成功");
                tvSignHint.setText("签到成功！" + money + "元提现额度已入账！");
                btn.setText("邀请好友");
                type = 1;
                flMap.setVisibility(View.GONE);
                llArea.setVisibility(View.GONE);
                llBankcard.setVisibility(View.VISIBLE);
                break;
            case "User/sharenumyz":
                try {
                    int num = jsonObject.getJSONObject("data").getInt("num");
                    // A num of 0 opens the withdraw screen directly; otherwise a dialog asks for
                    // num more referrals. For example, num 3 shows the text with 3 and offers
                    // ShareActivity.
                    if (num == 0) {
                        ActivityNavigator.openActivityWithObject(mContext, WithdrawTypeActivity.class, 0);
                    } else {
                        hintDialog = DialogUtils.showHintTypeOneDialog(mContext, "客官还没有推荐满" + num + "人哦",
                                "请先推荐" + num + "位好友才能提现",
                                "去分享更多好友",
                                v1 -> {
                                    hintDialog.dismiss();
                                    ActivityNavigator.openActivity(mContext, ShareActivity.class);
                                });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "Article/getinfo":
                try {
                    String title = jsonObject.getJSONObject("data").getString("title");
                    String string = jsonObject.getJSONObject("data").getString("content");
                    // Opens the rules article's title and content in a web view.
                    ActivityNavigator.openWebView(mContext, title, string);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "Company/setmap":
                // After the new location is saved, listeners of "rx_refresh_angent_center" are
                // told to refresh, and the screen closes.
                RxBusHelper.post("rx_refresh_angent_center");
                finish();
                break;

        }
    }

    @Override
    public void onFailure(JSONObject error, String code, String tag) {
        super.onFailure(error, code, tag);
        // this.code is the screen mode, because the parameter named code hides the field. The sign
        // button was disabled before the sign request, so it is re-enabled only in sign-in mode
        // and only when that request failed.
        if (this.code == 0 && signing) {
            signing = false;
            btnSign.setTouch(true);
        }

    }

    @Override
    protected void handleCommand(ResponseBean responseBean) {
        super.handleCommand(responseBean);
        // A login or sign-refresh event reloads the map list, but only in sign-in mode.
        if (responseBean.getCommand().equals("rx_login_success") || responseBean.getCommand().equals("rx_refresh_sign")) {
            if (code == 0) {
                sessionManager.getMapList(mContext, this);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to SignInPermissionHelper
        SignInPermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    @OnClick({R.id.btnSign, R.id.btn, R.id.btn_withdraw})
    public void onViewClicked(View view) {
        super.onViewClicked(view);
        switch (view.getId()) {
            case R.id.btn_withdraw:
                // A loading dialog is shown, and the share count reply is handled under
                // "User/sharenumyz".
                showTipDialog(true);
                sessionManager.getShareCount(mContext, this);
                break;
            case R.id.btn:
                // In mode 0, btn opens sharing once signed in, or otherwise the location detail
                // screen with the loaded points; in mode 1 it opens the detail screen with null.
                if (code == 0) {
                    if (type != 0) {
                        ActivityNavigator.openActivity(mContext, ShareActivity.class);
                    } else {
                        ActivityNavigator.openActivityWithObject(mContext, LocationDetailActivity.class, signList);
                    }
                } else {
                    ActivityNavigator.openActivityWithObject(mContext, LocationDetailActivity.class, null);
                }
                break;
            case R.id.btnSign:
                // Taps are refused until the first usable fix, since nearestIndex is not set
                // before then.
                if (locating) {
                    DialogUtils.showShortToast(mContext, "正在定位中...,请稍后...");
                } else {
                    // The button is disabled before the request; onFailure enables it again
                    // through the signing flag.
                    btnSign.setTouch(false);
                    signing = true;
                    sessionManager.signIn(mContext, signList.get(nearestIndex).getId(), this);
                }
                break;
            // The title's right button shows "规则" or "确认" depending on the mode. Mode 0 loads the
            // rules article; mode 1 sends the stored position and street.
            case R.id.act_title_main_right:
                if (locating) {
                    DialogUtils.showShortToast(this.mContext, "正在定位中,请稍后...");
                    return;
                }
                showTipDialog(true);
                if (code == 0) {
                    sessionManager.getArticleInfo(this.mContext, "signin", this);
                } else {
                    sessionManager.setCompanyMap(mContext, mAddress, currentLongitude, currentLatitude, this);
                }
                break;
            case R.id.load_reload:
                // Reload action, which requests the map list again.
                sessionManager.getMapList(mContext, this);
                break;
        }
    }

    /**
     * 开始定位
     */
    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    void startLocating() {
        // PermissionsDispatcher runs this only when ACCESS_FINE_LOCATION is granted; fixes then
        // arrive in LocationReceiver.
        locationClient.start();
    }

    /**
     * 权限被拒绝
     */
    @OnShowRationale(Manifest.permission.ACCESS_FINE_LOCATION)
    void showRationaleDialog(final PermissionRequest request) {
        // proceed() resumes the pending permission request once the user acknowledges the message.
        new AlertDialog.Builder(SignInActivity.this).setMessage("必要权限请通过").setPositiveButton("知道了",
                (dialog, which) -> request.proceed()).show();
    }

    /**
     * 永久拒绝,引导用户去系统设置权限
     */
    @OnNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION)
    void showSettingsDialog() {
        // Permission permanently refused: the dialog can't be cancelled. Cancel closes the screen
        // and the other button opens the app settings.
        new AlertDialog.Builder(SignInActivity.this)
                .setTitle(R.string.notifyTitle)
                .setMessage(R.string.notifyMsg)
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    finish();
                })
                .setPositiveButton(R.string.setting, (dialog, which) -> {
                    ActivityNavigator.openAppSettings(mContext);
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Receives each fix from locationClient, moves the map camera, and in mode 0 decides whether
     * signing is possible.
     */
    public class LocationReceiver implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                // mMapView is nulled in onDestroy, so fixes arriving after that are ignored.
                if (mMapView == null) {
                    return;
                }
                // Location types 63 and 68 only show a network-error toast, and locating stays
                // true.
                if (location.getLocType() == 63 || location.getLocType() == 68) {
                    DialogUtils.showShortToast(mContext, "网络异常！请检查您的网络连接。");
                } else {
                    // 构造定位数据
                    MyLocationData data = new MyLocationData.Builder()
                            .accuracy(location.getRadius())
                            .accuracy(0)
                            .direction(0).latitude(location.getLatitude())
                            .longitude(location.getLongitude()).build();
                    //设置定位数据
                    baiduMap.setMyLocationData(data);
                    // Without sign points, the fix itself becomes the stored position and the
                    // camera target. In mode 0, the first such fix shows the cannot-sign state.
                    if (signList.size() == 0) {
                        currentLatitude = location.getLatitude();
                        currentLongitude = location.getLongitude();
                        mAddress = location.getStreet();
                        LatLng latLng = new LatLng(currentLatitude, currentLongitude);
                        MapStatus.Builder builder = new MapStatus.Builder();
                        builder.target(latLng).zoom(18.0f);
                        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                        if (locating && code == 0) {
                            imgSign.setImageResource(R.mipmap.icon_sign_not);
                            tvSign.setTextColor(getResources().getColor(R.color.sign_can_not));
                            llSignBg.setBackgroundColor(getResources().getColor(R.color.sign_can_not));
                            tvSign.setText("签到");
                            tvSignHint.setText("未到达指定区域，无法签到");
                            btnSign.setTouch(false);
                        }
                    } else {
                        // Only unsigned users get the nearest-point search and the range check.
                        if (type == 0) {
                            //需要计算当前点与那个点的距离小;
                            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                            // Starting from Double.MAX_VALUE lets the first point always win; the
                            // strict comparison keeps the earlier index on ties. For example, with
                            // distances 120 and 40, nearestIndex becomes 1.
                            double temp = Double.MAX_VALUE;
                            nearestIndex = 0;
                            for (int x = 0; x < signList.size(); x++) {
                                LatLng latLng1 = new LatLng(signList.get(x).getPositiony(), signList.get(x).getPositionx());
                                double distance = MapUtils.getDistance(latLng1, latLng);
                                if (temp > distance) {
                                    temp = distance;
                                    nearestIndex = x;
                                }
                            }
                            addressSign.setText(signList.get(nearestIndex).getName());

                            MapStatus.Builder builder = new MapStatus.Builder();
                            builder.target(new LatLng(signList.get(nearestIndex).getPositiony(), signList.get(nearestIndex).getPositionx())).zoom(18.0f);
                            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

                            //判断当前点是否在签到范围内
                            double distance = MapUtils.getDistance(new LatLng(signList.get(nearestIndex).getPositiony(), signList.get(nearestIndex).getPositionx()), latLng);
                            // The range is inclusive. With a signRange of 100, a distance of 40
                            // enables signing and 120 disables it.
                            if (distance <= signRange) {
                                imgSign.setImageResource(R.mipmap.icon_sign_on);
                                tvSign.setTextColor(getResources().getColor(R.color.sign_can));
                                llSignBg.setBackgroundColor(getResources().getColor(R.color.sign_can));
                                tvSign.setText("签到");
                                tvSignHint.setText("已到达指定区域附近，可以签到");
                                btnSign.setTouch(true);
                            } else {
                                imgSign.setImageResource(R.mipmap.icon_sign_not);
                                tvSign.setTextColor(getResources().getColor(R.color.sign_can_not));
                                llSignBg.setBackgroundColor(getResources().getColor(R.color.sign_can_not));
                                tvSign.setText("签到");
                                tvSignHint.setText("未到达指定区域，无法签到");
                                btnSign.setTouch(false);
                            }
                        }
                    }
                    // Any fix that is not an error type ends the locating phase, including when
                    // type is not 0.
                    locating = false;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        // Stops the location client, turns off the location layer and destroys the map. mMapView
        // is then nulled so late fixes return early; exceptions here are only printed.
        super.onDestroy();
        try {
            if (locationClient != null) {
                locationClient.stop();
            }
            // 关闭定位图层
            baiduMap.setMyLocationEnabled(false);
            mMapView.onDestroy();
            mMapView=null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
