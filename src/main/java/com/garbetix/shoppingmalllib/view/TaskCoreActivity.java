/*
 * Renders a task centre screen with a top image carousel and sixteen reward tasks, and lets the
 * user claim rewards. Each task is a label showing its reward plus a status button. initView binds
 * the views, attaches a TaskCorePresenter to this activity and asks it for the banner and the task
 * list. The presenter answers through onBannerSuccess, onTaskCoreSuccess, onSuccess, onError and
 * the loading callbacks. onClick turns a tapped task view into a claim request, and a successful
 * claim makes onSuccess fetch the task list again so the buttons repaint. An error code of -1 in
 * the banner, task or claim response resets the shared login fields in ConstantUtils, logs out and
 * closes the screen.
 */
package com.garbetix.shoppingmalllib.view;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.coorchice.library.SuperTextView;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.EventUtil;
import com.garbetix.baselib.GlideImageLoader;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.BannerBean;
import com.garbetix.baselib.bean.BaseArrayBean;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.bean.TaskCoreBean;
import com.garbetix.baselib.bean.UserinfoBean;
import com.garbetix.shoppingmalllib.R;
import com.garbetix.shoppingmalllib.cuntract.MallContract;
import com.garbetix.shoppingmalllib.presenter.TaskCorePresenter;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

/**
 * Serves as the presenter's view through MallContract.TaskCoreView and as the click handler for
 * the task views. mPresenter, inherited from BaseMvpActivity, is assigned in initView before any
 * request is made through it.
 */
public class TaskCoreActivity extends BaseMvpActivity<TaskCorePresenter> implements MallContract.TaskCoreView, View.OnClickListener {

