/*
 * Callback pair for a finished location attempt: success or error.
 */
package com.garbetix.baselib;

import com.amap.api.location.AMapLocation;

/*定位结果回调*/
public interface LocationListener {

    void locationSuccess(AMapLocation aMapLocation);

    void locationError();
}
