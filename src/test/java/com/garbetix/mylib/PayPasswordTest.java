package com.garbetix.mylib;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbetix.Jobs;
import com.garbetix.backend.Backend;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.UserinfoBean;
import com.garbetix.mylib.view.PayPassWordActivity;
import com.garbetix.mylib.view.UntyingPhoneActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The payment password: set, change (with the old one) and reset after an SMS check. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {

    private Backend b;

    @Before
    public void setUp() throws Exception {
        b = Jobs.backend();
        ShadowToast.reset();
    }

    @Test
    public void setPayPasswordTwiceOnTheKeyboard() throws Exception {
        Jobs.login(b, "13800000001", "123456");
        assertFalse(ConstantUtils.isPassWord);
        PayPassWordActivity pay = open("0", null);
        enter(pay, "123456");
        enter(pay, "654321");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        keys(pay, "删除删除删除删除删除删除");
        enter(pay, "123456");
        Jobs.waitFor(pay::isFinishing);
        assertTrue(ConstantUtils.isPassWord);
        assertStored("123456");
    }

    @Test
    public void changePayPasswordRefusesAWrongOldOne() throws Exception {
        Jobs.login(b, "13800000001", "123456", "pay_password", ConstantUtils.stringToMD5("111111"));
        PayPassWordActivity wrong = open("1", "000000");
        enter(wrong, "222222");
        enter(wrong, "222222");
        Jobs.waitFor(() -> "原支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wrong.isFinishing());
        assertStored("111111");

        PayPassWordActivity pay = open("1", "111111");
        enter(pay, "222222");
        enter(pay, "222222");
        Jobs.waitFor(pay::isFinishing);
        assertStored("222222");
    }

    @Test
    public void resetAForgottenPayPasswordAfterTheSmsCheck() throws Exception {
        Jobs.login(b, "13800000001", "123456", "pay_password", ConstantUtils.stringToMD5("111111"));
        UntyingPhoneActivity check = Robolectric.buildActivity(UntyingPhoneActivity.class, new Intent().putExtra("type", 1)).setup().get();
        assertEquals("13800000001", ((TextView) check.findViewById(R.id.user_phone)).getText().toString());
        check.findViewById(R.id.getcode_btn).performClick();
        Jobs.waitFor(() -> Jobs.sms(b, "13800000001") != null);
        assertTrue(b.log.get(b.log.size() - 1).contains("(paypassword)"));

        Jobs.type(check, R.id.user_phone_code, "0000");
        check.findViewById(R.id.mobile_phone_btn).performClick();
        Jobs.waitFor(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(check).getNextStartedActivity());

        Jobs.type(check, R.id.user_phone_code, Jobs.sms(b, "13800000001"));
        check.findViewById(R.id.mobile_phone_btn).performClick();
        Jobs.waitFor(check::isFinishing);
        Intent next = shadowOf(check).getNextStartedActivity();
        assertEquals(PayPassWordActivity.class.getName(), next.getComponent().getClassName());
        PayPassWordActivity pay = Robolectric.buildActivity(PayPassWordActivity.class, next).setup().get();
        enter(pay, "333333");
        enter(pay, "333333");
        Jobs.waitFor(pay::isFinishing);
        assertStored("333333");
    }

    private static PayPassWordActivity open(String type, String old) {
        return Robolectric.buildActivity(PayPassWordActivity.class, new Intent().putExtra("type", type).putExtra("password", old)).setup().get();
    }

    /** Six digits on the screen's keyboard, then its button. */
    private static void enter(Activity pay, String digits) {
        keys(pay, digits);
        pay.findViewById(R.id.wancheng).performClick();
    }

    private static void keys(Activity activity, String keys) {
        for (String key : keys.split("(?<=\\d)|(?<=除)")) {
            if (!key.isEmpty()) key(activity.findViewById(R.id.custom_key_board), key).performClick();
        }
    }

    private static View key(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = key(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The server and the app's stored user both keep this password's MD5. */
    private void assertStored(String password) {
        String md5 = ConstantUtils.stringToMD5(password);
        assertEquals(md5, b.find("users", "mobile", "13800000001").get("pay_password"));
        assertEquals(md5, LitePal.findAll(UserinfoBean.class).get(0).getPay_password());
    }
}
