// Stand-in for AMap's MyLocationStyle (see maps2d.AMap): how the own-position dot would be drawn.
package com.amap.api.maps2d.model;

public class MyLocationStyle {

    /**
     * Unlike AMap's style, this one has no getters, so these values can't be read back.
     */
    private BitmapDescriptor icon;
    private float strokeWidth;
    private int radiusFillColor;
    private int strokeColor;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }
}
