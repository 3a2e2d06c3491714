/*
 * Application class that sets up the third-party SDKs and restores the login session at start-up.
 * initInforMet starts push, logging, MobSDK, RongIM, crash handling, preferences, image engines
 * and LitePal, then calls getUserInfo last, because that step reads LitePal and calls RongIM.
 * Login state lives in the static ConstantUtils fields isLogin, userToken and isPassWord, which
 * both getUserInfo and getimuserinfo set; a rejected server answer resets all three together. The
 * class is also RongIM's user-info provider and answers its lookups asynchronously through
 * getimuserinfo.
 */
package com.garbetix.mmsm;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.coorchice.library.ImageEngine;
import com.garbetix.baselib.BaseApplication;
import com.garbetix.baselib.CrashHandler;
import com.garbetix.baselib.GlideEngine;
import com.garbetix.baselib.PrefHelper;
import com.garbetix.baselib.base.BaseActivity;
import com.garbetix.baselib.bean.UserinfoBean;
import com.garbetix.baselib.log.WLog;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.baselib.network.RxScheduler;
import com.mob.MobSDK;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

import update.UpdateAppUtils;

import static com.garbetix.baselib.ConstantUtils.isLogin;
import static com.garbetix.baselib.ConstantUtils.isPassWord;
import static com.garbetix.baselib.ConstantUtils.userToken;

public class APP extends BaseApplication implements RongIM.UserInfoProvider {

    @Override
    protected void initInforMet() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        WLog.i("====="+JPushInterface.getRegistrationID(this));
        // Notification channels exist only from Android 8.0 (API 26), so the channel is created
        // only there, matching the RequiresApi level on initNotificationChannel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            initNotificationChannel(this);
        }
        initWLog();
        initMob();
        initRong();
        initCrash();
        initUtils();
        initPicasso();
        initLitePal();
        initImageLoader();
        getUserInfo();
    }

    private void initMob() {
        MobSDK.init(this);
    }

    private void initRong() {
        RongIM.init(this);
        // Registers this class as the provider, so RongIM calls getUserInfo(String) when it needs
        // a user's name and avatar.
        RongIM.setUserInfoProvider(this, true);
    }

    private void initImageLoader() {
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(config);
    }

    private void initWLog() {
        WLog.init(true, "LJL");
    }

    private void initCrash() {
        CrashHandler catchHandler = CrashHandler.getInstance();
        catchHandler.init(this);
    }

    private void initUtils() {
        PrefHelper.initDefault(this);
        UpdateAppUtils.init(this);
    }

    private void initPicasso() {
        ImageEngine.install(new GlideEngine(this));
    }

    private void initLitePal() {
        LitePal.initialize(this);
    }

    /**
     * Returns null at once and fetches the user in the background; the answer reaches RongIM later
     * through refreshUserInfoCache in getimuserinfo.
     */
    @Override
    public UserInfo getUserInfo(String s) {
        WLog.i("请求数据=====>"+s);
        getimuserinfo(s);
        return null;
    }

    /**
     * 请求融云用户信息
     * @param s 用户id
     */
    @SuppressLint("CheckResult")
    private void getimuserinfo(String s) {
        Map<String, String> map = new HashMap<>();
        map.put("ry_id",s);
        RetrofitClient.getInstance().getApi(userToken).getRongInfo(map).compose(RxScheduler.Flo_io_main())
                .subscribe(bean -> {
                    // Error code 1 is success: the Rong id, nickname and avatar URL are pushed
                    // into RongIM's cache. Any other code clears the three login flags and logs
                    // out of RongIM, while a network error is only logged.
                    if (bean.getErrorCode()==1){
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(bean.getResult().getRy_id(),bean.getResult().getNickname(), Uri.parse(bean.getResult().getAvatar())));
                    }else{
                        isLogin = false;
                        userToken = "";
                        isPassWord = false;
                        RongIM.getInstance().logout();
                    }
                },exception -> WLog.i("请求融云用户信息失败=====>"+s+" "+exception));
    }

    @SuppressLint("CheckResult")
    private void getUserInfo() {
        // The first stored UserinfoBean row supplies the saved token; with no rows userToken keeps
        // its current value and the request is still sent with it.
        List<UserinfoBean> all = LitePal.findAll(UserinfoBean.class);
        if (all.size() > 0) {
            userToken = all.get(0).getToken();
        }
        RetrofitClient.getInstance().getApi(userToken).getUserinfo()
                .compose(RxScheduler.Flo_io_main())
                .subscribe(bean -> {
                    if (bean.getErrorCode() == 1) {
                        // Every stored row is deleted before the fresh userinfo is saved, so the
                        // table ends up holding just this response's profile.
                        List<UserinfoBean> all1 = LitePal.findAll(UserinfoBean.class);
                        for (int i = 0; i < all1.size(); i++) {
                            LitePal.delete(UserinfoBean.class, all1.get(i).getId());
                        }
                        UserinfoBean userinfo = bean.getResult().getUserinfo();
                        // A non-empty Rong token starts the RongIM connection through
                        // BaseActivity.connect; an empty one skips it.
                        if (!TextUtils.isEmpty(bean.getResult().getUserinfo().getRy_token())) {
                            BaseActivity.connect(bean.getResult().getUserinfo().getRy_token());
                        }
                        // isPassWord is only ever set to true here; an empty pay password leaves
                        // it as it was.
                        if (!TextUtils.isEmpty(bean.getResult().getUserinfo().getPay_password())){
                            isPassWord = true;
                            WLog.i("有密码");
                        }else {
                            WLog.i("无密码");
                        }
                        userinfo.save();
                        isLogin = true;
                        userToken = bean.getResult().getUserinfo().getToken();
                    } else {
                        // Any code other than 1 wipes the stored profile as well as the in-memory
                        // flags and logs out of RongIM.
                        List<UserinfoBean> userinfoBeans = LitePal.findAll(UserinfoBean.class);
                        for (int i = 0; i < userinfoBeans.size(); i++) {
                            LitePal.delete(UserinfoBean.class, userinfoBeans.get(i).getId());
                        }
                        isLogin = false;
                        userToken = "";
                        isPassWord = false;
                        RongIM.getInstance().logout();
                    }
                }, error -> {
                    isLogin = false;
                    userToken = "";
                    isPassWord = false;
                });
    }

    /**
     * Creates channel "mmsm_01" with default importance, green lights and badges enabled.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void initNotificationChannel(Context context) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        NotificationChannel importantChannel
                = new NotificationChannel("mmsm_01", "美美上门通知", NotificationManager.IMPORTANCE_DEFAULT);
        importantChannel.enableLights(true);
        importantChannel.setLightColor(Color.GREEN);
        importantChannel.setShowBadge(true);
        notificationManager.createNotificationChannel(importantChannel);
    }
}
