// Stand-in for AMap's MarkerOptions (see maps2d.AMap): the pin to add.
package com.amap.api.maps2d.model;

public class MarkerOptions {

    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
