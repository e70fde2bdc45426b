// Stand-in for Baidu map SDK 5.x (com.baidu.mapapi.map.UiSettings): map control switches.
package com.baidu.mapapi.map;

public final class UiSettings {
    private boolean compassEnabled;

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public boolean isCompassEnabled() {
        return compassEnabled;
    }
}
