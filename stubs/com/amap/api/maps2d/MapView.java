// Stand-in for AMap's 2D MapView (served, but it draws with AMap's renderer and tiles from AMap's
// servers, which can't run here): a plain view of its AMap's camera and markers. A drag pans the
// camera, reporting each step and, when the finger lifts, the end of the move.
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps2d.model.Marker;

public class MapView extends View {

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX, lastY;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.parseColor("#E8F0E0"));
        paint.setColor(Color.parseColor("#E53935"));
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.touched(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                map.pan(lastX - event.getX(), event.getY() - lastY);
                break;
            case MotionEvent.ACTION_UP:
                map.moved();
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Marker marker : map.markers) {
            float[] xy = map.toScreen(marker.getPosition(), getWidth(), getHeight());
            canvas.drawCircle(xy[0], xy[1], 8 * getResources().getDisplayMetrics().density, paint);
        }
    }
}
