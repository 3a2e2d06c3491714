/*
 * Settings screen that routes taps on its rows to the phone dialer, to other screens opened by
 * class name through EventUtil, or to an action sheet for logging out or exiting. onClick compares
 * view ids in an if chain. The logout path deletes each stored UserinfoBean, clears the static
 * login state, calls the base logout, finishes, and opens the login screen.
 */
package com.garbetix.mylib.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bigkoo.alertview.AlertView;
import com.garbetix.baselib.BaseApplication;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.EventUtil;
import com.garbetix.baselib.base.BaseActivity;
import com.garbetix.baselib.bean.UserinfoBean;
import com.garbetix.baselib.log.WLog;
import com.garbetix.mylib.R;

import java.util.List;

import org.litepal.LitePal;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        initTitle("设置", true);
    }

    @Override
    public void onClick(View v) {
        // 库模块中的 R.id 不是常量，不能用于 switch
        int id = v.getId();
        if (id == R.id.setting_customer_service) {
            // The number is only filled into the dialer; no call is placed until the user confirms
            // there.
            callPhone("12345678901");
        } else if (id == R.id.setting_complaints) {
            callPhone("12345678902");
        } else if (id == R.id.setting_feedback) {
            WLog.i("反馈");
            EventUtil.open(SettingActivity.this, "com.garbetix.mylib.view.FeedbackActivity");
        } else if (id == R.id.setting_about_secretary) {
            WLog.i("关于示例应用");
            EventUtil.open(SettingActivity.this, "com.garbetix.mylib.view.AboutSecretaryActivity");
        } else if (id == R.id.setting_logout) {
            WLog.i("退出");
            // Keeps the activity in a local for use inside the listener lambda.
            SettingActivity activity = SettingActivity.this;
            new AlertView.Builder()
                    .setContext(SettingActivity.this)
                    .setStyle(AlertView.Style.ActionSheet)
                    .setTitle("选择操作")
                    .setMessage(null)
                    .setCancelText("取消")
                    .setDestructive("退出登录", "关闭示例应用")
                    .setOthers(null)
                    .setOnItemClickListener((o, position) -> {
                        // Position 0 logs out and position 1 closes the whole app through
                        // BaseApplication's exit.
                        if (position == 0) {
                            List<UserinfoBean> userList = LitePal.findAll(UserinfoBean.class);
                            for (int i = 0; i < userList.size(); i++) {
                                // Deletes each stored user row by its id, so no local user record
                                // is left for later screens to read.
                                LitePal.delete(UserinfoBean.class, userList.get(i).getId());
                            }
                            ConstantUtils.isLogin = false;
                            ConstantUtils.userToken = "";
                            ConstantUtils.isPassWord = false;
                            activity.logout();
                            activity.finish();
                            // finish only schedules the close, so the activity can still start the
                            // login screen afterwards.
                            EventUtil.open(activity, "com.garbetix.loginlib.view.LoginActivity");
                        } else if (position == 1) {
                            BaseApplication.getInstance().exit();
                        }
                    })
                    .build()
                    .show();
        } else if (id == R.id.not_diturb) {
            WLog.i("勿扰模式");
            EventUtil.open(SettingActivity.this, "com.garbetix.mylib.view.PushSettingActivity");
        } else if (id == R.id.setting_privacy) {
            WLog.i("隐私");
            EventUtil.open(SettingActivity.this, "com.garbetix.mylib.view.PrivacyActivity");
        }
    }

    /**
     * 调用拨号功能
     *
     * @param phone 电话号码
     */
    public void callPhone(String phone) {
        // The tel: URI makes ACTION_DIAL open the dialer with the number filled in, and no call
        // permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // 以新任务方式启动
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
