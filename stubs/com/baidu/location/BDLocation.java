// Stand-in for Baidu location SDK 7.x (com.baidu.location.BDLocation): one position fix (bd09ll).
package com.baidu.location;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCacheLocation = 65;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final String street;

    /**
     * Package-private and fixed here, unlike the SDK BDLocation, which has a public constructor
     * and setters.
     */
    BDLocation(int locType, double latitude, double longitude, float radius, String street) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.street = street;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public String getStreet() {
        return street;
    }
}
