/*
 * Covers becoming a partner through the application form and a fee paid from balance, the
 * real-name check with three uploaded photos, and binding then changing an Alipay account. Each
 * test logs in against the Backend from Jobs, drives activities reached from MainActivity or built
 * directly, and then checks the backend's users and partners rows and the UserinfoBean that
 * LitePal stores. positive taps the latest AlertDialog's positive button and drains the main
 * looper, so steps that go through a dialog finish before the next assertion.
 */
package com.garbetix.mylib;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbetix.Jobs;
import com.garbetix.backend.Backend;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.UserinfoBean;
import com.garbetix.mmsm.MainActivity;
import com.garbetix.mylib.view.AuthenticationActivity;
import com.garbetix.mylib.view.BindingActivity;
import com.garbetix.mylib.view.DreamFundActivtiy;
import com.garbetix.mylib.view.GeneralPartnerActivity;
import com.yancy.gallerypick.config.GalleryPick;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Becoming a partner (application, fee), the real-name check and the Alipay account. */
@RunWith(RobolectricTestRunner.class)
public class PartnerTest {

    private Backend b;

    @Before
    public void setUp() throws Exception {
        b = Jobs.backend();
        ShadowToast.reset();
    }

    @Test
    public void applyPayTheFeeByBalanceThenTheMyTabShowsThePartner() throws Exception {
        // The referrer, whose code U100001 is typed into the form and who is marked as a partner.
        Jobs.user(b, "13800000001", "123456");
        b.find("users", "mobile", "13800000001").put("partner", 1);
        // The applicant has 6000.00 and the MD5 of 123456 as pay password, which Jobs.keys types
        // later.
        Jobs.login(b, "13800000002", "123456", "money", "6000.00", "pay_password", ConstantUtils.stringToMD5("123456"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View my = myTab(main);
        my.findViewById(R.id.user_my_partner).performClick();
        Jobs.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        GeneralPartnerActivity apply = Jobs.next(main, GeneralPartnerActivity.class);
        Jobs.type(apply, R.id.general_name, "李四");
        Jobs.type(apply, R.id.general_phone, "1380000");
        Jobs.type(apply, R.id.general_address, "上海市");
        Jobs.type(apply, R.id.general_activation, "U100001");
        apply.findViewById(R.id.partner_apply_btn).performClick();
        // A seven-digit phone number is refused before anything is sent.
        assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
        Jobs.type(apply, R.id.general_phone, "13800000002");
        apply.findViewById(R.id.partner_apply_btn).performClick();
        Jobs.waitFor(() -> shadowOf(apply).peekNextStartedActivity() != null);
        DreamFundActivtiy fee = Jobs.next(apply, DreamFundActivtiy.class);
        fee.findViewById(R.id.fukuan).performClick();
        // Chooses payment from balance in the payment dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.ye_pay_btn).performClick();
        positive();
        Jobs.keys("123456");
        Jobs.waitFor(fee::isFinishing);
        Jobs.waitFor(apply::isFinishing);
        // 6000.00 falls to 1000.00, so the fee is 5000.00, and the referrer's balance must read
        // 500.00.
        assertEquals("1000.00 500.00", money("13800000002") + " " + money("13800000001"));

        // Pause and resume make the my tab refresh from the updated user.
        controller.pause().resume();
        assertEquals("梦想合伙人(第一期)", ((TextView) my.findViewById(R.id.mengxiang)).getText().toString());
        assertEquals(View.VISIBLE, my.findViewById(R.id.user_my_promotion).getVisibility());
        // Status "2" is the value the my-tab test treats as already a partner.
        assertEquals("2", b.find("partners", "user_id", 2).get("status"));
    }

    @Test
    public void realNameCheckUploadsThreePhotosThenIsUnderReview() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The check screen's picker and uploads need camera, storage and network-state
        // permissions.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Jobs.login(b, "13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_release_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.release_demand_btn).performClick();
        // Confirming the dialog from the release tab leads the not-yet-checked user to the
        // real-name screen.
        positive();
        AuthenticationActivity check = Jobs.next(main, AuthenticationActivity.class);
        check.findViewById(R.id.shimingrenzheng).performClick();
        // Submitting with no photos asks for the front of the ID card first.
        assertEquals("请上传身份证正面", ShadowToast.getTextOfLatestToast());
        // Writes the PNG bytes from Jobs into the cache directory, so every photo slot picks a
        // real file.
        File png = new File(app.getCacheDir(), "id.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(Jobs.PNG);
        }
        int[] photos = {R.id.renxiangmian, R.id.guohuimian, R.id.shouchizhengmian};
        for (int i = 0; i < photos.length; i++) {
            // After the two ID-card sides, submitting must ask for the hand-held photo.
            if (i == 2) {
                check.findViewById(R.id.shimingrenzheng).performClick();
                assertEquals("请上传手持身份证", ShadowToast.getTextOfLatestToast());
            }
            // Queues the file's path on GalleryPick.chosen before each click; the slot's drawable
            // is then awaited.
            GalleryPick.chosen.add(png.getPath());
            ImageView photo = check.findViewById(photos[i]);
            photo.performClick();
            Jobs.waitFor(() -> photo.getDrawable() != null);
        }
        check.findViewById(R.id.shimingrenzheng).performClick();
        Jobs.waitFor(check::isFinishing);
        Map<String, Object> user = b.find("users", "mobile", "13800000001");
        // The server row and the locally stored user must both end with confirm set to 2.
        assertEquals(2, user.get("confirm"));
        // The hand-held photo's URL must point under the backend's uploads path.
        assertTrue(String.valueOf(user.get("hand_image")).startsWith(b.url() + "uploads/"));
        assertEquals(2, LitePal.findAll(UserinfoBean.class).get(0).getConfirm());
    }

    @Test
    public void bindAnAlipayAccountThenChangeItAfterTheNameCheck() throws Exception {
        Jobs.login(b, "13800000001", "123456");
        // As PersonalDataActivity's Alipay entry opens it, from the stored user.
        BindingActivity bind = binding(null, null);
        assertEquals(View.GONE, bind.findViewById(R.id.show_layout).getVisibility());
        bind.findViewById(R.id.binding_btn).performClick();
        assertEquals("输入支付宝账号", ShadowToast.getTextOfLatestToast());
        Jobs.type(bind, R.id.account_input_edit, "alipay@example.com");
        Jobs.type(bind, R.id.account_real_name, "张三");
        bind.findViewById(R.id.binding_btn).performClick();
        Jobs.waitFor(bind::isFinishing);
        UserinfoBean stored = LitePal.findAll(UserinfoBean.class).get(0);
        assertEquals("alipay@example.com 张三", stored.getAli_account() + " " + stored.getUsername());

        BindingActivity change = binding(stored.getAli_account(), stored.getUsername());
        // For the 18-character account, the first 3 and last 4 characters stay, with one star for
        // each of the 11 hidden ones.
        assertEquals("支付宝账号:ali***********.com", ((TextView) change.findViewById(R.id.user_account)).getText().toString());
        nameCheck(change, "王五");
        // A name that differs from the stored username fails the check.
        assertEquals("验证失败", ShadowToast.getTextOfLatestToast());
        nameCheck(change, "张三");
        // The matching name reveals the input form for the new account.
        assertEquals(View.VISIBLE, change.findViewById(R.id.input_layout).getVisibility());
        Jobs.type(change, R.id.account_input_edit, "13900000000");
        Jobs.type(change, R.id.account_real_name, "张三");
        change.findViewById(R.id.binding_btn).performClick();
        Jobs.waitFor(change::isFinishing);
        assertEquals("13900000000", b.find("users", "mobile", "13800000001").get("ali_account"));
    }

    private static BindingActivity binding(String number, String name) {
        // Type 1 with optional number and name extras; null extras mean nothing is bound yet.
        Intent intent = new Intent().putExtra("type", 1).putExtra("number", number).putExtra("name", name);
        return Robolectric.buildActivity(BindingActivity.class, intent).setup().get();
    }

    private static void nameCheck(BindingActivity bind, String name) {
        // With an account already bound, the button opens a dialog asking for the account holder's
        // name.
        bind.findViewById(R.id.binding_btn).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.account)).setText(name);
        positive();
    }

    private static View myTab(MainActivity main) {
        main.findViewById(R.id.main_my_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Unlike the my-tab test's helper, this one does not check that the view is shown.
        return main.getSupportFragmentManager().findFragmentByTag("my").getView();
    }

    private static void positive() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains the main looper so work triggered by the dialog runs before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Object money(String mobile) {
        return b.find("users", "mobile", mobile).get("money");
    }
}
