/*
 * Holds where an event takes place as a place name, an address and a coordinate pair in a mutable,
 * serializable bean.
 */
package com.ss.android.lark.calendar.service.entity;

import java.io.Serializable;

/**
 * Where an event takes place.
 */
public class CalendarLocation implements Serializable {

    private String location;

    private String address;

    /**
     * Latitude and longitude start at 0.0 and the setters accept any double, so these fields alone
     * can't tell an unset place from one at 0,0.
     */
    private double latitude;

    private double longitude;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
