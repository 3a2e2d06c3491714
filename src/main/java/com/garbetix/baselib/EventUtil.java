package com.garbetix.baselib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Opens a screen by its class name, so modules need not depend on each other's classes.
 */
public class EventUtil {

    public static void open(Context context, String className) {
        open(context, className, new Intent());
    }

    /*intent 带着参数，这里只补上要打开的类*/
    public static void open(Context context, String className, Intent intent) {
        intent.setClassName(context, className);
        // A receiver's or the application's Context has no task to start into.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
