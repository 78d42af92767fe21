// Stand-in for com.baidu.location.BDLocationListener (Baidu location SDK, not served): told each
// location the LocationClient finds.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
