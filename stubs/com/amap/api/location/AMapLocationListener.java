// Stand-in for AMap's AMapLocationListener (location SDK replaced, see AMapLocation): gets each
// answer of the location client.
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation aMapLocation);
}
