// Stand-in for Baidu map SDK 5.x (com.baidu.mapapi.search.geocode.ReverseGeoCodeResult).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    public static class AddressComponent {
        public String countryName = "";
        public String province = "";
        public String city = "";
        public String district = "";
        public String street = "";
        public String streetNumber = "";
    }

    private final LatLng location;
    private final AddressComponent addressDetail;
    private final String sematicDescription;

    ReverseGeoCodeResult(LatLng location, AddressComponent addressDetail, String sematicDescription) {
        this.location = location;
        this.addressDetail = addressDetail;
        this.sematicDescription = sematicDescription;
        error = addressDetail != null ? ERRORNO.NO_ERROR : ERRORNO.RESULT_NOT_FOUND;
    }

    public LatLng getLocation() {
        return location;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public String getAddress() {
        // This stub joins country and street, while the SDK returns the formatted address string
        // that its search service sends back.
        return addressDetail == null ? null : addressDetail.countryName + addressDetail.street;
    }

    public String getSematicDescription() {
        return sematicDescription;
    }
}
