/*
 * Shows one need in detail. initView reads needs_id and a type flag from the intent, attaches
 * DemandDetailsPresenter and requests the details. onSuccess fills the views from the returned
 * bean and keeps it in mDemandDetailsBean. Clicks then open the bidding screen with the same
 * needs_id, or use the stored bean to start a private RongIM chat with the need's owner or to open
 * the dialer with the owner's mobile number. Code -1 clears the shared login state and closes the
 * screen; other failing codes only show the server message.
 */
package com.garbetix.homelib.view;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.coorchice.library.SuperTextView;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.EventUtil;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.DemandDetailsBean;
import com.garbetix.homelib.R;
import com.garbetix.homelib.cuntract.HomeContract;
import com.garbetix.homelib.presenter.DemandDetailsPresenter;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.Map;

/**
 * 需求详情
 */
public class DemandDetailsActivity extends BaseMvpActivity<DemandDetailsPresenter> implements HomeContract.DemandDetailsView, View.OnClickListener {

    private SuperTextView userRealName;
    private SuperTextView skillName;
    private SuperTextView skillDistance;
    private SuperTextView skillPrice;
    private SuperTextView skillDescribe;
    private SuperTextView serverTime;
    private SuperTextView showServiceAddress;
    private SuperTextView serviceAge;
    private SuperTextView serviceGender;
    private SuperTextView showServerType;
    private SuperTextView userMyNickname;
    private SuperTextView userMyBond;
    ImageView userMyHead;
    private ImageView commDataHtml;
    private SuperTextView skill_chat_btn;
    private SuperTextView userMyPartner;

