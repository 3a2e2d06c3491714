/*
 * Robolectric tests of the personal data screen opened from the my tab. Each test logs in with
 * seeded fields and opens the profile through a fresh MainActivity. It then checks the labels, the
 * intents its entries start, and its edits: nickname and gender through dialogs, city through a
 * list picker, and avatar through a queued image. Edits are verified twice, on the backend's user
 * row and on the UserinfoBean the app stores with LitePal. Further flows change the bound phone in
 * two code-checked steps, bind WeChat through the ShareSDK platform store, and reset the login
 * password. SettingTest reuses the static helpers myTab, next and text.
 */
package com.garbetix.mylib;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garbetix.Jobs;
import com.garbetix.backend.Backend;
import com.garbetix.baselib.bean.UserinfoBean;
import com.garbetix.loginlib.view.ForgetPasswordActivity;
import com.garbetix.mmsm.EmpowerActivity;
import com.garbetix.mmsm.MainActivity;
import com.garbetix.mylib.view.PersonalDataActivity;
import com.garbetix.mylib.view.UntyingPhoneActivity;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My profile from the my tab: what it shows, its links, its edits, phone change, WeChat, login password. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private Backend b;

    @Before
    public void setUp() throws Exception {
        b = Jobs.backend();
        // Toasts are recorded across tests, so resetting here makes getTextOfLatestToast report
        // only this test's toasts.
        ShadowToast.reset();
    }

    @Test
    public void profileShowsTheServersRowAndOpensItsLinks() throws Exception {
        Jobs.login(b, "13800000001", "123456", "avatar", b.store("head.png", Jobs.PNG), "gender", 0, "province", "上海市", "city", "上海市",
                "ali_account", "alipay@example.com", "username", "王小明");
        // confirm 2 is the state the profile shows as under review, the label the next wait
        // expects.
        b.find("users", "mobile", "13800000001").put("confirm", 2);
        PersonalDataActivity profile = profile();
        Jobs.waitFor(() -> "认证中".equals(text(profile, R.id.personal_realname)));
        // Gender 0 is shown as 女, Alipay shows as bound because ali_account is set, and WeChat
        // shows as unbound because no WeChat id is on the row.
        assertEquals("用户0001 女 13800000001 上海市 上海市 已绑定 未绑定", text(profile, R.id.personal_nickname) + " " + text(profile, R.id.personal_sex) + " "
                + text(profile, R.id.personal_phone) + " " + text(profile, R.id.personal_address) + " " + text(profile, R.id.personal_alipay) + " "
                + text(profile, R.id.personal_wxpay));
        ImageView head = profile.findViewById(R.id.personal_head);
        // The head keeps the no-login placeholder until the stored avatar has loaded, so this
        // waits for the drawable to change.
        Jobs.waitFor(() -> shadowOf(head.getDrawable()).getCreatedFromResId() != R.mipmap.no_login_head_image);

        // link taps the entry and checks the full class name of the started screen; the extras
        // show the address and phone screens open with type 0.
        assertEquals(0, link(profile, R.id.commonly_address, "mylib.view.CommonlyAddressActivity").getIntExtra("type", -1));
        assertEquals(0, link(profile, R.id.untying_phone, "mylib.view.UntyingPhoneActivity").getIntExtra("type", -1));
        Intent alipay = link(profile, R.id.binding_alipay, "mylib.view.BindingActivity");
        // The binding screen gets type 1 plus the Alipay account and name copied from the row.
        assertEquals("1 alipay@example.com 王小明", alipay.getIntExtra("type", 0) + " " + alipay.getStringExtra("number") + " " + alipay.getStringExtra("name"));
        link(profile, R.id.binding_wxpay, "mmsm.EmpowerActivity");
        assertEquals(1, link(profile, R.id.genggai_mima, "loginlib.view.ForgetPasswordActivity").getIntExtra("type", 0));
        // Verification opens unless verified or under review.
        profile.findViewById(R.id.authentication_btn).performClick();
        assertEquals("已认证不需要重新认证", ShadowToast.getTextOfLatestToast());
        b.find("users", "mobile", "13800000001").put("confirm", 0);
        // The old profile already loaded confirm 2, so a new profile is opened to pick up confirm
        // 0.
        PersonalDataActivity again = profile();
        Jobs.waitFor(() -> "去认证".equals(text(again, R.id.personal_realname)));
        link(again, R.id.authentication_btn, "mylib.view.AuthenticationActivity");
    }

    @Test
    public void nicknameGenderCityAndAvatarAreKept() throws Exception {
        Jobs.login(b, "13800000001", "123456");
        Map<String, Object> row = b.find("users", "mobile", "13800000001");
        PersonalDataActivity profile = profile();
        // With no province or city on the row, the address label holds a single space.
        assertEquals(" ", text(profile, R.id.personal_address));

        profile.findViewById(R.id.mobile_name).performClick();
        // An empty nickname is rejected with a toast before anything reaches the row.
        nickname("");
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        profile.findViewById(R.id.mobile_name).performClick();
        nickname("小王");
        // The wait reads the row again on each check until the server has saved the new nickname.
        Jobs.waitFor(() -> "小王".equals(row.get("nickname")));

        profile.findViewById(R.id.xiugai_xingbie).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Jobs.waitFor(() -> Integer.valueOf(0).equals(row.get("gender")));

        profile.findViewById(R.id.set_address).performClick();
        // The picker is the first child of the dialog's content view; the same list is first
        // clicked for a province and then for a city.
        ListView picker = (ListView) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        pick(picker, "广东省");
        pick(picker, "深圳市");
        Jobs.waitFor(() -> "深圳市".equals(row.get("city")));
        // Picking the city saves the province chosen in the first step along with it.
        assertEquals("广东省", row.get("province"));

        // Camera and storage permissions are granted up front, so the avatar flow does not stop at
        // a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(Jobs.PNG);
        }
        // The PNG must be written to the cache file before its path goes into GalleryPick.chosen
        // and the head is tapped.
        GalleryPick.chosen.add(png.getPath());
        profile.findViewById(R.id.personal_head).performClick();
        // The first wait checks the backend now holds an uploads URL; the second checks the
        // locally stored bean has the same value.
        Jobs.waitFor(() -> String.valueOf(row.get("avatar")).startsWith(b.url() + "uploads/"));
        Jobs.waitFor(() -> row.get("avatar").equals(stored().getAvatar()));

        UserinfoBean stored = stored();
        assertEquals("小王 0 广东省 深圳市", stored.getNickname() + " " + stored.getGender() + " " + stored.getProvince() + " " + stored.getCity());
        assertEquals("小王 女 广东省 深圳市", text(profile, R.id.personal_nickname) + " " + text(profile, R.id.personal_sex) + " "
                + text(profile, R.id.personal_address));
    }

    @Test
    public void changeTheBoundPhone() throws Exception {
        Jobs.login(b, "13800000001", "123456");
        UntyingPhoneActivity phone = Robolectric.buildActivity(UntyingPhoneActivity.class,
                link(profile(), R.id.untying_phone, "mylib.view.UntyingPhoneActivity")).setup().get();
        // The first step shows the currently bound number.
        assertEquals("13800000001", text(phone, R.id.user_phone));
        phone.findViewById(R.id.getcode_btn).performClick();
        Jobs.waitFor(() -> Jobs.sms(b, "13800000001") != null);
        Jobs.type(phone, R.id.user_phone_code, "0000");
        phone.findViewById(R.id.mobile_phone_btn).performClick();
        // The code 0000 is expected to be rejected with the incorrect-code toast, and the screen
        // stays on the first step.
        Jobs.waitFor(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        Jobs.type(phone, R.id.user_phone_code, Jobs.sms(b, "13800000001"));
        phone.findViewById(R.id.mobile_phone_btn).performClick();
        // The correct code moves the screen to its second step, whose tips ask for the new number.
        Jobs.waitFor(() -> "请输入新手机号码".equals(text(phone, R.id.tips_text)));

        // The same phone and code fields are reused in the second step for the new number and its
        // own code.
        Jobs.type(phone, R.id.user_phone, "13900000009");
        phone.findViewById(R.id.getcode_btn).performClick();
        Jobs.waitFor(() -> Jobs.sms(b, "13900000009") != null);
        Jobs.type(phone, R.id.user_phone_code, Jobs.sms(b, "13900000009"));
        phone.findViewById(R.id.mobile_phone_btn).performClick();
        Jobs.waitFor(phone::isFinishing);
        assertEquals("13900000009", stored().getMobile());
        // The new mobile logs in with the unchanged password, and the response body carries
        // errorCode 1.
        assertTrue(Jobs.post(b, "", "api/user/login", "mobile", "13900000009", "password", "123456").contains("\"errorCode\":1"));
    }

    @Test
    public void bindWeChat() throws Exception {
        Jobs.login(b, "13800000001", "123456");
        PersonalDataActivity profile = profile();
        EmpowerActivity empower = Robolectric.buildActivity(EmpowerActivity.class, link(profile, R.id.binding_wxpay, "mmsm.EmpowerActivity")).setup().get();
        empower.findViewById(R.id.empower_wx_btn).performClick();
        // With no openid in the Wechat platform store, the first tap ends with the
        // cancelled-authorization toast.
        Jobs.waitFor(() -> "已取消授权，授权失败".equals(ShadowToast.getTextOfLatestToast()));

        // Putting an openid into the platform store lets the second tap finish, saving the same id
        // to the backend row and to the stored bean.
        ShareSDK.getPlatform(Wechat.NAME).getDb().put("openid", "oWx001");
        empower.findViewById(R.id.empower_wx_btn).performClick();
        Jobs.waitFor(empower::isFinishing);
        assertEquals("oWx001", b.find("users", "mobile", "13800000001").get("wx_open"));
        assertEquals("oWx001", stored().getWx_open());
    }

    @Test
    public void changeTheLoginPassword() throws Exception {
        Jobs.login(b, "13800000001", "123456");
        ForgetPasswordActivity change = Robolectric.buildActivity(ForgetPasswordActivity.class,
                link(profile(), R.id.genggai_mima, "loginlib.view.ForgetPasswordActivity")).setup().get();
        Jobs.type(change, R.id.forget_password_phone_edit, "13800000001");
        change.findViewById(R.id.forget_password_getcode_btn).performClick();
        // The wait also requires the last backend log entry to mention resetpwd, which shows the
        // code was requested for a password reset.
        Jobs.waitFor(() -> Jobs.sms(b, "13800000001") != null && b.log.get(b.log.size() - 1).contains("resetpwd"));
        Jobs.type(change, R.id.forget_password_code, Jobs.sms(b, "13800000001"));
        Jobs.type(change, R.id.forget_password_password_edit, "654321");
        Jobs.type(change, R.id.forget_password_confirm_password_edit, "654321");
        change.findViewById(R.id.forget_password_btn).performClick();
        Jobs.waitFor(change::isFinishing);
        // Logging in with the new password then succeeds, with errorCode 1 in the body.
        assertTrue(Jobs.post(b, "", "api/user/login", "mobile", "13800000001", "password", "654321").contains("\"errorCode\":1"));
    }

    /** The my tab's profile entry opens the profile. */
    private static PersonalDataActivity profile() {
        // A new MainActivity per call means each profile loads the row as it is at that moment;
        // changeTheBoundPhone and the verification check rely on this.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        myTab(main).findViewById(R.id.see_personal_data).performClick();
        return next(main, PersonalDataActivity.class);
    }

    /** Taps the my tab: its fragment's view. */
    static View myTab(MainActivity main) {
        main.findViewById(R.id.main_my_layout).performClick();
        // Idling lets the my-tab fragment commit so findFragmentByTag("my") is not null.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag("my").getView();
    }

    /** Opens the screen the activity started, as that screen. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity consumes one started intent and returns null if there is none,
        // which makes the next line throw.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps the view: the intent of the screen it starts. */
    static Intent link(Activity from, int id, String screen) {
        from.findViewById(id).performClick();
        // The intent is taken from the shadow's queue after the click; this fails if the click
        // started nothing.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals("com.garbetix." + screen, intent.getComponent().getClassName());
        return intent;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void nickname(String name) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.account)).setText(name);
        // Idling after the positive button runs the work it posted to the main looper, such as the
        // empty-name toast, before the caller asserts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pick(ListView list, String name) {
        // Every position is compared and each match is clicked; getCount is read on each pass, so
        // the list as it stands after a click is what gets scanned.
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(list.getItemAtPosition(i))) list.performItemClick(null, i, i);
        }
    }

    private static UserinfoBean stored() {
        // Reads the first stored user; the tests assume login left exactly one cached row.
        return LitePal.findAll(UserinfoBean.class).get(0);
    }
}
