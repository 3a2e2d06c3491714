package com.garbetix.baselib;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Holds the app's default SharedPreferences, set up once from the Application.
 */
public class PrefHelper {

    private static SharedPreferences sPrefs;

    public static void initDefault(Context context) {
        sPrefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }
}
