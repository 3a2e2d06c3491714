package com.garbetix.homelib;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbetix.Jobs;
import com.garbetix.backend.Backend;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.classificationlib.view.SelectDateDayActivity;
import com.garbetix.homelib.view.PurchaseActivity;
import com.garbetix.homelib.view.SkillDetailsActivity;
import com.garbetix.mmsm.wxapi.WXPayEntryActivity;
import com.garbetix.mylib.view.CommonlyAddressActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Buying a skill from its details (立即购买): quantity, an address picked on the saved addresses, the
 * service mode and date, then paying by balance with the payment password, by WeChat Pay or by
 * Alipay (neither pays here, but a paid WeChat response through WXPayEntryActivity is reported).
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    Backend b;

    @Before
    public void setUp() throws Exception {
        b = Jobs.backend();
        ShadowToast.reset();
        String provider = Jobs.user(b, "13800000001", "123456");
        Jobs.post(b, provider, "api/publish/publish_skill", "typeone_id", "1", "typetwo_id", "1", "name", "保洁",
                "mobile", "13800000001", "city", "上海", "address", "人民路1号", "lat", "31.23", "lon", "121.47",
                "server_ids", "1,2", "spec", "[{\"name\":\"规格\",\"price\":\"50\",\"company\":\"次\"}]",
                "main_images", "", "top_money", "100", "sale_money", "10");
    }

    @After
    public void tearDown() {
        b.stop();
    }

    @Test
    public void buyWithTheBalance() throws Exception {
        PurchaseActivity buy = purchase("money", "200", "pay_password", ConstantUtils.stringToMD5("123456"));
        click(buy, R.id.add_number);
        assertEquals("2", text(buy, R.id.show_number));
        assertEquals("已优惠￥10  应付:￥90.0  ￥100.0", text(buy, R.id.show_jiage_info));
        click(buy, R.id.quzhifu);
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        fill(buy);
        assertEquals("张三   13900000000", text(buy, R.id.xuanzexinxi));
        assertEquals("上门服务", text(buy, R.id.xueanzefangshi));

        click(buy, R.id.quzhifu);
        pay(R.id.ye_pay_btn, "654321");
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(b.table("skill_orders").isEmpty());
        type("123456");
        Jobs.waitFor(buy::isFinishing);
        Map<String, Object> order = b.table("skill_orders").get(0);
        assertEquals("1 2 90.00 上门服务", order.get("status") + " " + order.get("num") + " " + order.get("payprice") + " " + order.get("server_id"));
        assertEquals("110.00", b.find("users", "mobile", "13800000002").get("money"));
    }

    @Test
    public void aBalanceTooSmallIsRefused() throws Exception {
        PurchaseActivity buy = purchase("money", "20", "pay_password", ConstantUtils.stringToMD5("123456"));
        fill(buy);
        click(buy, R.id.quzhifu);
        pay(R.id.ye_pay_btn, "123456");
        Jobs.waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", b.table("skill_orders").get(0).get("status"));
        assertEquals("20", b.find("users", "mobile", "13800000002").get("money"));
    }

    @Test
    public void withoutAPaymentPasswordItsSettingOpens() throws Exception {
        PurchaseActivity buy = purchase();
        fill(buy);
        click(buy, R.id.quzhifu);
        pay(R.id.ye_pay_btn, null);
        Intent next = shadowOf(buy).getNextStartedActivity();
        assertEquals("com.garbetix.mylib.view.PayPassWordActivity", next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("type"));
        assertTrue(b.table("skill_orders").isEmpty());
    }

    @Test
    public void weChatPayAndAlipayAreNotPaidHereAndAPaidWeChatResponseIsReported() throws Exception {
        PurchaseActivity buy = purchase();
        fill(buy);
        click(buy, R.id.quzhifu);
        pay(R.id.ali_pay_btn, null);
        Jobs.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        click(buy, R.id.quzhifu);
        pay(R.id.wx_pay_btn, null);
        Jobs.waitFor(() -> "支付异常".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0 0", b.table("skill_orders").get(0).get("status") + " " + b.table("skill_orders").get(1).get("status"));

        wxPaid(0);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        Jobs.waitFor(buy::isFinishing);
        assertEquals("0 1", b.table("skill_orders").get(0).get("status") + " " + b.table("skill_orders").get(1).get("status"));
    }

    /** A buyer (with these user fields) on the purchase screen that the skill's 立即购买 opens. */
    PurchaseActivity purchase(Object... fields) throws Exception {
        String token = Jobs.login(b, "13800000002", "123456", fields);
        Jobs.post(b, token, "api/user/add_address", "name", "张三", "mobile", "13900000000", "address", "人民路",
                "detail_address", "2号", "city", "上海", "lon", "121.47", "lat", "31.23");
        SkillDetailsActivity details = Robolectric.buildActivity(SkillDetailsActivity.class, new Intent().putExtra("skill_id", "1")).setup().get();
        Jobs.waitFor(() -> text(details, R.id.skill_name).equals("保洁"));
        click(details, R.id.quzhifu);
        return open(details, PurchaseActivity.class);
    }

    /** Picks the saved address, the mode 上门服务 and tomorrow's date on their screens. */
    static void fill(PurchaseActivity buy) throws Exception {
        click(buy, R.id.xuanzexinxi);
        CommonlyAddressActivity addresses = open(buy, CommonlyAddressActivity.class);
        RecyclerView list = addresses.findViewById(R.id.recycler_view);
        Jobs.waitFor(() -> list.getChildCount() > 0);
        list.getChildAt(0).findViewById(R.id.my_address_view).performClick();
        idle();
        click(buy, R.id.xueanzefangshi);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        click(buy, R.id.xuanzeshijian);
        SelectDateDayActivity date = open(buy, SelectDateDayActivity.class);
        click(date, R.id.work_shift);
        ok(ShadowDialog.getLatestDialog());
        click(date, R.id.closing_time);
        ok(ShadowDialog.getLatestDialog());
        click(date, R.id.submission_time);
        idle();
        assertTrue(!text(buy, R.id.xuanzeshijian).isEmpty());
    }

    /** Chooses the pay method in the pay dialog and confirms; with a password, types it on the keyboard. */
    public static void pay(int method, String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(method).performClick();
        ok(dialog);
        if (password != null) type(password);
    }

    /** Types the payment password on the keyboard dialog. */
    static void type(String password) {
        ViewGroup keys = ShadowDialog.getLatestDialog().findViewById(R.id.custom_key_board);
        for (char digit : password.toCharArray()) {
            for (int i = 0; i < keys.getChildCount(); i++) {
                ViewGroup line = (ViewGroup) keys.getChildAt(i);
                for (int k = 0; k < line.getChildCount(); k++) {
                    if (((TextView) line.getChildAt(k)).getText().toString().equals("" + digit)) line.getChildAt(k).performClick();
                }
            }
        }
        idle();
    }

    /** WeChat answers a paid PayResp (errCode 0) to WXPayEntryActivity, as its SDK hands it over. */
    public static void wxPaid(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=" + ConstantUtils.wxAppId;
        Intent intent = new Intent().putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
        assertTrue(entry.isFinishing());
        idle();
    }

    /** The screen the activity opened last, started with the intent it sent. */
    public static <T extends Activity> T open(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The dialog's confirm button (a support or a platform AlertDialog). */
    public static void ok(Dialog dialog) {
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
