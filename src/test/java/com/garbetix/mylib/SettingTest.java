/*
 * Robolectric tests of the settings screen opened from the my tab's toolbar, and of the QR card on
 * that tab. setUp logs in for every test with a province, city and avatar, which the QR card
 * shows. The settings helper builds MainActivity, switches to the my tab and clicks the toolbar
 * item; about and agreement go one or two screens further from there. The tests follow the dial
 * links, push and privacy screens, feedback, the update check against the app_version table, the
 * agreements, and logout clearing the login state. The dialogs here are framework
 * android.app.AlertDialog.
 */
package com.garbetix.mylib;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import com.garbetix.Jobs;
import com.garbetix.backend.Backend;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.UserinfoBean;
import com.garbetix.mmsm.MainActivity;
import com.garbetix.mylib.view.AboutSecretaryActivity;
import com.garbetix.mylib.view.AgreementActivity;
import com.garbetix.mylib.view.FeedbackActivity;
import com.garbetix.mylib.view.PrivacyActivity;
import com.garbetix.mylib.view.PushSettingActivity;
import com.garbetix.mylib.view.SettingActivity;
import com.garbetix.mylib.view.TwoCodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.garbetix.mylib.ProfileTest.next;
import static com.garbetix.mylib.ProfileTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings from the my tab's toolbar: support lines, feedback, about and update, agreements, privacy, logout; the QR card. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    private Backend b;

    @Before
    public void setUp() throws Exception {
        b = Jobs.backend();
        // Toasts are recorded across tests, so resetting here makes getTextOfLatestToast report
        // only this test's toasts.
        ShadowToast.reset();
        Jobs.login(b, "13800000001", "123456", "province", "浙江省", "city", "杭州市", "avatar", b.store("head.png", Jobs.PNG));
    }

    @Test
    public void settingsOpenTheirScreens() throws Exception {
        SettingActivity settings = settings();
        // Dial links have no target class, so this link returns the intent without checking a
        // component and the test reads its data or action instead.
        assertEquals("tel:12345678901", link(settings, R.id.setting_customer_service).getDataString());
        assertEquals(Intent.ACTION_DIAL, link(settings, R.id.setting_complaints).getAction());
        settings.findViewById(R.id.not_diturb).performClick();
        assertEquals("勿扰模式", text(next(settings, PushSettingActivity.class), R.id.content_title));
        settings.findViewById(R.id.setting_privacy).performClick();
        assertEquals("隐私", text(next(settings, PrivacyActivity.class), R.id.content_title));
    }

    @Test
    public void feedbackIsSent() throws Exception {
        SettingActivity settings = settings();
        settings.findViewById(R.id.setting_feedback).performClick();
        FeedbackActivity feedback = next(settings, FeedbackActivity.class);
        feedback.findViewById(R.id.tijiao_fankui).performClick();
        // An empty feedback is rejected with a toast before the screen finishes.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        Jobs.type(feedback, R.id.content_text, "希望增加夜间服务");
        feedback.findViewById(R.id.tijiao_fankui).performClick();
        Jobs.waitFor(feedback::isFinishing);
        // The text typed in the second attempt is stored as the first row of the ideas table.
        assertEquals("希望增加夜间服务", b.table("ideas").get(0).get("content"));
    }

    @Test
    public void aboutChecksForAnUpdate() throws Exception {
        AboutSecretaryActivity about = about();
        about.findViewById(R.id.stvUpdateApp).performClick();
        // With the version table unchanged, the check reports the app as up to date.
        Jobs.waitFor(() -> "亲现在已经是最新版本了".equals(ShadowToast.getTextOfLatestToast()));

        // Raising newversion to "2" makes the next check show a dialog whose title includes 2.0
        // and whose message is the row's content.
        b.table("app_version").get(0).put("newversion", "2");
        about.findViewById(R.id.stvUpdateApp).performClick();
        // The latest dialog is type-checked before the cast, so the wait keeps polling while
        // another kind of dialog is on top.
        Jobs.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && "发现新版本2.0".equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle())));
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(b.table("app_version").get(0).get("content"), shadowOf(update).getMessage().toString());
    }

    @Test
    public void agreementsAndPrivacyPolicy() throws Exception {
        AboutSecretaryActivity about = about();
        AgreementActivity user = agreement(about, R.id.fuwuxieyi);
        // The service and merchant agreements fill their text after loading, so their body texts
        // are awaited.
        Jobs.waitFor(() -> text(user, R.id.comm_data_html).startsWith("欢迎使用安心到家"));
        assertEquals("示例家政软件许可及服务协议", text(user, R.id.content_title));
        AgreementActivity shop = agreement(about, R.id.ruzhuxieyi);
        Jobs.waitFor(() -> text(shop, R.id.comm_data_html).startsWith("商家入驻安心到家"));
        // The local policy keeps its paragraphs.
        AgreementActivity policy = agreement(about, R.id.policy);
        assertEquals("示例家政隐私政策", text(policy, R.id.content_title));
        assertTrue(text(policy, R.id.comm_data_html).contains("。\n"));
    }

    @Test
    public void logOut() throws Exception {
        SettingActivity settings = settings();
        settings.findViewById(R.id.setting_logout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing());
        assertEquals("com.garbetix.loginlib.view.LoginActivity", shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // Logout clears the login flag, the token and every cached user; with an empty token the
        // joined text reads false, two spaces, then 0.
        assertEquals("false  0", ConstantUtils.isLogin + " " + ConstantUtils.userToken + " " + LitePal.findAll(UserinfoBean.class).size());
    }

    @Test
    public void qrCard() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProfileTest.myTab(main).findViewById(R.id.my_qr_code).performClick();
        TwoCodeActivity card = next(main, TwoCodeActivity.class);
        // The card shows the nickname and, in the bond label, the province and city seeded in
        // setUp.
        assertEquals("用户0001 浙江省 杭州市", text(card, R.id.user_my_nickname) + " " + text(card, R.id.user_my_bond));
        for (int id : new int[]{R.id.user_my_head, R.id.my_qr_codes}) {
            ImageView image = card.findViewById(id);
            // Both the head and the QR image must have a drawable, and it must no longer be the
            // no-login placeholder.
            Jobs.waitFor(() -> image.getDrawable() != null && shadowOf(image.getDrawable()).getCreatedFromResId() != R.mipmap.no_login_head_image);
        }
    }

    /** The my tab's toolbar button opens the settings. */
    private SettingActivity settings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ProfileTest.myTab(main);
        // The toolbar item is clicked only after switching to the my tab.
        shadowOf(main).clickMenuItem(R.id.menu_share_btn);
        return next(main, SettingActivity.class);
    }

    private AboutSecretaryActivity about() {
        SettingActivity settings = settings();
        settings.findViewById(R.id.setting_about_secretary).performClick();
        // Each call builds a fresh settings screen, and with it a fresh MainActivity.
        return next(settings, AboutSecretaryActivity.class);
    }

    private static AgreementActivity agreement(AboutSecretaryActivity about, int id) {
        about.findViewById(id).performClick();
        return next(about, AgreementActivity.class);
    }

    /** Taps the view: the intent it starts. */
    private static Intent link(SettingActivity settings, int id) {
        settings.findViewById(id).performClick();
        // Unlike ProfileTest.link, the target class is not checked here.
        return shadowOf(settings).getNextStartedActivity();
    }
}
