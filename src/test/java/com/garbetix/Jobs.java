package com.garbetix;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garbetix.backend.Backend;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.UserinfoBean;
import com.garbetix.baselib.network.APIService;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.loginlib.R;
import com.garbetix.loginlib.view.LoginActivity;

import io.rong.imkit.RongIM;

import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared by the job tests: the server stand-in on loopback, and waiting for its answers. */
public class Jobs {

    /** An 8 x 8 picture, for uploads and pictures the server serves. */
    public static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mM4oaGBFTEMLQkAgl1GARdiiXUAAAAASUVORK5CYII=", 0);

    private static Backend last;

    /** Starts a fresh server stand-in, points the app at it and clears the session. */
    public static Backend backend() throws Exception {
        // The app's start asked the last stand-in about the last test's session (APP.getUserInfo); its
        // answer ends by setting the token, and would log this test's user out: let it land first
        // (unless it landed already, while the test runner started the app).
        if (last != null) last.stop();
        ConstantUtils.userToken = "checking";
        for (int i = 0; i < 500 && "checking".equals(ConstantUtils.userToken); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        for (UserinfoBean row : LitePal.findAll(UserinfoBean.class)) LitePal.delete(UserinfoBean.class, row.getId());
        RongIM.getInstance().logout();
        Backend backend = last = new Backend().start();
        ConstantUtils.baseUrl = backend.url();
        ConstantUtils.isLogin = false;
        ConstantUtils.userToken = "";
        ConstantUtils.isPassWord = false;
        return backend;
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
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

    /** Registers a user through the stand-in's own endpoints and logs in through them: the token. */
    public static String user(Backend b, String mobile, String password) throws Exception {
        register(b, mobile, password);
        String login = post(b, "", "api/user/login", "mobile", mobile, "password", password, "jpush", "");
        return login.replaceAll(".*\"token\":\"([^\"]+)\".*", "$1");
    }

    /** Types the text into the activity's field. */
    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The last SMS code the server texted to this phone (its log line ends with the code). */
    public static String sms(Backend backend, String mobile) {
        String code = null;
        for (String line : backend.log.toArray(new String[0])) {
            if (line.startsWith("SMS to " + mobile + " ")) code = line.substring(line.lastIndexOf(' ') + 1);
        }
        return code;
    }

    /** Makes a user through the server's own endpoints: an SMS code, then register. */
    public static void register(Backend backend, String mobile, String password) {
        APIService api = RetrofitClient.getInstance().getApi();
        api.getVerificationCode(mobile, "register").blockingFirst();
        api.register(mobile, sms(backend, mobile), password).blockingFirst();
    }

    /** Makes a user (with these fields of its row: key, value, ...) and logs in on LoginActivity as a user does; returns the session token. */
    public static String login(Backend backend, String mobile, String password, Object... fields) throws InterruptedException {
        register(backend, mobile, password);
        for (int i = 0; i < fields.length; i += 2) backend.find("users", "mobile", mobile).put((String) fields[i], fields[i + 1]);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_phone_edit, mobile);
        type(login, R.id.login_password_edit, password);
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> ConstantUtils.isLogin);
        return ConstantUtils.userToken;
    }

    /** The screen this one just opened (of that class), started with the intent it sent. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps the digits on the pay-password keyboard (CustomerKeyboard) of the dialog in front. */
    public static void keys(String digits) {
        ViewGroup board = ShadowDialog.getLatestDialog().findViewById(R.id.custom_key_board);
        for (char d : digits.toCharArray()) {
            int key = d == '0' ? 10 : d - '1';
            ((ViewGroup) board.getChildAt(key / 3)).getChildAt(key % 3).performClick();
        }
    }
}
