// Stand-in for MobSDK (SDK not served): registering the app with Mob's servers is not possible
// here; init only keeps the application context for the share and sign-in stand-ins.
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context context;

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }
}
