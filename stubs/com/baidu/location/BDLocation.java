// Stand-in for com.baidu.location.BDLocation (Baidu location SDK, not served): a location found by
// the LocationClient; only the city is kept.
package com.baidu.location;

public class BDLocation {

    private final String city;

    BDLocation(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }
}
