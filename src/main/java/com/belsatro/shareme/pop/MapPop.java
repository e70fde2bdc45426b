/*
 * Shows a bottom popup that opens a destination in one of three map apps through their URI
 * schemes, or sends the user to that app's store page when starting it fails. setDestination must
 * be called before a map button is pressed, since each branch reads latLng and address. Only the
 * pop_gaodei branch converts the stored coordinate with bd09ToGcj02 first; the other two pass
 * latitude and longitude as stored. The class also offers the reverse conversion and a helper that
 * lists installed package names.
 */
package com.belsatro.shareme.pop;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.baidu.mapapi.model.LatLng;
import com.belsatro.shareme.R;
import com.belsatro.shareme.utils.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class MapPop extends BasePop {
    /**
     * Destination coordinate, null until setDestination runs. While it is null, the dereference in
     * a map branch throws inside the try, so that branch shows the toast and opens the store page.
     */
    private LatLng latLng;
    private String address;

    public MapPop(Context context) {
        super(context);
    }

    @Override
    public void show2() {
        super.show2();
        showAtLocation(new View(mContext), Gravity.BOTTOM, 0, 0);
    }

    @OnClick({R.id.pop_baidu, R.id.pop_qq, R.id.pop_gaodei, R.id.pop_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pop_baidu:
                // Any exception from building or starting the intent, including no app for the
                // scheme, shows a toast and opens the store page. dismiss runs only on success, so
                // the popup stays open after a failure.
                try {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse("baidumap://map/marker?location="+latLng.latitude+","+latLng.longitude+"&title="+"我的位置"+"&content="+address+"&traffic=on"));
                    mContext.startActivity(intent);
                    dismiss();
                } catch (Exception e) {
                    DialogUtils.showShortToast(mContext, "您尚未安装百度地图或地图版本过低");
                    Uri uri = Uri.parse("market://details?id=com.baidu.BaiduMap");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        mContext.startActivity(intent);
                    } catch (ActivityNotFoundException storeMissing) {
                        storeMissing.printStackTrace();
                    }
                    e.printStackTrace();
                }
                break;
            case R.id.pop_qq:
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("qqmap://map/routeplan?type=drive"+"&to="+ address +"&tocoord="+ latLng.latitude +","+ latLng.longitude));
                    mContext.startActivity(intent);
                    dismiss();
                } catch (Exception e){
                    DialogUtils.showShortToast(mContext, "您尚未安装腾讯地图或地图版本过低");
                    Uri uri = Uri.parse("market://details?id=com.tencent.map");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intent);
                    e.printStackTrace();
                }
                break;
            case R.id.pop_gaodei:
                try{
                    // The converted pair comes back as {lat, lng}, which matches dlat and dlon
                    // below.
                    double[] doubles = bd09ToGcj02(latLng.latitude, latLng.longitude);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://route?sourceApplication="+ mContext.getResources().getString(R.string.app_name)
                            + "&sname=我的位置" + "&dlat="+ doubles[0] +"&dlon="+ doubles[1] +"&dname="+ address +"&dev=1&m=2&t=3"));
                    mContext.startActivity(intent);
                    dismiss();
                } catch (Exception e){
                    DialogUtils.showShortToast(mContext, "您尚未安装高德地图或地图版本过低");
                    Uri uri = Uri.parse("market://details?id=com.autonavi.minimap");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    mContext.startActivity(intent);
                    e.printStackTrace();
                }
                break;
            case R.id.pop_cancel:
                dismiss();
                break;
        }
    }

    public void setDestination(LatLng latLng, String address) {
        this.latLng = latLng;
        this.address = address;
    }

    /**
     * Collects the package name of each installed package, in the order the PackageManager returns
     * them. A null result gives an empty list.
     */
    public static List<String> getInstalledPackageNames(Context context){
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> lpackage = pm.getInstalledPackages(0);
        List<String> lstPackageName = new ArrayList<String>();
        if (lpackage != null) {
            for (int i = 0; i < lpackage.size(); i++) {
                String str = lpackage.get(i).packageName;
                lstPackageName.add(str);
            }
        }
        return lstPackageName;
    }
    /**
     * Scale factor applied to a coordinate inside the sine and cosine correction terms of both
     * conversions.
     */
    private static final double x_pi = 52.35987755982988;
    /** * 百度坐标系 (BD-09) 与 火星坐标系 (GCJ-02)的转换
     * 即 百度 转 谷歌、高德
     * * @param bdLat
     * * @param bdLon
     * * @return */
    public static double[] bd09ToGcj02(double bdLat, double bdLon) {
        // Removes the 0.0065 and 0.006 offsets, then corrects the radius and angle in polar form
        // with small terms based on the y and x values times x_pi. Example: (39.915, 116.404)
        // first becomes (39.909, 116.3975). The radius then changes by at most 0.00002 and the
        // angle by at most 0.000003 rad before converting back.
        double x = bdLon - 0.0065; double y = bdLat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        return new double[] { gg_lat, gg_lng };
    }
    /**
     * * 火星坐标系 (GCJ-02) 与百度坐标系 (BD-09) 的转换
     * * 即谷歌、高德 转 百度
     * * @param lat
     * * @param lon
     * * @return
     */
    public static double[] gcj02ToBd09(double lat, double lon) {
        // Reverse of bd09ToGcj02: applies the polar corrections first and adds the 0.0065 and
        // 0.006 offsets last, returning {lat, lng}.
        double z = Math.sqrt(lon * lon + lat * lat) + 0.00002 * Math.sin(lat * x_pi);
        double theta = Math.atan2(lat, lon) + 0.000003 * Math.cos(lon * x_pi);
        double bd_lng = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return new double[] { bd_lat, bd_lng };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popupwindow_select_map;
    }

    @Override
    protected int getPopupWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getPopupHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getAnimationStyleRes() {
        return R.style.AnimationFade;
    }

    @Override
    protected boolean isLayoutInScreen() {
        return false;
    }
}
