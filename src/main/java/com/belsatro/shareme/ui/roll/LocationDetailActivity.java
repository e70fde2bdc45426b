/*
 * Shows a Baidu map in one of two modes, chosen by whether the launching intent carries a
 * serialized list under "obj". With a list, it draws a marker and circle for each sign-in area.
 * Each location fix then picks the nearest area, shows its distance and name, hands it to the
 * popup as destination and centers the map on it. Without a list, the user drags the map to choose
 * a point: each finished move reverse-geocodes the center into street, and the title's right
 * button sends street and the center through sessionManager. initData ends by asking for location
 * permission, and the granted path, startLocation, starts the LocationClient configured in
 * initViews.
 */
package com.belsatro.shareme.ui.roll;

import android.Manifest;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import butterknife.Bind;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.bean.SignBean;
import com.belsatro.shareme.event.RxBusHelper;
import com.belsatro.shareme.pop.MapPop;
import com.belsatro.shareme.utils.AppManager;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.DialogUtils;
import com.belsatro.shareme.utils.LogUtils;
import com.belsatro.shareme.utils.MapUtils;
import com.belsatro.shareme.utils.NetworkUtil;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 定位详情页
 */
@RuntimePermissions
public class LocationDetailActivity extends BaseActivity {
    @Bind(R.id.mMapView)
    TextureMapView mMapView;
    /**
     * Last accepted fix from LocationReceiver. It stays 0 until one arrives, so before that the
     * locate button centers on latitude 0, longitude 0.
     */
    private double currentLat = 0; // 当前定位纬度坐标
    private double currentLng = 0; // 当前定位经度坐标
    private BaiduMap baiduMap;
    private LocationClient locationClient;
    /**
     * Registered on locationClient in initViews; it receives every fix once startLocation has run.
     */
    public LocationReceiver locationReceiver = new LocationReceiver();
    /**
     * Empty means point-picking mode. It is filled only in initViews from the intent, so its size
     * decides the mode for the whole screen.
     */
    private List<SignBean.ListBean> signList = new ArrayList<>();
    /**
     * Shared by the locate button, the zoom buttons, the first fix and forward-geocode results.
     * The zoom buttons keep it between 3 and 21.
     */
    private float zoomLevel = 18; // 百度地图缩放级别
    @Bind(R.id.tv_location)
    TextView tvLocation;
    @Bind(R.id.ll_box)
    LinearLayout llBox;
    private MapPop mapPop;
    @Bind(R.id.img_loc)
    ImageView imgLoc;
    /**
     * The point sent on confirm. It is set by the first fix, by every finished map move and by a
     * successful forward-geocode.
     */
    private double targetLat = 0; //目标纬度。
    private double targetLng = 0; //目标经度。
    GeoCoder geoCoder = GeoCoder.newInstance();
    private Object signData;
    /**
     * Cleared only by the first fix in point-picking mode. While it is true, the confirm button
     * refuses to submit.
     */
    private boolean firstLocate = true;//定位一次
    private String street;
    /**
     * Index into signList of the nearest area, recomputed on each fix. It is 0 before the first
     * fix and is read by the location_detail button.
     */
    private int selectedIndex;

    @Override
    protected String getTitleText() {
        return "位置详情";
    }

    @Override
    protected void initViews() {
        mapPop = new MapPop(mContext);
        // getExtras() is dereferenced, so the intent must carry extras. The "obj" value is read
        // twice: once to pick the mode, and once to fill signList through an unchecked cast to a
        // list of ListBean.
        signData = getIntent().getExtras().getSerializable("obj");
        if (signData != null) {
            signList.addAll((List<SignBean.ListBean>) getIntent().getExtras().getSerializable("obj"));
        } else {
            // Point-picking mode hides the distance box, shows imgLoc and adds the title's right
            // button, which onViewClicked handles as act_title_main_right.
            llBox.setVisibility(View.GONE);
            imgLoc.setVisibility(View.VISIBLE);
            setRightText("确认");
        }
        baiduMap = mMapView.getMap();
        try {
            // Hides the map view's child at index 1 when it is an ImageView or ZoomControls. Any
            // exception here is printed and ignored, so the rest of setup still runs.
            View child = mMapView.getChildAt(1);
            if (child != null && (child instanceof ImageView || child instanceof ZoomControls)) {
                child.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        locationClient = new LocationClient(this);//实例化
        locationClient.registerLocationListener(locationReceiver);//注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setIsNeedAddress(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 可选，设置发起定位请求的间隔，int类型，单位ms
        option.setScanSpan(30000);
        option.setAddrType("all");//返回的定位结果包含地址信息
        locationClient.setLocOption(option);
        // Area mode uses the SDK's default location icon; point-picking mode marks the device with
        // the R.mipmap.k bitmap.
        if (signData != null) {
            baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
        } else {
            baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, BitmapDescriptorFactory.fromResource(R.mipmap.k)));//定位图标
        }
        mMapView.showZoomControls(false);
        baiduMap.getUiSettings().setCompassEnabled(true);
        baiduMap.setMyLocationEnabled(true);
    }

