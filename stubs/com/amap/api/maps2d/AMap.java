// Stand-in for AMap's 2D map controller (served, but it needs AMap's renderer, see MapView): keeps the
// camera (AMap's default: Beijing, zoom 10), the markers and the settings, and reports camera moves to
// the listener on the main thread after they happen, as the real map does once its animation ends.
package com.amap.api.maps2d;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public static final int MAP_TYPE_NORMAL = 1;

    final List<Marker> markers = new ArrayList<>();
    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraPosition camera = new CameraPosition(new LatLng(39.90923, 116.397428), 10, 0, 0);
    private int mapType = MAP_TYPE_NORMAL;
    private MyLocationStyle myLocationStyle;
    private OnCameraChangeListener cameraListener;
    private OnMapTouchListener touchListener;

    AMap(View view) {
        this.view = view;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera);
        view.invalidate();
        CameraPosition now = camera;
        handler.post(() -> {
            if (cameraListener != null) {
                cameraListener.onCameraChange(now);
                cameraListener.onCameraChangeFinish(now);
            }
        });
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(view, options.getPosition());
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    void touched(MotionEvent event) {
        if (touchListener != null) {
            touchListener.onTouch(event);
        }
    }

    /** Moves the camera by a drag of dx, dy pixels (east, north), reporting the step. */
    void pan(float dx, float dy) {
        double degrees = degreesPerPixel();
        LatLng target = new LatLng(camera.target.latitude + dy * degrees * Math.cos(Math.toRadians(camera.target.latitude)),
                camera.target.longitude + dx * degrees);
        camera = new CameraPosition(target, camera.zoom, camera.tilt, camera.bearing);
        view.invalidate();
        if (cameraListener != null) {
            cameraListener.onCameraChange(camera);
        }
    }

    /** The end of a drag. */
    void moved() {
        CameraPosition now = camera;
        handler.post(() -> {
            if (cameraListener != null) {
                cameraListener.onCameraChangeFinish(now);
            }
        });
    }

    float[] toScreen(LatLng point, int width, int height) {
        double degrees = degreesPerPixel();
        return new float[]{(float) (width / 2 + (point.longitude - camera.target.longitude) / degrees),
                (float) (height / 2 - (point.latitude - camera.target.latitude) / degrees / Math.cos(Math.toRadians(camera.target.latitude)))};
    }

    /** Web Mercator: the world is 256 * 2^zoom pixels wide. */
    private double degreesPerPixel() {
        return 360 / (256 * Math.pow(2, camera.zoom));
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);

        void onCameraChangeFinish(CameraPosition position);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }
}
