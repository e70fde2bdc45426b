// Stand-in for Baidu location SDK 7.x (com.baidu.location.LocationClientOption): how fixes are requested.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    private boolean openGps;
    private String coorType = "gcj02";
    private boolean needAddress;
    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    /** Interval between fixes in ms; below 1000 only one fix is given per start(). */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    /** "all" asks for the address, like setIsNeedAddress(true). */
    public void setAddrType(String addrType) {
        if ("all".equals(addrType)) {
            needAddress = true;
        }
    }

    public boolean isOpenGps() {
        return openGps;
    }

    public String getCoorType() {
        return coorType;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public LocationMode getLocationMode() {
        return locationMode;
    }

    public int getScanSpan() {
        return scanSpan;
    }
}
