// Stand-in for com.baidu.location.LocationClientOption (Baidu location SDK, not served): the
// settings a location request is made with, kept as plain fields.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    String coorType;
    boolean a;
    boolean b;
    boolean j;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    /** Coordinate type, e.g. "bd09ll". */
    public void a(String coorType) {
        this.coorType = coorType;
    }

    public void a(boolean value) {
        a = value;
    }

    public void b(boolean value) {
        b = value;
    }

    public void j(boolean value) {
        j = value;
    }
}
