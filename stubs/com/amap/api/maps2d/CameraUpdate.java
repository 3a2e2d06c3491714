// Stand-in for AMap's CameraUpdate (see AMap): a change of the camera's position.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.CameraPosition;

public abstract class CameraUpdate {

    abstract CameraPosition apply(CameraPosition camera);
}
