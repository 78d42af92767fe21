// Stand-in for com.baidu.location.LocationClientOption (Baidu location SDK, not served): the
// settings of a location request, which the stand-in LocationClient does without.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void a(boolean value) {
    }

    public void b(boolean value) {
    }

    public void j(boolean value) {
    }
}
