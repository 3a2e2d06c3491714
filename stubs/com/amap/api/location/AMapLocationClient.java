// Stand-in for AMap's AMapLocationClient (the served location SDK needs AMap's servers and a
// device, so it never answers here): the location device. startLocation answers once, later on the
// main thread, with the fix a test or run has set in `position`, or with a failure when none is
// set; a start while an answer is still pending gets that same answer. A stop drops a pending
// answer, and onDestroy drops the listener too.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    /** Where the device is; null when it can get no fix. */
    public static AMapLocation position;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private boolean locating;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (locating) {
            return;
        }
        locating = true;
        handler.post(() -> {
            locating = false;
            if (listener != null) {
                listener.onLocationChanged(position != null ? position : new AMapLocation(12, "定位失败，无法获取位置"));
            }
        });
    }

    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
        locating = false;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
