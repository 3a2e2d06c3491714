// Stand-in for AMap's BitmapDescriptor (see maps2d.AMap): a picture for the map, by resource id.
package com.amap.api.maps2d.model;

public class BitmapDescriptor {

    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
