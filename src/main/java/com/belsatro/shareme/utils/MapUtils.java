package com.belsatro.shareme.utils;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.belsatro.shareme.R;

/**
 * Baidu map helpers for the sign-in areas: a marker at an area's centre, a circle of its range, and
 * the distance between two points.
 */
public class MapUtils {

    private static final int AREA_FILL_COLOR = 0x3300A0E9;
    private static final int AREA_STROKE_COLOR = 0xAA00A0E9;

    public static void addMarker(BaiduMap baiduMap, LatLng latLng) {
        baiduMap.addOverlay(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.k)));
    }

    /** radius in metres */
    public static void addCircle(BaiduMap baiduMap, LatLng center, double radius) {
        baiduMap.addOverlay(new CircleOptions().center(center).radius((int) Math.round(radius))
                .fillColor(AREA_FILL_COLOR).stroke(new Stroke(2, AREA_STROKE_COLOR)));
    }

    /** Distance in metres. */
    public static double getDistance(LatLng from, LatLng to) {
        return DistanceUtil.getDistance(from, to);
    }
}