    /**
     * Read from the intent in initView, sent in the detail request and forwarded to
     * BiddingActivity.
     */
    private String needs_id;
    /**
     * Null until a response with code 1 arrives; the chat and call handlers check it before
     * reading from it.
     */
    private DemandDetailsBean mDemandDetailsBean;
    /**
     * 0, which is also the default when the extra is absent, shows the distance line; any other
     * value hides it.
     */
    private int type = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_demand_details;
    }

    @Override
    public void initView() {
        needs_id = getIntent().getStringExtra("needs_id");
        type = getIntent().getIntExtra("type", 0);
        initTitle("需求详情",true);

        mPresenter = new DemandDetailsPresenter();
        mPresenter.attachView(this);

        userMyHead = findViewById(R.id.user_my_head);
        userMyPartner = findViewById(R.id.user_my_partner_top);
        userRealName = findViewById(R.id.user_real_name);
        skill_chat_btn = findViewById(R.id.skill_chat_btn);
        userMyNickname = findViewById(R.id.user_my_nickname);
        userMyBond = findViewById(R.id.user_my_bond);
        skillName = findViewById(R.id.skill_name);
        skillDistance = findViewById(R.id.skill_distance);
        commDataHtml = findViewById(R.id.comm_data_html);
        skillPrice = findViewById(R.id.skill_price);
        skillDescribe = findViewById(R.id.skill_describe);
        serverTime = findViewById(R.id.server_time);
        showServiceAddress = findViewById(R.id.show_service_address);
        serviceAge = findViewById(R.id.service_age);
        serviceGender = findViewById(R.id.service_gender);
        showServerType = findViewById(R.id.show_server_type);

        Map<String, String> map = new HashMap<>();
        map.put("needs_id", needs_id);

        // The request is sent last, after every view is bound, because onSuccess writes into those
        // views.
        mPresenter.getDemandDetailsBean(map);
    }

    @Override
    public void showLoading() {
        showProgressBar("正在加载，请稍后……");
    }

    @Override
    public void hideLoading() {
        hideProgressBar();
    }

    @Override
    public void onSuccess(BaseObjectBean<DemandDetailsBean> bean) {
        if (bean.getErrorCode() == 1) {
            //需求信息
            mDemandDetailsBean = bean.getResult();
            Glide.with(this).load(bean
                    .getResult().getNeeds().getAvatar())
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(4)))
                    .into(userMyHead);

            if (bean.getResult().getNeeds().getConfirm() == 0) {
                userRealName.setText("未认证");
            } else {
                userRealName.setText("已认证");
            }

            userMyNickname.setText(bean.getResult().getNeeds().getNickname());
            // A refund_status of 1 is shown as deposit not paid; every other value is shown as
            // paid.
            if (bean.getResult().getNeeds().getRefund_status() == 1) {
                userMyBond.setText("未交保证金");
            } else {
                userMyBond.setText("已交保证金");
            }
            // Gender 0 gives the female text and icon; any other value gives the male ones.
            if (bean.getResult().getNeeds().getGender() == 0) {
                serviceGender.setText("女");
            } else {
                serviceGender.setText("男");
            }
            if (bean.getResult().getNeeds().getGender() == 0) {
                userMyPartner.setDrawable(R.mipmap.woman);
            } else {
                userMyPartner.setDrawable(R.mipmap.man);
            }
            // When self is 1 the chat button is hidden; any other value shows it.
            if (bean.getResult().getNeeds().getSelf() == 1) {
                skill_chat_btn.setVisibility(View.GONE);
            } else {
                skill_chat_btn.setVisibility(View.VISIBLE);
            }

            skillName.setText(bean.getResult().getNeeds().getName());
            if (type == 0) {
                skillDistance.setVisibility(View.VISIBLE);
                // The distance comes unformatted from the "distance" extra, not from the response.
                String distance = getIntent().getStringExtra("distance");
                skillDistance.setText("距您" + distance + "km");
            } else {
                skillDistance.setVisibility(View.INVISIBLE);
            }

            String value = "预算:￥" + bean.getResult().getNeeds().getBudget();
            // The prefix "预算:" takes indices 0 to 2, so the span runs from the ￥ at index 3 to the
            // end of the budget. For a budget of "200", value is "预算:￥200" (length 7) and the span
            // covers 3 to 4+3=7, so "￥200" is drawn red at 1.6 times size.
            SpannableString spannableString = new SpannableString(value);
            RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.6f);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#DB4138"));
            spannableString.setSpan(foregroundColorSpan, 3, 4 + bean.getResult().getNeeds().getBudget().length(), 17);
            spannableString.setSpan(relativeSizeSpan, 3, 4 + bean.getResult().getNeeds().getBudget().length(), 17);
            skillPrice.setText(spannableString);


            // The four leading spaces indent the first line of the description.
            skillDescribe.setText("    " + bean.getResult().getNeeds().getDescribe());
            serverTime.setText(bean.getResult().getNeeds().getServertime());
            showServiceAddress.setText(bean.getResult().getNeeds().getAddress());
            serviceAge.setText(bean.getResult().getNeeds().getAge());
            String serverType = "";
            // Each service name gets a leading space, so ["A","B"] becomes " A B".
            for (int i = 0; i < bean.getResult().getNeeds_server().size(); i++) {
                serverType = serverType + " " + bean.getResult().getNeeds_server().get(i);
            }
            showServerType.setText(serverType);

            // Only the first image is loaded; with an empty list the image view is left as it was.
            if (bean.getResult().getNeeds().getImages().size() > 0) {
                Glide.with(this).load(bean.getResult().getNeeds().getImages().get(0)).fitCenter().into(commDataHtml);
            }

        } else if (bean.getErrorCode() == -1) {
            ToastUtils.showShort(bean.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        } else {
            ToastUtils.showShort(bean.getErrorMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        ToastUtils.showShort("加载失败，请稍后重试");
    }

    @Override
    public void onClick(View v) {
        // Opens BiddingActivity by class name through EventUtil, passing needs_id; this works even
        // before the details have loaded.
        if (v.getId() == R.id.info_bidding_btn) {
            EventUtil.open(this, "com.garbetix.homelib.view.BiddingActivity", new Intent().putExtra("needs_id", needs_id));
        } else if (v.getId() == R.id.skill_chat_btn) {
            // Chat needs loaded details and a non-empty Ry_id, which is used as the private
            // conversation target, with the nickname as its title.
            if (mDemandDetailsBean != null && !TextUtils.isEmpty(mDemandDetailsBean.getNeeds().getRy_id())) {
                RongIM.getInstance().startConversation(this, Conversation.ConversationType.PRIVATE, mDemandDetailsBean.getNeeds().getRy_id(), mDemandDetailsBean.getNeeds().getNickname());
            } else {
                ToastUtils.showShort("打开聊天失败，请稍后重试");
            }
        } else if (v.getId() == R.id.call_phone) {
            // details not loaded yet
            if (mDemandDetailsBean == null) {
                return;
            }
            String phoneNum = mDemandDetailsBean.getNeeds().getMobile();
            // ACTION_DIAL only opens the dialer with the number filled in; the user must place the
            // call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + phoneNum);
            intent.setData(data);
            startActivity(intent);
        }
    }
}
