// Stand-in for Baidu map SDK 5.x (com.baidu.mapapi.search.geocode.ReverseGeoCodeOption): point to look up.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    LatLng location;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }
}
