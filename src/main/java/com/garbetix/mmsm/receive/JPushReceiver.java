/*
 * Receives JPush results for tag, tag-check, alias and mobile-number operations; each override
 * writes the callback's name to the log and then passes the same arguments to the
 * JPushMessageReceiver implementation, adding no other handling.
 */
package com.garbetix.mmsm.receive;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.garbetix.baselib.log.WLog;

public class JPushReceiver extends JPushMessageReceiver {

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // Only the name is logged; the JPushMessage contents, including any error code, are not
        // read here.
        WLog.i("onTagOperatorResult");
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        WLog.i("onCheckTagOperatorResult");
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        WLog.i("onAliasOperatorResult");
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        WLog.i("onMobileNumberOperatorResult");
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }
}
