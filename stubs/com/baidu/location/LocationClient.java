// Stand-in for Baidu location SDK 7.x (com.baidu.location.LocationClient): the device's location service.
// The device's position is what setMockLocation(lat, lng, street) gives it (tests and the start call it);
// with no position set, no fix is delivered. start() delivers a BDLocation built from it to the registered
// listeners on the main thread, then again every scan span (>= 1000 ms) until stop(). The street is only
// given when the option asks for the address; GPS fixes report type 61 and a 10 m radius, others 161/40 m.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocationClient {
    private static volatile BDLocation devicePosition;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            deliverFix();
            if (option.getScanSpan() >= 1000) {
                handler.postDelayed(this, option.getScanSpan());
            }
        }
    };

    public LocationClient(Context context) {
    }

    public static void setMockLocation(double latitude, double longitude, String street) {
        devicePosition = new BDLocation(0, latitude, longitude, 0f, street);
    }

    public static void clearMockLocation() {
        devicePosition = null;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option != null ? option : new LocationClientOption();
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(scan);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(scan);
    }

    public boolean isStarted() {
        return started;
    }

    private void deliverFix() {
        BDLocation position = devicePosition;
        if (position == null) {
            return;
        }
        boolean gps = option.isOpenGps();
        BDLocation fix = new BDLocation(gps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation,
                position.getLatitude(), position.getLongitude(), gps ? 10f : 40f,
                option.isNeedAddress() ? position.getStreet() : null);
        for (BDLocationListener listener : listeners) {
            listener.onReceiveLocation(fix);
        }
    }
}