    @Override
    protected void initData() {
        if (signData != null) {
            // Both marker and circle are built as LatLng(positiony, positionx), so positiony is
            // used as latitude and positionx as longitude; the circle radius comes from
            // getRange().
            for (SignBean.ListBean bean : signList) {
                MapUtils.addMarker(baiduMap, new LatLng(bean.getPositiony(), bean.getPositionx()));
                MapUtils.addCircle(baiduMap, new LatLng(bean.getPositiony(), bean.getPositionx()), bean.getRange());
            }
        } else {
            baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
                /**
                 * 地图状态变化结束
                 * @param mapStatus 当前地图状态
                 */
                @Override
                public void onMapStatusChangeFinish(MapStatus mapStatus) {
                    // Reads the center from the map itself and stores it as the target before the
                    // network check. Confirming therefore uses the moved point even when no
                    // reverse-geocode is sent and street keeps its old value.
                    LatLng ll = baiduMap.getMapStatus().target;
                    targetLat = ll.latitude;
                    targetLng = ll.longitude;
                    if (!NetworkUtil.isNetworkAvailable(mContext)) {
                        DialogUtils.showShortToast(mContext, "网络异常！请检查您的网络连接。");
                    } else {
                        reverseGeocode(new LatLng(ll.latitude, ll.longitude));
                    }
                }

                /**
                 * 地图状态变化中
                 * @param mapStatus 当前地图状态
                 */
                @Override
                public void onMapStatusChange(MapStatus mapStatus) {
                }

                /**
                 * 手势操作地图，设置地图状态等操作导致地图状态开始改变
                 * @param mapStatus 地图状态改变开始时的地图状态
                 */
                @Override
                public void onMapStatusChangeStart(MapStatus mapStatus) {

                }

                @Override
                public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

                }

            });
            geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                    // A null or failed result only shows a toast. Street then keeps whatever value
                    // it had before.
                    if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                        Toast.makeText(LocationDetailActivity.this, "找不到该地址!", Toast.LENGTH_SHORT).show();
                    } else {
                        Log.e("latlngToAddress-->",
                                "---" + reverseGeoCodeResult.getAddressDetail().countryName + "---"
                                        + reverseGeoCodeResult.getAddressDetail().province + "---"
                                        + reverseGeoCodeResult.getAddressDetail().city + "---"
                                        + reverseGeoCodeResult.getAddressDetail().district + "---"
                                        + reverseGeoCodeResult.getAddressDetail().street + "---"
                                        + reverseGeoCodeResult.getAddressDetail().streetNumber + "---"
                                        + reverseGeoCodeResult.getSematicDescription());
                        // Only the street is kept from a successful result; the other address
                        // parts are just logged.
                        street = reverseGeoCodeResult.getAddressDetail().street;
                    }
                }

                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                    // A successful forward-geocode moves the target to the result and animates the
                    // map there at the current zoomLevel.
                    if (geoCodeResult == null || geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                        Toast.makeText(LocationDetailActivity.this, "找不到该地址!", Toast.LENGTH_SHORT).show();
                    } else {
                        targetLat = geoCodeResult.getLocation().latitude;
                        targetLng = geoCodeResult.getLocation().longitude;
                        LatLng gpsPoint = new LatLng(targetLat, targetLng);
                        MapStatus.Builder builder = new MapStatus.Builder();
                        builder.target(gpsPoint).zoom(zoomLevel);
                        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                    }
                }
            });
        }
        // Permission handling goes through LocationPermissionHelper, and
        // onRequestPermissionsResult forwards the user's answer back to it.
        LocationPermissionHelper.requestLocationPermission(this);
    }

    /**
     * 方法描述：将地理坐标点转换成详细的地址信息
     */
    private void reverseGeocode(LatLng ll) {
        // 将坐标点转换成详细的地址信息
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
    }

    /**
     * 方法描述：将输入的地址信息转换成具体的地理坐标编号
     */
    private void geocodeAddress(String city, String address) {
        // 将地址信息转换成具体的地理坐标编号
        geoCoder.geocode(new GeoCodeOption().city(city).address(address));
    }

    @Override
    protected void onDataReceived(JSONObject jsonObject, String interfaceName, String resultCode) {
        // Only the "Company/setmap" reply is acted on. It posts a refresh event on RxBus and
        // finishes both this screen and SignInActivity; other interface names are ignored.
        switch (interfaceName) {
            case "Company/setmap":
                RxBusHelper.post("rx_refresh_angent_center");
                AppManager.getInstance().finishActivitiesByClass(LocationDetailActivity.class, SignInActivity.class);
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper needs the request code and grants to route the result to startLocation or to
        // the denial dialog.
        LocationPermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    @OnClick({R.id.location, R.id.location_add, R.id.location_sub, R.id.btn_go, R.id.location_detail, R.id.look_over_path})
    public void onViewClicked(View view) {
        super.onViewClicked(view);
        MapStatus.Builder builder = new MapStatus.Builder();
        switch (view.getId()) {
            case R.id.location://定位
                // Centers on the last accepted fix at the current zoomLevel.
                builder.target(new LatLng(currentLat, currentLng)).zoom(zoomLevel);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                break;
            case R.id.location_add:
                // Example: at 21, pressing add gives 22, which is clamped back to 21. At 3,
                // pressing sub gives 2, which is clamped to 3.
                zoomLevel += 1;
                if (zoomLevel > 21) {
                    zoomLevel = 21;
                }
                builder.zoom(zoomLevel);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                break;
            case R.id.location_sub:
                zoomLevel -= 1;
                if (zoomLevel < 3) {
                    zoomLevel = 3;
                }
                builder.zoom(zoomLevel);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                break;
            case R.id.btn_go://导航
                // Navigate and view-route both open the same popup, whose destination
                // LocationReceiver sets to the nearest area. With no areas, a toast is shown
                // instead.
                if (signList.size() > 0) {
                    mapPop.show2();
                } else {
                    DialogUtils.showShortToast(mContext, "附近没有签到区域");
                }
                break;
            case R.id.location_detail:
                if (signList.size() > 0) {
                    // Centers on the area at selectedIndex at a fixed zoom of 18, leaving
                    // zoomLevel unchanged.
                    builder.target(new LatLng(signList.get(selectedIndex).getPositiony(), signList.get(selectedIndex).getPositionx())).zoom(18.0f);
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                } else {
                    DialogUtils.showShortToast(mContext, "附近没有签到区域");
                }
                break;
            case R.id.look_over_path://查看路线
                if (signList.size() > 0) {
                    mapPop.show2();
                } else {
                    DialogUtils.showShortToast(mContext, "附近没有签到区域");
                }
                break;
            case R.id.act_title_main_right:
                // Submission waits until the first fix has seeded the target and street in
                // point-picking mode.
                if (firstLocate) {
                    DialogUtils.showShortToast(mContext, "正在定位中,请稍后...");
                    return;
                }
                // The sessionManager.setCompanyMap callback goes to onDataReceived under
                // "Company/setmap".
                showTipDialog(true);
                sessionManager.setCompanyMap(mContext, street, targetLng, targetLat, this);
                break;
        }
    }


    /**
     * Reached through the permissions dispatcher only when ACCESS_FINE_LOCATION is granted;
     * starting the client begins the periodic fixes.
     */
    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    void startLocation() {
        // 开启定位
        locationClient.start();
    }

    @permissions.dispatcher.OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
    void showSettingDialog() {
        // The denial dialog cannot be cancelled. Cancel finishes the screen, and the settings
        // button opens the app's settings page.
        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle(R.string.notifyTitle)
                .setMessage(R.string.notifyMsg)
                .setNegativeButton(R.string.cancel, (dialog, which) -> finish())
                .setPositiveButton(R.string.setting, (dialog, which) -> ActivityNavigator.openAppSettings(mContext))
                .setCancelable(false)
                .show();
    }

    @OnShowRationale(Manifest.permission.ACCESS_FINE_LOCATION)
    void showRationaleDialog(final PermissionRequest request) {
        // proceed() re-issues the permission request once the user taps the single button.
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage("必要权限请通过")
                .setPositiveButton("知道了", (dialog, which) -> {
                    request.proceed();
                })
                .show();
    }

    /**
     * Turns each fix into map state. It updates the device dot and currentLat/currentLng, then
     * either seeds the target once in point-picking mode or re-selects the nearest sign-in area.
     */
    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation != null) {
                // Fixes arriving after onDestroy has nulled mMapView are dropped.
                if (mMapView == null) {
                    return;
                }
                int errorCode = bdLocation.getLocType();
                // Codes 63 and 68 are treated as network failures and only show a toast. Only GPS,
                // network, offline and cache fix types update the position, and any other type is
                // ignored.
                if (errorCode == 63 || errorCode == 68) {
                    //网络错误！
                    DialogUtils.showShortToast(mContext, "网络异常！请检查您的网络连接。");
                } else if (errorCode == BDLocation.TypeGpsLocation || errorCode == BDLocation.TypeNetWorkLocation
                        || errorCode == BDLocation.TypeOffLineLocation || errorCode == BDLocation.TypeCacheLocation) {
                    currentLat = bdLocation.getLatitude();
                    currentLng = bdLocation.getLongitude();
                    LogUtils.logErrorWithTag("onReceiveLocation", currentLat + "___" + currentLng);
                    MyLocationData locationData = new MyLocationData.Builder().accuracy(bdLocation.getRadius()).accuracy(0.0f).direction(0).latitude(bdLocation.getLatitude()).longitude(bdLocation.getLongitude()).build();
                    baiduMap.setMyLocationData(locationData);
                    // In point-picking mode only the first fix moves the map and seeds target and
                    // street. Later fixes update just the dot and currentLat, so the center the
                    // user chose is not overwritten.
                    if (firstLocate && signList.size() == 0) {
                        firstLocate = false;
                        targetLat = bdLocation.getLatitude();
                        targetLng = bdLocation.getLongitude();
                        street = bdLocation.getStreet();
                        LatLng gpsPoint = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                        MapStatus.Builder builder = new MapStatus.Builder();
                        builder.target(gpsPoint).zoom(zoomLevel);
                        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                    } else if (signList.size() > 0) {
                        // 找出离当前位置最近的签到区域
                        LatLng gpsPoint = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                        // A linear scan keeps the smallest distance. Because the comparison is
                        // strict, a tie keeps the earlier index.
                        double distance = Double.MAX_VALUE;
                        selectedIndex = 0;
                        for (int i = 0; i < signList.size(); i++) {
                            if (distance > MapUtils.getDistance(new LatLng(signList.get(i).getPositiony(), signList.get(i).getPositionx()), gpsPoint)) {
                                distance = MapUtils.getDistance(new LatLng(signList.get(i).getPositiony(), signList.get(i).getPositionx()), gpsPoint);
                                selectedIndex = i;
                            }
                        }
                        mapPop.setDestination(new LatLng(signList.get(selectedIndex).getPositiony(), signList.get(selectedIndex).getPositionx()), signList.get(selectedIndex).getName());
                        // Example: a distance of 1234.5 divided by 1000 prints as "1.23km   "
                        // followed by the area name.
                        tvLocation.setText(String.format("%.2f", distance / 1000) + "km   " + signList.get(selectedIndex).getName());
                        MapStatus.Builder builder = new MapStatus.Builder();
                        builder.target(new LatLng(signList.get(selectedIndex).getPositiony(), signList.get(selectedIndex).getPositionx())).zoom(18.0f);
                        // Every fix re-centers on the nearest area, so a map panned away in area
                        // mode is pulled back on the next fix.
                        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
                    }
                }
            }
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_location_detail;
    }

    @Override
    protected boolean shouldShowLoading() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view is tied to the activity lifecycle, so it resumes and pauses with the
        // screen.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Stops location updates and releases the geocoder and map. Nulling mMapView is what
            // LocationReceiver checks to drop late fixes, and any exception is printed so teardown
            // continues.
            if (locationClient != null) {
                locationClient.stop();
            }
            geoCoder.destroy();
            baiduMap.setMyLocationEnabled(false);
            mMapView.onDestroy();
            mMapView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
