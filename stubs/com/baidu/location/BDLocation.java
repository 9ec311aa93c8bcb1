/** Stand-in for Baidu location's result: a location type code, coordinates and the city. */
package com.baidu.location;

public class BDLocation {

    /** A fix from the network locator. */
    public static final int TypeNetWorkLocation = 161;
    /** No fix: the location server could not locate the device. */
    public static final int TypeServerError = 167;

    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String city;

    BDLocation(int locType, double latitude, double longitude, String city) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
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

    public String getCity() {
        return city;
    }
}
