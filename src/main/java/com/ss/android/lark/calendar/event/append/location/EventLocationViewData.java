/*
 * Holds one event location: name, address, coordinates and two flags. It can be built from a
 * calendar location, from plain values, or from a JSON object read back from stored history. parse
 * maps a null JSON object to null so callers can skip it. Equality looks only at name and address,
 * so two entries with the same text but different coordinates count as the same place, and the
 * presenter's history de-duplication depends on this.
 */
package com.ss.android.lark.calendar.event.append.location;

import com.ss.android.lark.calendar.event.append.BaseViewData;
import com.ss.android.lark.calendar.service.entity.CalendarLocation;

import org.json.JSONObject;

/**
 * @describe 地点数据实体
 */

public class EventLocationViewData extends BaseViewData implements Cloneable {

    private static final long serialVersionUID = 1;
    /**
     * 360 lies outside both valid ranges (latitude ±90, longitude ±180), so it marks a coordinate
     * that was absent from the JSON.
     */
    double INVALID_LAT_LNG = 360;

    private String locationName;
    private String locationAddress;
    private double latitude;
    private double longitude;
    private boolean isCurrent;
    private boolean isSelfDefine;

    /**
     * Marks the entry as current; isSelfDefine keeps its default false.
     */
    public EventLocationViewData(CalendarLocation calendarLocation){
        this.locationName = calendarLocation.getLocation();
        this.locationAddress = calendarLocation.getAddress();
        this.latitude = calendarLocation.getLatitude();
        this.longitude = calendarLocation.getLongitude();
        this.isCurrent = true;
    }

    /**
     * Both flags keep their default false.
     */
    public EventLocationViewData(String locationName, String locationAddress, double latitude, double longitude) {
        this.locationName = locationName;
        this.locationAddress = locationAddress;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public EventLocationViewData(String locationName, String locationAddress, double latitude, double longitude, boolean isCurrent, boolean isSelf) {
        this.locationName = locationName;
        this.locationAddress = locationAddress;
        this.latitude = latitude;
        this.longitude = longitude;
        this.isCurrent = isCurrent;
        this.isSelfDefine = isSelf;
    }

    /**
     * optString gives "" for a missing key, so name and address are never null here. optDouble
     * falls back to 360 when a coordinate is missing or not numeric. isSelfDefine is not read back
     * and stays false.
     */
    public EventLocationViewData(JSONObject item) {
        this.locationName = item.optString("locationName");
        this.locationAddress = item.optString("locationAddress");
        this.latitude = item.optDouble("latitude", INVALID_LAT_LNG);
        this.longitude = item.optDouble("longitude", INVALID_LAT_LNG);
        this.isCurrent = false;
    }

    public static EventLocationViewData parse(JSONObject item) {
        return item == null ? null : new EventLocationViewData(item);
    }

    @Override
    public boolean equals(Object obj) {
        // Compares the other object's name and address against this object's fields, with each
        // null on the other side replaced by "".
        if (obj instanceof EventLocationViewData) {
            EventLocationViewData other = (EventLocationViewData) obj;

            String otherName = other.locationName == null ? "" : other.locationName;
            String otherAddr = other.locationAddress == null ? "" : other.locationAddress;
            return otherName.equals(this.locationName) && otherAddr.equals(this.locationAddress);
        }
        // Objects of other types fall back to the superclass comparison.
        return super.equals(obj);
    }

    //region get&set

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getLocationAddress() {
        return locationAddress;
    }

    public void setLocationAddress(String locationAddress) {
        this.locationAddress = locationAddress;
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

    public boolean getIsCurrent() {
        return isCurrent;
    }

    public void setIsCurrent(boolean current) {
        isCurrent = current;
    }

    public boolean getIsSelfDefine() {
        return isSelfDefine;
    }

    public void setIsSelfDefine(boolean selfDefine) {
        isSelfDefine = selfDefine;
    }
    //endregion
}
