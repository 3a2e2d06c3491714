// Stand-in for AMap's AMapLocation (the served location SDK needs AMap's servers and a device, so
// it never answers here): one answer of the location device, a fix (error code 0) with its city,
// address and coordinates, or a failure with its error code and text.
package com.amap.api.location;

public class AMapLocation {

    private final int errorCode;
    private final String errorInfo;
    private String city = "";
    private String address = "";
    private double latitude;
    private double longitude;

    /** A fix, as a test or run sets it on the device (AMapLocationClient.position). */
    public AMapLocation(String city, String address, double latitude, double longitude) {
        this(0, "success");
        this.city = city;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    AMapLocation(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** 1: a GPS fix. */
    public int getLocationType() {
        return errorCode == 0 ? 1 : 0;
    }

    public float getAccuracy() {
        return 0;
    }

    /** The device knows no city code or building. */
    public String getCityCode() {
        return "";
    }

    public String getBuildingId() {
        return "";
    }

    @Override
    public String toString() {
        return "errorCode=" + errorCode + "#errorInfo=" + errorInfo + "#city=" + city + "#address=" + address
                + "#latitude=" + latitude + "#longitude=" + longitude;
    }
}
