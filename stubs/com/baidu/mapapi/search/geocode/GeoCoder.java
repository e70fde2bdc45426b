// Stand-in for Baidu map SDK 5.x (com.baidu.mapapi.search.geocode.GeoCoder): no address database can be had,
// so results are computed from the input and reported on the main thread, as the SDK does. Reverse: the
// street is the point itself written as "北纬<lat> 东经<lng>" (5 decimals; 南纬/西经 for negative values),
// the country is 中国 inside China's bounding box; a point off the globe is RESULT_NOT_FOUND. Forward: an
// address holding such a coordinate text, or exactly "lat,lng", gives that point back; anything else is
// RESULT_NOT_FOUND.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GeoCoder {
    private static final Pattern LABELLED = Pattern.compile(
            "(北纬|南纬)\\s*(\\d+(?:\\.\\d+)?)\\s*(东经|西经)\\s*(\\d+(?:\\.\\d+)?)");
    private static final Pattern PAIR = Pattern.compile("^\\s*()(-?\\d+\\.\\d+)\\s*,\\s*()(-?\\d+\\.\\d+)\\s*$");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        if (destroyed || option == null) {
            return false;
        }
        GeoCodeResult result = new GeoCodeResult(parse(option.address), option.address);
        handler.post(() -> {
            if (listener != null) {
                listener.onGetGeoCodeResult(result);
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null) {
            return false;
        }
        LatLng point = option.location;
        ReverseGeoCodeResult.AddressComponent detail = null;
        String description = null;
        if (point != null && Math.abs(point.latitude) <= 90 && Math.abs(point.longitude) <= 180) {
            detail = new ReverseGeoCodeResult.AddressComponent();
            if (point.latitude >= 18 && point.latitude <= 54 && point.longitude >= 73 && point.longitude <= 135) {
                detail.countryName = "中国";
            }
            detail.street = String.format(Locale.US, "%s%.5f %s%.5f",
                    point.latitude >= 0 ? "北纬" : "南纬", Math.abs(point.latitude),
                    point.longitude >= 0 ? "东经" : "西经", Math.abs(point.longitude));
            description = detail.street + "附近";
        }
        ReverseGeoCodeResult result = new ReverseGeoCodeResult(point, detail, description);
        handler.post(() -> {
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private static LatLng parse(String address) {
        if (address == null) {
            return null;
        }
        Matcher m = LABELLED.matcher(address);
        if (!m.find()) {
            m = PAIR.matcher(address);
            if (!m.find()) {
                return null;
            }
        }
        double lat = Double.parseDouble(m.group(2)) * ("南纬".equals(m.group(1)) ? -1 : 1);
        double lng = Double.parseDouble(m.group(4)) * ("西经".equals(m.group(3)) ? -1 : 1);
        return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new LatLng(lat, lng) : null;
    }
}
