package com.garbetix;

import android.os.Looper;

import com.garbetix.backend.Backend;
import com.garbetix.baselib.ConstantUtils;

import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the job tests: the server stand-in on loopback, and waiting for its answers. */
public class Jobs {

    /** Starts a fresh server stand-in, points the app at it and clears the session. */
    public static Backend backend() throws Exception {
        Backend backend = new Backend().start();
        ConstantUtils.baseUrl = backend.url();
        ConstantUtils.isLogin = false;
        ConstantUtils.userToken = "";
        ConstantUtils.isPassWord = false;
        return backend;
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Posts a form to the stand-in as the app does, with the session's token; returns the reply. */
    public static String post(Backend b, String token, String path, String... keyValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < keyValues.length; i += 2) form.add(keyValues[i], keyValues[i + 1]);
        Request request = new Request.Builder().url(b.url() + path).header("token", token).post(form.build()).build();
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    /** Registers a user through the stand-in's own endpoints (the SMS code read from its log) and logs in: the token. */
    public static String user(Backend b, String mobile, String password) throws Exception {
        post(b, "", "api/sms/send", "mobile", mobile, "event", "register");
        String sms = b.log.get(b.log.size() - 1);
        post(b, "", "api/user/register", "mobile", mobile, "captcha", sms.substring(sms.length() - 4), "password", password);
        String login = post(b, "", "api/user/login", "mobile", mobile, "password", password, "jpush", "");
        return login.replaceAll(".*\"token\":\"([^\"]+)\".*", "$1");
    }
}
