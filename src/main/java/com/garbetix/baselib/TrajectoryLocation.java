/*
 * Wraps an AMap location client set to high accuracy with address lookup. The constructor builds
 * the client and routes its callbacks through one internal listener. That listener sends a result
 * with error code 0 to locationSuccess, and anything else, including a null location, to
 * locationError on the listener set by LocationSyntony. Call LocationSyntony before startLocation,
 * since results that arrive with no listener are dropped.
 */
package com.garbetix.baselib;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.garbetix.baselib.log.WLog;

/**
 * 高德定位。once 为 true 时每次 startLocation 只定位一次；结果交给 LocationSyntony 设置的监听。
 * 不再使用时调用 destroy。
 */
public class TrajectoryLocation {

    private AMapLocationClient mClient;
    private LocationListener mListener;

    private final AMapLocationListener mAMapListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (mListener == null) {
                return;
            }
            // Error code 0 means success. For other codes the reason from getErrorInfo is only
            // logged, not passed on.
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                mListener.locationSuccess(aMapLocation);
            } else {
                WLog.i("定位失败：" + (aMapLocation == null ? "null" : aMapLocation.getErrorInfo()));
                mListener.locationError();
            }
        }
    };

    public TrajectoryLocation(Context context, boolean once) {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // With false the client keeps locating after startLocation, and each fix reaches the
        // listener.
        option.setOnceLocation(once);
        option.setNeedAddress(true);
        try {
            mClient = new AMapLocationClient(context.getApplicationContext());
            mClient.setLocationOption(option);
            mClient.setLocationListener(mAMapListener);
        } catch (Throwable e) {
            // No location service here: startLocation reports an error instead.
            WLog.i("定位初始化失败：" + e);
            mClient = null;
        }
    }

    /*设置定位监听，后设置的替换先前的*/
    public void LocationSyntony(LocationListener listener) {
        this.mListener = listener;
    }

    public void startLocation() {
        // When construction failed, the error reaches the listener synchronously, inside this
        // call.
        if (mClient == null) {
            if (mListener != null) {
                mListener.locationError();
            }
            return;
        }
        mClient.startLocation();
    }

    /*界面销毁时调用：停止定位，释放客户端和监听*/
    public void destroy() {
        if (mClient != null) {
            mClient.onDestroy();
        }
    }
}
