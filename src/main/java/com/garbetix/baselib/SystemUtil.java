/*
 * Reads the installed package's versionCode through PackageManager and returns it as a decimal
 * string.
 */
package com.garbetix.baselib;

import android.content.Context;
import android.content.pm.PackageManager;

public class SystemUtil {

    /*当前版本号 versionCode，取不到时为"0"*/
    public static String getVersionCode(Context context) {
        try {
            return String.valueOf(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // NameNotFoundException is checked, so it must be caught here.
            return "0";
        }
    }
}
