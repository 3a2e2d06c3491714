/*
 * Keeps session and location values as mutable statics that modules read and write. Also holds
 * stateless helpers for dp-to-px conversion, mobile-number checks, MD5 hex digests and masking of
 * names or account numbers.
 */
package com.garbetix.baselib;

import android.content.Context;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * Session state and small helpers shared by every module.
 */
public class ConstantUtils {

    // 服务器地址，RetrofitClient 与上传地址都从这里取
    public static String baseUrl = "http://www.app-backend.example/";

    // 微信开放平台的 AppID：发起微信支付与接收支付结果都用它
    public static String wxAppId = "YOUR_WECHAT_APP_ID";

    // 登录信息
    public static String userToken = "";
    public static boolean isLogin = false;
    // 是否已设置支付密码
    public static boolean isPassWord = false;

    // 定位信息，定位成功前为空串
    public static String currentCity = "";
    public static String currentLat = "";
    public static String currentLon = "";

    // 大陆手机号：1开头，第二位3-9，共11位
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /*dp转px*/
    public static int Dp2Px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. Example: 3dp at density 1.5
        // gives 4.5 + 0.5 = 5.0, so 5px.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /*验证手机号*/
    public static boolean isMobileNO(String mobile) {
        // Null or empty input is rejected before the pattern runs.
        return !TextUtils.isEmpty(mobile) && MOBILE.matcher(mobile).matches();
    }

    /*MD5加密，小写十六进制*/
    public static String stringToMD5(String string) {
        // Null is hashed as the empty string, so the method never throws on null.
        if (string == null) {
            string = "";
        }
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Masking with 0xff stops negative bytes sign-extending. Byte -1 prints "ff", so
                // the result is 32 hex characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // MD5 and UTF-8 are always present on Android.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 隐藏部分信息。type 0：姓名，只留第一个字；type 1：账号，留前3后4位（短账号只留第一位）。
     */
    public static String getStrings(int type, String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        int len = s.length();
        // Example: "13812345678" has length 11, giving "138" + 4 stars + "5678". A 7-character
        // account falls through to the first-character rule. Any type other than 1 masks like a
        // name, so a one-character string comes back unchanged.
        if (type == 1 && len > 7) {
            return s.substring(0, 3) + stars(len - 7) + s.substring(len - 4);
        }
        return s.substring(0, 1) + stars(len - 1);
    }

    /**
     * n of zero or less yields the empty string.
     */
    private static String stars(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append('*');
        }
        return sb.toString();
    }
}
