// Stand-in for AMap's Marker (see maps2d.AMap): a pin on the map, drawn by its MapView.
package com.amap.api.maps2d.model;

import android.view.View;

public class Marker {

    private final View map;
    private LatLng position;

    public Marker(View map, LatLng position) {
        this.map = map;
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        map.invalidate();
    }
}
