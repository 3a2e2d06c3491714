/*
 * Drives the login library's screens under Robolectric against the Backend from Jobs.backend(),
 * typing into fields and clicking buttons, then checks toasts, the backend's users and sessions,
 * the LitePal UserinfoBean rows, the static ConstantUtils flags and the RongIM token. Each helper
 * builds a fresh LoginActivity, so every attempt starts from a new screen. Checks the screen makes
 * before any request (empty or short number, empty password, unticked agreement) are asserted
 * straight after the click. Outcomes that depend on the backend are awaited with waitFor. Some
 * tests set ConstantUtils fields before acting, because those statics carry over between screens.
 */
package com.garbetix.loginlib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;

import com.garbetix.Jobs;
import com.garbetix.backend.Backend;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.UserinfoBean;
import com.garbetix.loginlib.view.ForgetPasswordActivity;
import com.garbetix.loginlib.view.LoginActivity;
import com.garbetix.loginlib.view.RegisterActivity;
import com.garbetix.mmsm.APP;

import io.rong.imkit.RongIM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static com.garbetix.Jobs.type;
import static com.garbetix.Jobs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, log in, reset the password, restore the session, chat partners' names. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private LoginActivity openLogin() {
        // setup() takes the activity through create, start and resume, so its views and click
        // listeners exist on return.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** Taps the view on the login screen and opens the screen it starts. */
    private <T extends Activity> T openFromLogin(int id, Class<T> next) {
        LoginActivity login = openLogin();
        login.findViewById(id).performClick();
        // getNextStartedActivity consumes the intent the click recorded, and the assertion fails
        // if the tap opened some other screen.
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        // Building the next screen from that same intent keeps any extras the login screen put
        // into it.
        return Robolectric.buildActivity(next, intent).setup().get();
    }

    private LoginActivity tapLogin(String mobile, String password) {
        LoginActivity login = openLogin();
        type(login, R.id.login_phone_edit, mobile);
        type(login, R.id.login_password_edit, password);
        login.findViewById(R.id.login_btn).performClick();
        // The screen is returned so that callers can wait on isFinishing or read its state.
        return login;
    }

    @Test
    public void registerWithSmsCode() throws Exception {
        Backend b = Jobs.backend();
        RegisterActivity reg = openFromLogin(R.id.fast_login_btn, RegisterActivity.class);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Seven digits are refused on the screen with the invalid-number toast, so no code is
        // sent.
        type(reg, R.id.register_phone_edit, "1381234");
        reg.findViewById(R.id.get_phone_code).performClick();
        assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.register_phone_edit, "13812345678");
        reg.findViewById(R.id.get_phone_code).performClick();
        // Waits until the backend holds a code for this number before reading it.
        waitFor(() -> Jobs.sms(b, "13812345678") != null);
        String code = Jobs.sms(b, "13812345678");
        // Picks a code guaranteed to differ from the real one: "1001" if the real code is "1000",
        // else "1000". For example, a real "4821" gives "1000".
        type(reg, R.id.register_phone_code_edit, code.equals("1000") ? "1001" : "1000");
        type(reg, R.id.register_password_edit, "secret1");
        type(reg, R.id.register_confirm_password_edit, "secret1");
        reg.findViewById(R.id.register_register_btn).performClick();
        // With the agreement box unticked, registration is refused locally even though every field
        // is filled.
        assertEquals("请先阅读并同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        ((CheckBox) reg.findViewById(R.id.cb_reg)).setChecked(true);
        reg.findViewById(R.id.register_register_btn).performClick();
        // Now the wrong code reaches the backend, and its code-error toast arrives asynchronously.
        waitFor(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        type(reg, R.id.register_phone_code_edit, code);
        reg.findViewById(R.id.register_register_btn).performClick();
        waitFor(reg::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // The stored password equals the typed text, "secret1".
        assertEquals("secret1", b.find("users", "mobile", "13812345678").get("password"));
    }

    @Test
    public void loginWithPhoneAndPassword() throws Exception {
        Backend b = Jobs.backend();
        Jobs.register(b, "13900000001", "secret1");
        // The later assertFalse then proves that login recomputes the flag for a user with no pay
        // password instead of keeping the stale true.
        ConstantUtils.isPassWord = true; // left by an earlier user who had a pay password
        LoginActivity login = tapLogin("13900000001", "secret1");
        waitFor(login::isFinishing);
        Map<String, Object> user = b.find("users", "mobile", "13900000001");
        assertTrue(ConstantUtils.isLogin);
        assertFalse(ConstantUtils.isPassWord);
        // The static token must key a backend session whose user is this very row.
        assertEquals(user, b.sessions.get(ConstantUtils.userToken));
        List<UserinfoBean> rows = LitePal.findAll(UserinfoBean.class);
        // Exactly one local user row exists after login, carrying the same token.
        assertEquals(1, rows.size());
        assertEquals(ConstantUtils.userToken, rows.get(0).getToken());
        // The chat SDK must be connected with the user's ry_token from the backend.
        assertEquals(user.get("ry_token"), RongIM.getInstance().getCurrentToken());
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() throws Exception {
        Backend b = Jobs.backend();
        Jobs.register(b, "13900000002", "secret1");
        // An empty number and an empty password are each refused locally, so their toasts can be
        // asserted at once.
        tapLogin("", "secret1");
        assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
        tapLogin("13900000002", "");
        assertEquals("密码不正确", ShadowToast.getTextOfLatestToast());
        tapLogin("13900000002", "secret2");
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ConstantUtils.isLogin);
        // None of the three attempts may leave a session behind.
        assertTrue(b.sessions.isEmpty());
    }

    @Test
    public void resetPasswordWithSmsCode() throws Exception {
        Backend b = Jobs.backend();
        Jobs.register(b, "13900000003", "secret1");
        ForgetPasswordActivity reset = openFromLogin(R.id.forget_password_btn, ForgetPasswordActivity.class);
        type(reset, R.id.forget_password_phone_edit, "13900000003");
        reset.findViewById(R.id.forget_password_getcode_btn).performClick();
        // Waits until the backend log holds two entries before reading the sent code.
        waitFor(() -> b.log.size() == 2);
        type(reset, R.id.forget_password_code, Jobs.sms(b, "13900000003"));
        type(reset, R.id.forget_password_password_edit, "newpass1");
        type(reset, R.id.forget_password_confirm_password_edit, "newpass1");
        reset.findViewById(R.id.forget_password_btn).performClick();
        waitFor(reset::isFinishing);
        // After the reset, the old password fails and the new one logs in.
        tapLogin("13900000003", "secret1");
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        tapLogin("13900000003", "newpass1");
        waitFor(() -> ConstantUtils.isLogin);
    }

    @Test
    public void restoreSessionAtStart() throws Exception {
        Backend b = Jobs.backend();
        String token = Jobs.login(b, "13900000004", "secret1");
        Map<String, Object> user = b.find("users", "mobile", "13900000004");
        // Gives the user a pay password stored as the MD5 of "123456", so a restored session must
        // set isPassWord.
        user.put("pay_password", ConstantUtils.stringToMD5("123456"));
        // Clearing the static login state means that only the application's onCreate can set it
        // again.
        ConstantUtils.isLogin = false;
        ConstantUtils.userToken = "";
        // Rerunning onCreate restores the session from what login stored.
        RuntimeEnvironment.getApplication().onCreate();
        waitFor(() -> ConstantUtils.isLogin);
        assertEquals(token, ConstantUtils.userToken);
        assertTrue(ConstantUtils.isPassWord);
        // Restoring keeps a single local user row rather than adding another.
        assertEquals(1, LitePal.findAll(UserinfoBean.class).size());
        assertEquals(user.get("ry_token"), RongIM.getInstance().getCurrentToken());
        // With the session gone, the stored token is unknown to the backend, so the next start
        // must log out: token emptied, pay flag cleared and local rows deleted.
        b.sessions.clear();
        RuntimeEnvironment.getApplication().onCreate();
        waitFor(() -> !ConstantUtils.isLogin);
        assertEquals("", ConstantUtils.userToken);
        assertFalse(ConstantUtils.isPassWord);
        assertTrue(LitePal.findAll(UserinfoBean.class).isEmpty());
    }

    @Test
    public void chatPartnerNameGoesToImCache() throws Exception {
        Backend b = Jobs.backend();
        Jobs.register(b, "13900000005", "secret1");
        // The partner, 0005, is only registered; the test logs in as 0006.
        Jobs.login(b, "13900000006", "secret1");
        Map<String, Object> partner = b.find("users", "mobile", "13900000005");
        // The avatar is set after registration, so the cached portrait can only come from a fresh
        // lookup.
        partner.put("avatar", "http://127.0.0.1/a.png");
        String ryId = (String) partner.get("ry_id");
        // The first lookup returns null; the name and portrait reach RongIM's cache later.
        assertNull(((APP) RuntimeEnvironment.getApplication()).getUserInfo(ryId));
        waitFor(() -> RongIM.getInstance().getUserInfoCache(ryId) != null);
        // The expected name is 用户 followed by the last four digits of 13900000005, that is 用户0005.
        assertEquals("用户0005", RongIM.getInstance().getUserInfoCache(ryId).getName());
        assertEquals("http://127.0.0.1/a.png", RongIM.getInstance().getUserInfoCache(ryId).getPortraitUri().toString());
    }
}
