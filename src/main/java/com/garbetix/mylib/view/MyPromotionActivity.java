/*
 * Fills a profile header from the first UserinfoBean cached in LitePal, then asks the presenter
 * for page 1 of recommendMoney. When the response code is 1, it shows the returned amount in
 * yongjin. onClick maps three view ids to other screens opened by class name through EventUtil,
 * and it passes type 1 to the income details screen.
 */
package com.garbetix.mylib.view;

import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.coorchice.library.SuperTextView;
import com.garbetix.baselib.EventUtil;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.RecommendBean;
import com.garbetix.baselib.bean.UserinfoBean;
import com.garbetix.baselib.log.WLog;
import com.garbetix.mylib.R;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.presenter.MyPromotionPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

public class MyPromotionActivity extends BaseMvpActivity<MyPromotionPresenter> implements View.OnClickListener, MyContract.MyPromotionView {
    private SuperTextView yongjin;
    private ImageView userMyHead;
    private SuperTextView my_dongdong_number;
    private LinearLayout myInformation;
    private SuperTextView mengxiang;
    private SuperTextView userMyNickname;
    private SuperTextView userMyPartner;
    private ImageView vip_biaoshi;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_promotion;
    }

    @Override
    public void initView() {
        initTitle("我的推广", true);
        mPresenter = new MyPromotionPresenter();
        mPresenter.attachView(this);
        vip_biaoshi = findViewById(R.id.vip_biaoshi);
        userMyHead = findViewById(R.id.user_my_head);
        my_dongdong_number = findViewById(R.id.my_dongdong_number);
        myInformation = findViewById(R.id.my_information);

        mengxiang = findViewById(R.id.mengxiang);
        userMyNickname = findViewById(R.id.user_my_nickname);
        yongjin = findViewById(R.id.yongjin);
        userMyPartner = findViewById(R.id.user_my_partner_top);
        // The header is filled from the local cache synchronously, before the network request is
        // made.
        setUiData();
        Map<String, String> map = new HashMap<>();
        // page_id is fixed at 1 here, and no later page is requested.
        map.put("page_id", "1");
        mPresenter.recommendMoney(map);
    }

    @Override
    public void showLoading() {
        showProgressBar("正在加载中，请稍后。。。");
    }

    @Override
    public void hideLoading() {
        hideProgressBar();
    }

    @Override
    public void onError(Throwable e) {
        ToastUtils.showShort("网络异常，请稍后重试");
    }

    @Override
    public void onSuccess(BaseObjectBean<RecommendBean> bean) {
        if (bean.getErrorCode() == 1) {
            yongjin.setVisibility(View.VISIBLE);
            // Example: an amount of 12.50 yields the three-character label followed by 12.50. The
            // span over 0 to 3 colours exactly that label and leaves the amount in the view's own
            // colour.
            String money = "佣金：" + bean.getResult().getMoney();
            SpannableString ss1 = new SpannableString(money);
            ForegroundColorSpan fcsRed = new ForegroundColorSpan(Color.parseColor("#333333"));
            // INCLUSIVE_EXCLUSIVE means text inserted at the span's start would take the colour,
            // while text inserted at its end would not.
            ss1.setSpan(fcsRed, 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            yongjin.setText(ss1);
        } else {
            // Any other code, including -1, only hides yongjin; no logout happens here.
            yongjin.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.my_promoyion_gen) {
            WLog.i("普通合伙人点击事件");
            EventUtil.open(this, "com.garbetix.mylib.view.MyTeamActivity");
        } else if (i == R.id.check_in_business) {
//            商家入驻
            EventUtil.open(this, "com.garbetix.mylib.view.CheckInBusinessActivity");
        } else if (i == R.id.mingxi) {
//            佣金明细
            EventUtil.open(this, "com.garbetix.mylib.view.IncomeDetailsActivity", new Intent().putExtra("type", 1));
        }
    }


    private void setUiData() {
        List<UserinfoBean> all = LitePal.findAll(UserinfoBean.class);
        // With an empty cache, the header views keep whatever the layout gives them.
        if (all.size() > 0) {
            myInformation.setVisibility(View.VISIBLE);
            // RoundedCorners rounds the avatar's corners with a radius of 4 pixels.
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(4));
            Glide.with(this).load(all.get(0).getAvatar()).apply(requestOptions).into(userMyHead);
            userMyNickname.setText(all.get(0).getNickname());
            my_dongdong_number.setText("东东号:" + all.get(0).getCode());
            // A partner flag of 0 hides mengxiang and vip_biaoshi; any other value sets the text
            // and shows vip_biaoshi.
            if (all.get(0).getPartner() == 0) {
                mengxiang.setVisibility(View.GONE);
                vip_biaoshi.setVisibility(View.GONE);
            } else {
                mengxiang.setText("梦想合伙人(第一期)");
                vip_biaoshi.setVisibility(View.VISIBLE);
            }
            // Gender 0 picks the woman drawable; any other value picks the man drawable.
            if (all.get(0).getGender() == 0) {
                userMyPartner.setDrawable(R.mipmap.woman);
            } else {
                userMyPartner.setDrawable(R.mipmap.man);
            }
        }
    }


}
