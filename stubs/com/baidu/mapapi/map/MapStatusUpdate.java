// Stand-in for Baidu map SDK 5.x (com.baidu.mapapi.map.MapStatusUpdate): a change of the map status.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 21f;

    private final MapStatus change;

    MapStatusUpdate(MapStatus change) {
        this.change = change;
    }

    MapStatus applyTo(MapStatus current) {
        float zoom = Float.isNaN(change.zoom) ? current.zoom : Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, change.zoom));
        return new MapStatus(change.target != null ? change.target : current.target, zoom);
    }
}
