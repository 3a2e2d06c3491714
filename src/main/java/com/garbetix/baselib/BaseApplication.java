package com.garbetix.baselib;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Application base. onCreate keeps the instance for getInstance(), then calls initInforMet(),
 * where the app sets up its SDKs. BaseActivity registers every screen here, so exit() can close
 * them all.
 */
public abstract class BaseApplication extends Application {

    private static BaseApplication instance;
    // 当前存活的Activity
    private final List<Activity> activities = new ArrayList<>();

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initInforMet();
    }

    /*初始化各种SDK*/
    protected abstract void initInforMet();

    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /*移除Activity，还没关闭的顺便关闭*/
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activities.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /*退出程序：关闭所有Activity*/
    public void exit() {
        // A copy is walked, since each finish may come back here through onDestroy.
        List<Activity> list = new ArrayList<>(activities);
        activities.clear();
        for (Activity activity : list) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
