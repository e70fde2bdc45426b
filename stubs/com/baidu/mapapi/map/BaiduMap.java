// Stand-in for Baidu map SDK 5.x (com.baidu.mapapi.map.BaiduMap): keeps the map state it is given (status,
// own-position layer, overlays, listeners) for the TextureMapView that draws it. animateMapStatus applies
// the change at once and reports it to the status-change listener (start, change, finish). The first
// status is the SDK's default centre (Beijing) at zoom 12.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
    public interface OnMapStatusChangeListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_CHANGE = 3;

        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final Runnable redraw;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private MyLocationConfiguration locationConfiguration;
    private boolean myLocationEnabled;
    private MyLocationData locationData;
    private OnMapStatusChangeListener statusListener;

    BaiduMap(Runnable redraw) {
        this.redraw = redraw;
    }

    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        locationConfiguration = configuration;
        redraw.run();
    }

    public MyLocationConfiguration getLocationConfiguration() {
        return locationConfiguration;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        redraw.run();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationData(MyLocationData data) {
        locationData = data;
        redraw.run();
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    /**
     * Nothing animates here: the status jumps and all four callbacks run before this returns,
     * while the SDK animates over a short time and reports the finish afterwards.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        if (update == null) {
            return;
        }
        MapStatus old = status;
        status = update.applyTo(old);
        redraw.run();
        OnMapStatusChangeListener listener = statusListener;
        if (listener != null) {
            listener.onMapStatusChangeStart(old);
            listener.onMapStatusChangeStart(old, OnMapStatusChangeListener.REASON_DEVELOPER_CHANGE);
            listener.onMapStatusChange(status);
            listener.onMapStatusChangeFinish(status);
        }
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlays.add(overlay);
        redraw.run();
        return overlay;
    }

    /** The overlays added so far, in order (stand-in accessor). */
    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(new ArrayList<>(overlays));
    }

    public void clear() {
        overlays.clear();
        redraw.run();
    }

    void release() {
        overlays.clear();
        statusListener = null;
        locationData = null;
    }
}
