/*
 * Reports whether the app may post notifications. A null Context gives false instead of throwing.
 */
package com.garbetix.baselib;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class NotifyUtil {

    /*通知权限是否打开*/
    public static boolean isNotifyEnabled(Context context) {
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
