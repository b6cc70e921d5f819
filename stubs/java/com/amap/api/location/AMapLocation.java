// Stand-in for the AMap location SDK com.amap.api.location (see AMapLocationClient): a result
// with its error code (0 = a fix) and city.
package com.amap.api.location;

public class AMapLocation {
    private final int errorCode;
    private final String city;

    public AMapLocation(int errorCode, String city) {
        this.errorCode = errorCode;
        this.city = city;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getCity() {
        return city;
    }
}
