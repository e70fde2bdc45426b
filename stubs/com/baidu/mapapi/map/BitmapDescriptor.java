// Stand-in for Baidu map SDK 5.x (com.baidu.mapapi.map.BitmapDescriptor): an icon; a resource icon is
// decoded by the map view that draws it.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