    //顶部轮播图
    Banner category_banner;
    /**
     * The views come in pairs, one pair per task. The _price view shows the task name with its
     * reward, and the _status view shows the claim state. There are 32 views for 16 tasks: five
     * user tasks read from getNew_task(), four day tasks from getDay_task() and seven invite tasks
     * from getInvite_task().
     */
    SuperTextView user_complete_price, user_complete_status, user_confirm_price, user_confirm_status,
            user_wx_price, user_wx_status, user_ali_price, user_ali_status, user_skill_price, user_skill_status,
            day_sign_price, day_sign_status, day_live_price, day_live_status, day_buy_price, day_buy_status,
            day_share_price, day_share_status, invite_download_price, invite_download_status, invite_complete_price,
            invite_complete_status, invite_wx_price, invite_wx_status, invite_ali_price, invite_ali_status,
            invite_skill_price, invite_skill_status, invite_needs_price, invite_needs_status, invite_share_price, invite_share_status;

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_core;
    }

    @Override
    public void initView() {
        initTitle("任务中心", true);
        // The presenter is created and attached before either request goes out, so the responses
        // have this activity to call back into.
        mPresenter = new TaskCorePresenter();
        mPresenter.attachView(this);
        // All views are bound before the two requests at the end of this method, because the
        // response callbacks write straight into these fields.
        category_banner = findViewById(R.id.category_banner);
        user_complete_price = findViewById(R.id.user_complete_price);
        user_complete_status = findViewById(R.id.user_complete_status);
        user_confirm_price = findViewById(R.id.user_confirm_price);
        user_confirm_status = findViewById(R.id.user_confirm_status);
        user_wx_price = findViewById(R.id.user_wx_price);
        user_wx_status = findViewById(R.id.user_wx_status);
        user_ali_price = findViewById(R.id.user_ali_price);
        user_ali_status = findViewById(R.id.user_ali_status);
        user_skill_price = findViewById(R.id.user_skill_price);
        user_skill_status = findViewById(R.id.user_skill_status);
        day_sign_price = findViewById(R.id.day_sign_price);
        day_sign_status = findViewById(R.id.day_sign_status);
        day_live_price = findViewById(R.id.day_live_price);
        day_live_status = findViewById(R.id.day_live_status);
        day_buy_price = findViewById(R.id.day_buy_price);
        day_buy_status = findViewById(R.id.day_buy_status);
        day_share_price = findViewById(R.id.day_share_price);
        day_share_status = findViewById(R.id.day_share_status);
        invite_download_price = findViewById(R.id.invite_download_price);
        invite_download_status = findViewById(R.id.invite_download_status);
        invite_complete_price = findViewById(R.id.invite_complete_price);
        invite_complete_status = findViewById(R.id.invite_complete_status);
        invite_wx_price = findViewById(R.id.invite_wx_price);
        invite_wx_status = findViewById(R.id.invite_wx_status);
        invite_ali_price = findViewById(R.id.invite_ali_price);
        invite_ali_status = findViewById(R.id.invite_ali_status);
        invite_skill_price = findViewById(R.id.invite_skill_price);
        invite_skill_status = findViewById(R.id.invite_skill_status);
        invite_needs_price = findViewById(R.id.invite_needs_price);
        invite_needs_status = findViewById(R.id.invite_needs_status);
        invite_share_price = findViewById(R.id.invite_share_price);
        invite_share_status = findViewById(R.id.invite_share_status);
        // These are two independent requests. onBannerSuccess touches only the carousel and
        // onTaskCoreSuccess only the task views, so neither depends on the other having run first.
        getTopBanner();
        mPresenter.getTaskCore();
    }

    @Override
    public void onError(Throwable e) {
        // Reports a failed request with a generic network-error toast. The screen stays open, the
        // views keep whatever they last showed, and nothing is retried here.
        ToastUtils.showShort("网络异常，请稍后重试");
    }

    @Override
    public void onTaskCoreSuccess(BaseObjectBean<TaskCoreBean> result) {
        // Error code 1 is the only branch that reads result.getResult(). Code -1 is handled as a
        // lost login, and any other code shows the server message and closes the screen.
        if (result.getErrorCode() == 1){
            // This one highlight-colour span object is attached to all sixteen labels below. On
            // each label it colours only the '+' and the reward, never the task name.
            ForegroundColorSpan completeSpan = new ForegroundColorSpan(Color.parseColor("#FDCA2E"));
            // Each label is built as the task name, a space, '+' and the reward. String
            // concatenation turns a null reward into the text null rather than throwing.
            String user_complete_premium = "完善个人资料 +" + result.getResult().getNew_task().getUser_complete_price();
            SpannableString user_complete_price_ss = new SpannableString(user_complete_premium);  //设置前景色
            // The span starts at index 7, which is the '+': the name has six characters and index
            // 6 is the space. A reward of 10 gives a 10-character string, so the span [7, 10)
            // colours '+10'. If the name text changes, the start index must change with it.
            user_complete_price_ss.setSpan(completeSpan, 7, user_complete_premium.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            user_complete_price.setText(user_complete_price_ss);
            // Switching on a String dereferences it, so a null status throws NullPointerException
            // and leaves the rest of the screen unpainted. "0" shows the not-yet-done state and
            // "1" the ready-to-claim state. Every other value, including an empty string, shows as
            // already claimed.
            switch (result.getResult().getNew_task().getUser_complete_status()){
                case "0":
                    // Each branch sets the text, text colour, both shader colours, shader switch
                    // and stroke together. These views are repainted in place when onSuccess
                    // reloads the list, and any property a branch skipped would keep the previous
                    // state's look.
                    user_complete_status.setText("待完成");
                    user_complete_status.setClickable(true);
                    user_complete_status.setTextColor(Color.parseColor("#FDCA2E"));
                    user_complete_status.setShaderStartColor(0);
                    user_complete_status.setShaderEndColor(0);
                    user_complete_status.setShaderEnable(false);
                    user_complete_status.setStrokeWidth(1);
                    break;
                case "1":
                    // Ready-to-claim is the only state drawn filled: white text on an orange
                    // gradient, with the stroke removed so no outline shows around the fill.
                    user_complete_status.setText("待领取");
                    user_complete_status.setClickable(true);
                    user_complete_status.setTextColor(Color.parseColor("#FFFFFF"));
                    user_complete_status.setShaderStartColor(Color.parseColor("#FFAE00"));
                    user_complete_status.setShaderEndColor(Color.parseColor("#FF9000"));
                    user_complete_status.setShaderEnable(true);
                    user_complete_status.setStrokeWidth(0);
                    break;
                default:
                    // Already-claimed reuses the outline look of the not-done state, so only the
                    // text tells the two apart. The view is left clickable in this state as in the
                    // others.
                    user_complete_status.setText("已领取");
                    user_complete_status.setClickable(true);
                    user_complete_status.setTextColor(Color.parseColor("#FDCA2E"));
                    user_complete_status.setShaderStartColor(0);
                    user_complete_status.setShaderEndColor(0);
                    user_complete_status.setShaderEnable(false);
                    user_complete_status.setStrokeWidth(1);
                    break;
            }
            // The identity-verification name has four characters, so the space is index 4 and the
            // '+' is index 5.
            String user_confirm_premium = "实名认证 +" + result.getResult().getNew_task().getUser_confirm_price();
            SpannableString user_confirm_premium_ss = new SpannableString(user_confirm_premium);  //设置前景色
            // For a reward of 20 the string is 8 characters long, and the span [5, 8) colours
            // '+20'.
            user_confirm_premium_ss.setSpan(completeSpan, 5, user_confirm_premium.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            user_confirm_price.setText(user_confirm_premium_ss);
            // This uses the same three-way mapping as the first task; only the view and the status
            // getter differ.
            switch (result.getResult().getNew_task().getUser_confirm_status()){
                case "0":
                    user_confirm_status.setText("待完成");
                    user_confirm_status.setClickable(true);
                    user_confirm_status.setTextColor(Color.parseColor("#FDCA2E"));
                    user_confirm_status.setShaderStartColor(0);
                    user_confirm_status.setShaderEndColor(0);
                    user_confirm_status.setShaderEnable(false);
                    user_confirm_status.setStrokeWidth(1);
                    break;
                case "1":
                    user_confirm_status.setText("待领取");
                    user_confirm_status.setClickable(true);
                    user_confirm_status.setTextColor(Color.parseColor("#FFFFFF"));
                    user_confirm_status.setShaderStartColor(Color.parseColor("#FFAE00"));
                    user_confirm_status.setShaderEndColor(Color.parseColor("#FF9000"));
                    user_confirm_status.setShaderEnable(true);
                    user_confirm_status.setStrokeWidth(0);
                    break;
                default:
                    user_confirm_status.setText("已领取");
                    user_confirm_status.setClickable(true);
                    user_confirm_status.setTextColor(Color.parseColor("#FDCA2E"));
                    user_confirm_status.setShaderStartColor(0);
                    user_confirm_status.setShaderEndColor(0);
                    user_confirm_status.setShaderEnable(false);
                    user_confirm_status.setStrokeWidth(1);
                    break;
            }
            // The WeChat-binding label also has a four-character name, so its span starts at 5
            // like the one before it.
            String user_wx_premium = "绑定微信 +" + result.getResult().getNew_task().getUser_wx_price();
            SpannableString user_wx_premium_ss = new SpannableString(user_wx_premium);  //设置前景色
            // This span covers the '+' through the end of whatever reward text the server sent,
            // however many digits it has.
            user_wx_premium_ss.setSpan(completeSpan, 5, user_wx_premium.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            user_wx_price.setText(user_wx_premium_ss);
            switch (result.getResult().getNew_task().getUser_wx_status()){
                case "0":
                    user_wx_status.setText("待完成");
                    user_wx_status.setClickable(true);
                    user_wx_status.setTextColor(Color.parseColor("#FDCA2E"));
                    user_wx_status.setShaderStartColor(0);
                    user_wx_status.setShaderEndColor(0);
                    user_wx_status.setShaderEnable(false);
                    user_wx_status.setStrokeWidth(1);
                    break;
                case "1":
                    user_wx_status.setText("待领取");
                    user_wx_status.setClickable(true);
                    user_wx_status.setTextColor(Color.parseColor("#FFFFFF"));
                    user_wx_status.setShaderStartColor(Color.parseColor("#FFAE00"));
                    user_wx_status.setShaderEndColor(Color.parseColor("#FF9000"));
                    user_wx_status.setShaderEnable(true);
                    user_wx_status.setStrokeWidth(0);
                    break;
                default:
                    user_wx_status.setText("已领取");
                    user_wx_status.setClickable(true);
                    user_wx_status.setTextColor(Color.parseColor("#FDCA2E"));
                    user_wx_status.setShaderStartColor(0);
                    user_wx_status.setShaderEndColor(0);
                    user_wx_status.setShaderEnable(false);
                    user_wx_status.setStrokeWidth(1);
                    break;
            }
            // The Alipay-binding name has five characters, one more than its neighbours, which
            // moves the '+' to index 6.
            String user_ali_premium = "绑定支付宝 +" + result.getResult().getNew_task().getUser_ali_price();
            SpannableString user_ali_premium_ss = new SpannableString(user_ali_premium);  //设置前景色
            // For a reward of 5 the string is 8 characters long, and the span [6, 8) colours '+5'.
            user_ali_premium_ss.setSpan(completeSpan, 6, user_ali_premium.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            user_ali_price.setText(user_ali_premium_ss);
            switch (result.getResult().getNew_task().getUser_ali_status()){
                case "0":
                    user_ali_status.setText("待完成");
                    user_ali_status.setClickable(true);
                    user_ali_status.setTextColor(Color.parseColor("#FDCA2E"));
                    user_ali_status.setShaderStartColor(0);
                    user_ali_status.setShaderEndColor(0);
                    user_ali_status.setShaderEnable(false);
                    user_ali_status.setStrokeWidth(1);
                    break;
                case "1":
                    user_ali_status.setText("待领取");
                    user_ali_status.setClickable(true);
                    user_ali_status.setTextColor(Color.parseColor("#FFFFFF"));
                    user_ali_status.setShaderStartColor(Color.parseColor("#FFAE00"));
                    user_ali_status.setShaderEndColor(Color.parseColor("#FF9000"));
                    user_ali_status.setShaderEnable(true);
                    user_ali_status.setStrokeWidth(0);
                    break;
                default:
                    user_ali_status.setText("已领取");
                    user_ali_status.setClickable(true);
                    user_ali_status.setTextColor(Color.parseColor("#FDCA2E"));
                    user_ali_status.setShaderStartColor(0);
                    user_ali_status.setShaderEndColor(0);
                    user_ali_status.setShaderEnable(false);
                    user_ali_status.setStrokeWidth(1);
                    break;
            }
            // The skill task has a four-character name, so its '+' is at index 5. Its click
            // handler is the only one that calls newDrawSkill rather than a name-keyed request.
            String user_skill_premium = "发布技能 +" + result.getResult().getNew_task().getUser_skill_price();
            SpannableString user_skill_premium_ss = new SpannableString(user_skill_premium);  //设置前景色
            user_skill_premium_ss.setSpan(completeSpan, 5, user_skill_premium.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            user_skill_price.setText(user_skill_premium_ss);
            // The skill status uses the same string codes as the other user tasks.
            switch (result.getResult().getNew_task().getUser_skill_status()){
                case "0":
                    user_skill_status.setText("待完成");
                    user_skill_status.setClickable(true);
                    user_skill_status.setTextColor(Color.parseColor("#FDCA2E"));
                    user_skill_status.setShaderStartColor(0);
                    user_skill_status.setShaderEndColor(0);
                    user_skill_status.setShaderEnable(false);
                    user_skill_status.setStrokeWidth(1);
                    break;
                case "1":
                    user_skill_status.setText("待领取");
                    user_skill_status.setClickable(true);
                    user_skill_status.setTextColor(Color.parseColor("#FFFFFF"));
                    user_skill_status.setShaderStartColor(Color.parseColor("#FFAE00"));
                    user_skill_status.setShaderEndColor(Color.parseColor("#FF9000"));
                    user_skill_status.setShaderEnable(true);
                    user_skill_status.setStrokeWidth(0);
                    break;
                default:
                    user_skill_status.setText("已领取");
                    user_skill_status.setClickable(true);
                    user_skill_status.setTextColor(Color.parseColor("#FDCA2E"));
                    user_skill_status.setShaderStartColor(0);
                    user_skill_status.setShaderEndColor(0);
                    user_skill_status.setShaderEnable(false);
                    user_skill_status.setStrokeWidth(1);
                    break;
            }
            // From here the values come from getDay_task() rather than getNew_task(). If that
            // group is null, the getter call throws after the five user tasks are already painted.
            String day_sign_premium = "每日签到 +" + result.getResult().getDay_task().getDay_sign_price();
            SpannableString day_sign_premium_ss = new SpannableString(day_sign_premium);  //设置前景色
            // The daily sign-in name has four characters, so the '+' sits at index 5.
            day_sign_premium_ss.setSpan(completeSpan, 5, day_sign_premium.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            day_sign_price.setText(day_sign_premium_ss);
            // Daily tasks use the same "0"/"1"/other status codes and the same three looks as the
            // user tasks.
            switch (result.getResult().getDay_task().getDay_sign_status()){
                case "0":
                    day_sign_status.setText("待完成");
                    day_sign_status.setClickable(true);
                    day_sign_status.setTextColor(Color.parseColor("#FDCA2E"));
                    day_sign_status.setShaderStartColor(0);
                    day_sign_status.setShaderEndColor(0);
                    day_sign_status.setShaderEnable(false);
                    day_sign_status.setStrokeWidth(1);
                    break;
                case "1":
                    day_sign_status.setText("待领取");
                    day_sign_status.setClickable(true);
                    day_sign_status.setTextColor(Color.parseColor("#FFFFFF"));
                    day_sign_status.setShaderStartColor(Color.parseColor("#FFAE00"));
                    day_sign_status.setShaderEndColor(Color.parseColor("#FF9000"));
                    day_sign_status.setShaderEnable(true);
                    day_sign_status.setStrokeWidth(0);
                    break;
                default:
                    day_sign_status.setText("已领取");
                    day_sign_status.setClickable(true);
                    day_sign_status.setTextColor(Color.parseColor("#FDCA2E"));
                    day_sign_status.setShaderStartColor(0);
                    day_sign_status.setShaderEndColor(0);
                    day_sign_status.setShaderEnable(false);
                    day_sign_status.setStrokeWidth(1);
                    break;
            }
            // The post-update label repeats the four-character layout, with the span from index 5
            // to the end.
            String day_live_premium = "发布动态 +" + result.getResult().getDay_task().getDay_live_price();
            SpannableString day_live_premium_ss = new SpannableString(day_live_premium);  //设置前景色
            // For a reward of 3 the string is 7 characters long, and the span [5, 7) colours '+3'.
            day_live_premium_ss.setSpan(completeSpan, 5, day_live_premium.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            day_live_price.setText(day_live_premium_ss);
            switch (result.getResult().getDay_task().getDay_live_status()){
                case "0":
                    day_live_status.setText("待完成");
                    day_live_status.setClickable(true);
                    day_live_status.setTextColor(Color.parseColor("#FDCA2E"));
                    day_live_status.setShaderStartColor(0);
                    day_live_status.setShaderEndColor(0);
                    day_live_status.setShaderEnable(false);
                    day_live_status.setStrokeWidth(1);
                    break;
                case "1":
                    day_live_status.setText("待领取");
                    day_live_status.setClickable(true);
                    day_live_status.setTextColor(Color.parseColor("#FFFFFF"));
                    day_live_status.setShaderStartColor(Color.parseColor("#FFAE00"));
                    day_live_status.setShaderEndColor(Color.parseColor("#FF9000"));
                    day_live_status.setShaderEnable(true);
                    day_live_status.setStrokeWidth(0);
                    break;
                default:
                    day_live_status.setText("已领取");
                    day_live_status.setClickable(true);
                    day_live_status.setTextColor(Color.parseColor("#FDCA2E"));
                    day_live_status.setShaderStartColor(0);
                    day_live_status.setShaderEndColor(0);
                    day_live_status.setShaderEnable(false);
                    day_live_status.setStrokeWidth(1);
                    break;
            }
            // The buy-skill label is another four-character name, with the '+' at index 5.
            String day_buy_premium = "选购技能 +" + result.getResult().getDay_task().getDay_buy_price();
            SpannableString day_buy_premium_ss = new SpannableString(day_buy_premium);  //设置前景色
            // The span end is always the full string length, so it stretches to cover a reward of
            // any length.
            day_buy_premium_ss.setSpan(completeSpan, 5, day_buy_premium.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            day_buy_price.setText(day_buy_premium_ss);
            switch (result.getResult().getDay_task().getDay_buy_status()){
                case "0":
                    day_buy_status.setText("待完成");
                    day_buy_status.setClickable(true);
                    day_buy_status.setTextColor(Color.parseColor("#FDCA2E"));
                    day_buy_status.setShaderStartColor(0);
                    day_buy_status.setShaderEndColor(0);
                    day_buy_status.setShaderEnable(false);
                    day_buy_status.setStrokeWidth(1);
                    break;
                case "1":
                    day_buy_status.setText("待领取");
                    day_buy_status.setClickable(true);
                    day_buy_status.setTextColor(Color.parseColor("#FFFFFF"));
                    day_buy_status.setShaderStartColor(Color.parseColor("#FFAE00"));
                    day_buy_status.setShaderEndColor(Color.parseColor("#FF9000"));
                    day_buy_status.setShaderEnable(true);
                    day_buy_status.setStrokeWidth(0);
                    break;
                default:
                    day_buy_status.setText("已领取");
                    day_buy_status.setClickable(true);
                    day_buy_status.setTextColor(Color.parseColor("#FDCA2E"));
                    day_buy_status.setShaderStartColor(0);
                    day_buy_status.setShaderEndColor(0);
                    day_buy_status.setShaderEnable(false);
                    day_buy_status.setStrokeWidth(1);
                    break;
            }
            // The daily-share label is the last day task, again with a four-character name and the
            // span starting at 5.
            String day_share_premium = "日常分享 +" + result.getResult().getDay_task().getDay_share_price();
            SpannableString day_share_premium_ss = new SpannableString(day_share_premium);  //设置前景色
            day_share_premium_ss.setSpan(completeSpan, 5, day_share_premium.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            day_share_price.setText(day_share_premium_ss);
            // A null share status throws here after the other three day tasks are already painted.
            switch (result.getResult().getDay_task().getDay_share_status()){
                case "0":
                    day_share_status.setText("待完成");
                    day_share_status.setClickable(true);
                    day_share_status.setTextColor(Color.parseColor("#FDCA2E"));
                    day_share_status.setShaderStartColor(0);
                    day_share_status.setShaderEndColor(0);
                    day_share_status.setShaderEnable(false);
                    day_share_status.setStrokeWidth(1);
                    break;
                case "1":
                    day_share_status.setText("待领取");
                    day_share_status.setClickable(true);
                    day_share_status.setTextColor(Color.parseColor("#FFFFFF"));
                    day_share_status.setShaderStartColor(Color.parseColor("#FFAE00"));
                    day_share_status.setShaderEndColor(Color.parseColor("#FF9000"));
                    day_share_status.setShaderEnable(true);
                    day_share_status.setStrokeWidth(0);
                    break;
                default:
                    day_share_status.setText("已领取");
                    day_share_status.setClickable(true);
                    day_share_status.setTextColor(Color.parseColor("#FDCA2E"));
                    day_share_status.setShaderStartColor(0);
                    day_share_status.setShaderEndColor(0);
                    day_share_status.setShaderEnable(false);
                    day_share_status.setStrokeWidth(1);
                    break;
            }
            // The invite group starts here and reads getInvite_task(). The invite-download name
            // has six characters, so the '+' is at index 7.
            String invite_download_premium = "邀请好友下载 +" + result.getResult().getInvite_task().getInvite_download_price();
            SpannableString invite_download_premium_ss = new SpannableString(invite_download_premium);  //设置前景色
            // For a reward of 15 the string is 10 characters long, and the span [7, 10) colours
            // '+15'.
            invite_download_premium_ss.setSpan(completeSpan, 7, invite_download_premium.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            invite_download_price.setText(invite_download_premium_ss);
            switch (result.getResult().getInvite_task().getInvite_download_status()){
                case "0":
                    invite_download_status.setText("待完成");
                    invite_download_status.setClickable(true);
                    invite_download_status.setTextColor(Color.parseColor("#FDCA2E"));
                    invite_download_status.setShaderStartColor(0);
                    invite_download_status.setShaderEndColor(0);
                    invite_download_status.setShaderEnable(false);
                    invite_download_status.setStrokeWidth(1);
                    break;
                case "1":
                    invite_download_status.setText("待领取");
                    invite_download_status.setClickable(true);
                    invite_download_status.setTextColor(Color.parseColor("#FFFFFF"));
                    invite_download_status.setShaderStartColor(Color.parseColor("#FFAE00"));
                    invite_download_status.setShaderEndColor(Color.parseColor("#FF9000"));
                    invite_download_status.setShaderEnable(true);
                    invite_download_status.setStrokeWidth(0);
                    break;
                default:
                    invite_download_status.setText("已领取");
                    invite_download_status.setClickable(true);
                    invite_download_status.setTextColor(Color.parseColor("#FDCA2E"));
                    invite_download_status.setShaderStartColor(0);
                    invite_download_status.setShaderEndColor(0);
                    invite_download_status.setShaderEnable(false);
                    invite_download_status.setStrokeWidth(1);
                    break;
            }
            // The friend-completes-profile name has six characters, giving a span start of 7.
            String invite_complete_premium = "好友完善资料 +" + result.getResult().getInvite_task().getInvite_complete_price();
            SpannableString invite_complete_premium_ss = new SpannableString(invite_complete_premium);  //设置前景色
            // The span start of 7 matches the other six-character invite labels; a different name
            // length would need a different start.
            invite_complete_premium_ss.setSpan(completeSpan, 7, invite_complete_premium.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            invite_complete_price.setText(invite_complete_premium_ss);
            switch (result.getResult().getInvite_task().getInvite_complete_status()){
                case "0":
                    invite_complete_status.setText("待完成");
                    invite_complete_status.setClickable(true);
                    invite_complete_status.setTextColor(Color.parseColor("#FDCA2E"));
                    invite_complete_status.setShaderStartColor(0);
                    invite_complete_status.setShaderEndColor(0);
                    invite_complete_status.setShaderEnable(false);
                    invite_complete_status.setStrokeWidth(1);
                    break;
                case "1":
                    invite_complete_status.setText("待领取");
                    invite_complete_status.setClickable(true);
                    invite_complete_status.setTextColor(Color.parseColor("#FFFFFF"));
                    invite_complete_status.setShaderStartColor(Color.parseColor("#FFAE00"));
                    invite_complete_status.setShaderEndColor(Color.parseColor("#FF9000"));
                    invite_complete_status.setShaderEnable(true);
                    invite_complete_status.setStrokeWidth(0);
                    break;
                default:
                    invite_complete_status.setText("已领取");
                    invite_complete_status.setClickable(true);
                    invite_complete_status.setTextColor(Color.parseColor("#FDCA2E"));
                    invite_complete_status.setShaderStartColor(0);
                    invite_complete_status.setShaderEndColor(0);
                    invite_complete_status.setShaderEnable(false);
                    invite_complete_status.setStrokeWidth(1);
                    break;
            }
            // The friend-binds-WeChat name has six characters, so the '+' is at index 7.
            String invite_wx_premium = "好友绑定微信 +" + result.getResult().getInvite_task().getInvite_wx_price();
            SpannableString invite_wx_premium_ss = new SpannableString(invite_wx_premium);  //设置前景色
            invite_wx_premium_ss.setSpan(completeSpan, 7, invite_wx_premium.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            invite_wx_price.setText(invite_wx_premium_ss);
            switch (result.getResult().getInvite_task().getInvite_wx_status()){
                case "0":
                    invite_wx_status.setText("待完成");
                    invite_wx_status.setClickable(true);
                    invite_wx_status.setTextColor(Color.parseColor("#FDCA2E"));
                    invite_wx_status.setShaderStartColor(0);
                    invite_wx_status.setShaderEndColor(0);
                    invite_wx_status.setShaderEnable(false);
                    invite_wx_status.setStrokeWidth(1);
                    break;
                case "1":
                    invite_wx_status.setText("待领取");
                    invite_wx_status.setClickable(true);
                    invite_wx_status.setTextColor(Color.parseColor("#FFFFFF"));
                    invite_wx_status.setShaderStartColor(Color.parseColor("#FFAE00"));
                    invite_wx_status.setShaderEndColor(Color.parseColor("#FF9000"));
                    invite_wx_status.setShaderEnable(true);
                    invite_wx_status.setStrokeWidth(0);
                    break;
                default:
                    invite_wx_status.setText("已领取");
                    invite_wx_status.setClickable(true);
                    invite_wx_status.setTextColor(Color.parseColor("#FDCA2E"));
                    invite_wx_status.setShaderStartColor(0);
                    invite_wx_status.setShaderEndColor(0);
                    invite_wx_status.setShaderEnable(false);
                    invite_wx_status.setStrokeWidth(1);
                    break;
            }
            // The friend-binds-Alipay name has seven characters, so the '+' moves to index 8.
            String invite_ali_premium = "好友绑定支付宝 +" + result.getResult().getInvite_task().getInvite_ali_price();
            SpannableString invite_ali_premium_ss = new SpannableString(invite_ali_premium);  //设置前景色
            // For a reward of 8 the string is 10 characters long, and the span [8, 10) colours
            // '+8'.
            invite_ali_premium_ss.setSpan(completeSpan, 8, invite_ali_premium.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            invite_ali_price.setText(invite_ali_premium_ss);
            switch (result.getResult().getInvite_task().getInvite_ali_status()){
                case "0":
                    invite_ali_status.setText("待完成");
                    invite_ali_status.setClickable(true);
                    invite_ali_status.setTextColor(Color.parseColor("#FDCA2E"));
                    invite_ali_status.setShaderStartColor(0);
                    invite_ali_status.setShaderEndColor(0);
                    invite_ali_status.setShaderEnable(false);
                    invite_ali_status.setStrokeWidth(1);
                    break;
                case "1":
                    invite_ali_status.setText("待领取");
                    invite_ali_status.setClickable(true);
                    invite_ali_status.setTextColor(Color.parseColor("#FFFFFF"));
                    invite_ali_status.setShaderStartColor(Color.parseColor("#FFAE00"));
                    invite_ali_status.setShaderEndColor(Color.parseColor("#FF9000"));
                    invite_ali_status.setShaderEnable(true);
                    invite_ali_status.setStrokeWidth(0);
                    break;
                default:
                    invite_ali_status.setText("已领取");
                    invite_ali_status.setClickable(true);
                    invite_ali_status.setTextColor(Color.parseColor("#FDCA2E"));
                    invite_ali_status.setShaderStartColor(0);
                    invite_ali_status.setShaderEndColor(0);
                    invite_ali_status.setShaderEnable(false);
                    invite_ali_status.setStrokeWidth(1);
                    break;
            }
            // The friend-publishes-skill name has eight characters, the longest here, so the '+'
            // is at index 9.
            String invite_skill_premium = "好友成功发布技能 +" + result.getResult().getInvite_task().getInvite_skill_price();
            SpannableString invite_skill_premium_ss = new SpannableString(invite_skill_premium);  //设置前景色
            // For a reward of 30 the string is 11 characters long, and the span [9, 11) colours
            // '+30'.
            invite_skill_premium_ss.setSpan(completeSpan, 9, invite_skill_premium.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            invite_skill_price.setText(invite_skill_premium_ss);
            switch (result.getResult().getInvite_task().getInvite_skill_status()){
                case "0":
                    invite_skill_status.setText("待完成");
                    invite_skill_status.setClickable(true);
                    invite_skill_status.setTextColor(Color.parseColor("#FDCA2E"));
                    invite_skill_status.setShaderStartColor(0);
                    invite_skill_status.setShaderEndColor(0);
                    invite_skill_status.setShaderEnable(false);
                    invite_skill_status.setStrokeWidth(1);
                    break;
                case "1":
                    invite_skill_status.setText("待领取");
                    invite_skill_status.setClickable(true);
                    invite_skill_status.setTextColor(Color.parseColor("#FFFFFF"));
                    invite_skill_status.setShaderStartColor(Color.parseColor("#FFAE00"));
                    invite_skill_status.setShaderEndColor(Color.parseColor("#FF9000"));
                    invite_skill_status.setShaderEnable(true);
                    invite_skill_status.setStrokeWidth(0);
                    break;
                default:
                    invite_skill_status.setText("已领取");
                    invite_skill_status.setClickable(true);
                    invite_skill_status.setTextColor(Color.parseColor("#FDCA2E"));
                    invite_skill_status.setShaderStartColor(0);
                    invite_skill_status.setShaderEndColor(0);
                    invite_skill_status.setShaderEnable(false);
                    invite_skill_status.setStrokeWidth(1);
                    break;
            }
            // The friend-publishes-demand name also has eight characters, so its span starts at 9
            // like the skill label above.
            String invite_needs_premium = "好友成功发布需求 +" + result.getResult().getInvite_task().getInvite_needs_price();
            SpannableString invite_needs_premium_ss = new SpannableString(invite_needs_premium);  //设置前景色
            invite_needs_premium_ss.setSpan(completeSpan, 9, invite_needs_premium.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            invite_needs_price.setText(invite_needs_premium_ss);
            switch (result.getResult().getInvite_task().getInvite_needs_status()){
                case "0":
                    invite_needs_status.setText("待完成");
                    invite_needs_status.setClickable(true);
                    invite_needs_status.setTextColor(Color.parseColor("#FDCA2E"));
                    invite_needs_status.setShaderStartColor(0);
                    invite_needs_status.setShaderEndColor(0);
                    invite_needs_status.setShaderEnable(false);
                    invite_needs_status.setStrokeWidth(1);
                    break;
                case "1":
                    invite_needs_status.setText("待领取");
                    invite_needs_status.setClickable(true);
                    invite_needs_status.setTextColor(Color.parseColor("#FFFFFF"));
                    invite_needs_status.setShaderStartColor(Color.parseColor("#FFAE00"));
                    invite_needs_status.setShaderEndColor(Color.parseColor("#FF9000"));
                    invite_needs_status.setShaderEnable(true);
                    invite_needs_status.setStrokeWidth(0);
                    break;
                default:
                    invite_needs_status.setText("已领取");
                    invite_needs_status.setClickable(true);
                    invite_needs_status.setTextColor(Color.parseColor("#FDCA2E"));
                    invite_needs_status.setShaderStartColor(0);
                    invite_needs_status.setShaderEndColor(0);
                    invite_needs_status.setShaderEnable(false);
                    invite_needs_status.setStrokeWidth(1);
                    break;
            }
            // The friend-shares name has six characters, so the '+' is at index 7. This is the
            // last of the sixteen labels.
            String invite_share_premium = "好友成功分享 +" + result.getResult().getInvite_task().getInvite_share_price();
            SpannableString invite_share_premium_ss = new SpannableString(invite_share_premium);  //设置前景色
            invite_share_premium_ss.setSpan(completeSpan, 7, invite_share_premium.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            invite_share_price.setText(invite_share_premium_ss);
            // This is the last status switch; once it finishes, every task view reflects this
            // response.
            switch (result.getResult().getInvite_task().getInvite_share_status()){
                case "0":
                    invite_share_status.setText("待完成");
                    invite_share_status.setClickable(true);
                    invite_share_status.setTextColor(Color.parseColor("#FDCA2E"));
                    invite_share_status.setShaderStartColor(0);
                    invite_share_status.setShaderEndColor(0);
                    invite_share_status.setShaderEnable(false);
                    invite_share_status.setStrokeWidth(1);
                    break;
                case "1":
                    invite_share_status.setText("待领取");
                    invite_share_status.setClickable(true);
                    invite_share_status.setTextColor(Color.parseColor("#FFFFFF"));
                    invite_share_status.setShaderStartColor(Color.parseColor("#FFAE00"));
                    invite_share_status.setShaderEndColor(Color.parseColor("#FF9000"));
                    invite_share_status.setShaderEnable(true);
                    invite_share_status.setStrokeWidth(0);
                    break;
                default:
                    invite_share_status.setText("已领取");
                    invite_share_status.setClickable(true);
                    invite_share_status.setTextColor(Color.parseColor("#FDCA2E"));
                    invite_share_status.setShaderStartColor(0);
                    invite_share_status.setShaderEndColor(0);
                    invite_share_status.setShaderEnable(false);
                    invite_share_status.setStrokeWidth(1);
                    break;
            }
        } else if (result.getErrorCode() == -1) {
            // The server message is shown first. The login flag, token and password flag in
            // ConstantUtils are then reset before logout() and finish(), so later reads of those
            // shared fields see no logged-in user.
            ToastUtils.showShort(result.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        } else {
            // Any code other than 1 and -1 shows the server message and closes the screen, without
            // touching the login fields.
            ToastUtils.showShort(result.getErrorMsg());
            finish();
        }
    }

    @Override
    public void onBannerSuccess(BaseArrayBean<BannerBean> result) {
        // Only codes 1 and -1 are handled here. Any other code leaves the carousel unconfigured
        // and the screen open, unlike the task-list callback, which closes it.
        if (result.getErrorCode() == 1){
            // The list holds one image string per banner entry, in the order the server returned
            // them, and the carousel shows them in that order.
            List<String> stringList = new ArrayList<>();
            stringList.clear();
            for (int i = 0;i < result.getResult().size();i++){
                // Each entry contributes only its image; the rest of the banner data is not used
                // here.
                stringList.add(result.getResult().get(i).getImage());
            }
            //设置图片加载器
            category_banner.setBannerStyle(1)
                    .setIndicatorGravity(6)
                    .setImageLoader(new GlideImageLoader())
                    .setImages(stringList)
                    .setBannerAnimation(Transformer.Default)
                    .isAutoPlay(true)
                    .setDelayTime(5000)
                    .start();
        } else if (result.getErrorCode() == -1){
            // Handled the same way as a lost login in the task-list response: the message is
            // shown, the ConstantUtils login fields are reset, and then logout and finish run.
            ToastUtils.showShort(result.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        }
    }

    @Override
    public void onSuccess(BaseObjectBean<NullBean> result) {
        // Handles the result of a claim request. The server message is toasted before the code is
        // checked, so the user sees the outcome text for every code.
        ToastUtils.showShort(result.getErrorMsg());
        if (result.getErrorCode() == 1){
            // After a successful claim the whole task list is requested again. onTaskCoreSuccess
            // then repaints all sixteen status buttons from the server's new states instead of
            // changing one button locally.
            mPresenter.getTaskCore();
        } else if (result.getErrorCode() == -1){
            // Code -1 shows the message a second time and then resets the login state as in the
            // other callbacks. Other codes keep the screen open with the previous button states.
            ToastUtils.showShort(result.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        }
    }

    @Override
    public void showLoading() {
        // Shows a progress indicator with a please-wait message until hideLoading is called.
        showProgressBar("正在加载，请稍后……");
    }

    @Override
    public void hideLoading() {
        hideProgressBar();
    }

    private void getTopBanner(){
        // Requests the carousel images; the response arrives in onBannerSuccess.
        mPresenter.getTopBanner();
    }

    @Override
    public void onClick(View v) {
        // Reads the locally stored user records through LitePal on every click, and only the first
        // record decides the check below. An empty table skips the check and goes straight to the
        // claim request.
        List<UserinfoBean> infoBeanList = LitePal.findAll(UserinfoBean.class);
        // A stored user who is not verified (confirm 1) is sent to AuthenticationActivity, and no
        // claim request is made.
        if (infoBeanList.size() > 0 && infoBeanList.get(0).getConfirm() != 1){
            EventUtil.open(this, "com.garbetix.mylib.view.AuthenticationActivity");
            return;
        }
        // The label view and the status view of a task lead to the same request, so tapping either
        // one claims the same reward.
        int id = v.getId();
        // A new map is made for each click. It carries a single "name" entry spelled like that
        // task's price field in TaskCoreBean.
        Map<String, String> params = new HashMap<>();
        // User tasks other than the skill task go through newDrawOther.
        if (id == R.id.user_complete_status || id == R.id.user_complete_price){
            params.put("name", "user_complete_price");
            mPresenter.newDrawOther(params);
        } else if (id == R.id.user_confirm_status || id == R.id.user_confirm_price){
            params.put("name", "user_confirm_price");
            mPresenter.newDrawOther(params);
        } else if (id == R.id.user_wx_status || id == R.id.user_wx_price){
            params.put("name", "user_wx_price");
            mPresenter.newDrawOther(params);
        } else if (id == R.id.user_ali_status || id == R.id.user_ali_price){
            params.put("name", "user_ali_price");
            mPresenter.newDrawOther(params);
        } else if (id == R.id.user_skill_status || id == R.id.user_skill_price){
            // The skill task alone calls newDrawSkill and sends no name; the params map stays
            // empty and unused on this path.
            mPresenter.newDrawSkill();
        } else if (id == R.id.day_sign_status || id == R.id.day_sign_price){
            // The four day tasks go through dayDraw, each with its own name value.
            params.put("name", "day_sign_price");
            mPresenter.dayDraw(params);
        } else if (id == R.id.day_live_status || id == R.id.day_live_price){
            params.put("name", "day_live_price");
            mPresenter.dayDraw(params);
        } else if (id == R.id.day_buy_status || id == R.id.day_buy_price){
            params.put("name", "day_buy_price");
            mPresenter.dayDraw(params);
        } else if (id == R.id.day_share_status || id == R.id.day_share_price){
            params.put("name", "day_share_price");
            mPresenter.dayDraw(params);
        } else if (id == R.id.invite_download_status || id == R.id.invite_download_price){
            // The seven invite tasks go through inviteDraw.
            params.put("name", "invite_download_price");
            mPresenter.inviteDraw(params);
        } else if (id == R.id.invite_complete_status || id == R.id.invite_complete_price){
            params.put("name", "invite_complete_price");
            mPresenter.inviteDraw(params);
        } else if (id == R.id.invite_wx_status || id == R.id.invite_wx_price){
            params.put("name", "invite_wx_price");
            mPresenter.inviteDraw(params);
        } else if (id == R.id.invite_ali_status || id == R.id.invite_ali_price){
            params.put("name", "invite_ali_price");
            mPresenter.inviteDraw(params);
        } else if (id == R.id.invite_skill_status || id == R.id.invite_skill_price){
            params.put("name", "invite_skill_price");
            mPresenter.inviteDraw(params);
        } else if (id == R.id.invite_needs_status || id == R.id.invite_needs_price){
            params.put("name", "invite_needs_price");
            mPresenter.inviteDraw(params);
        } else if (id == R.id.invite_share_status || id == R.id.invite_share_price){
            // The last pair; a view id outside these sixteen pairs makes no request.
            params.put("name", "invite_share_price");
            mPresenter.inviteDraw(params);
        }
    }
}
