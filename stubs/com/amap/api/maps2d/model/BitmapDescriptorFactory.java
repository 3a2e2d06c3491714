// Stand-in for AMap's BitmapDescriptorFactory (see maps2d.AMap).
package com.amap.api.maps2d.model;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
