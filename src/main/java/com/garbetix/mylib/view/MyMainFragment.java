/*
 * Builds the account tab, where one click handler serves the entries. When ConstantUtils.isLogin
 * is set, the handler opens screens by class name through EventUtil or starts a RongIM private
 * chat; otherwise it opens the login screen. Each time the fragment resumes, setUiData rebuilds
 * the header from the first cached UserinfoBean in LitePal and switches between the logged-in and
 * logged-out layouts. The partner entry ties the two together: setUiData writes mengxiang's text
 * from the cached partner flag. onClick reads that text to decide whether to ask the presenter for
 * getGeneralData, whose answer arrives in onGenDataSuccess.
 */
package com.garbetix.mylib.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.coorchice.library.SuperTextView;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.EventUtil;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpFragment;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.GeneralBean;
import com.garbetix.baselib.bean.UserinfoBean;
import com.garbetix.baselib.log.WLog;
import com.garbetix.mylib.R;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.presenter.MyPresenter;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.List;
import java.util.Objects;

import org.litepal.LitePal;

public class MyMainFragment extends BaseMvpFragment<MyPresenter> implements View.OnClickListener, MyContract.MyView {
    private SuperTextView shangjiazhongxin;
    private SuperTextView user_my_promotion; // 推广
    private ImageView userMyHead;
    private LinearLayout noLoginView;
    private SuperTextView my_dongdong_number;
    private LinearLayout myInformation;
    private SuperTextView my_qr_code;
    private SuperTextView userMyNickname;
    /**
     * Its text is used as state. setUiData empties it when the cached partner flag is 0, and
     * onClick treats any non-blank text as already being a partner.
     */
    private SuperTextView mengxiang;
    private SuperTextView userMyPartner;
    private String imageUrl; //用户二维码图片地址
    private ImageView vip_biaoshi;

    @Override
    protected void initView(View view) {
        // The presenter is attached here, before any click can reach onClick and call it.
        mPresenter = new MyPresenter();
        mPresenter.attachView(this);
        // 点击事件
        view.findViewById(R.id.user_my_wallet).setOnClickListener(this);
        vip_biaoshi = view.findViewById(R.id.vip_biaoshi);
        view.findViewById(R.id.user_my_task_center).setOnClickListener(this);
        view.findViewById(R.id.user_my_order_management).setOnClickListener(this);
        view.findViewById(R.id.user_my_release_management).setOnClickListener(this);
        shangjiazhongxin = view.findViewById(R.id.shangjiazhongxin);
        shangjiazhongxin.setOnClickListener(this);
        view.findViewById(R.id.my_follow_btn).setOnClickListener(this);
        user_my_promotion = view.findViewById(R.id.user_my_promotion);
        user_my_promotion.setOnClickListener(this);
        view.findViewById(R.id.user_my_partner).setOnClickListener(this);
        view.findViewById(R.id.see_personal_data).setOnClickListener(this);
        view.findViewById(R.id.kefu).setOnClickListener(this);
        userMyHead = view.findViewById(R.id.user_my_head);
        noLoginView = view.findViewById(R.id.no_login_view);
        my_dongdong_number = view.findViewById(R.id.my_dongdong_number);
        myInformation = view.findViewById(R.id.my_information);
        my_qr_code = view.findViewById(R.id.my_qr_code);
        my_qr_code.setOnClickListener(this);
        userMyNickname = view.findViewById(R.id.user_my_nickname);
        mengxiang = view.findViewById(R.id.mengxiang);
        userMyPartner = view.findViewById(R.id.user_my_partner_top);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_my;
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
    public void onError(Throwable e) {
        ToastUtils.showShort("网络异常，请稍后重试");
    }

    @Override
    public void onGenDataSuccess(BaseObjectBean<GeneralBean> bean) {
        if (bean.getErrorCode() == 1) {
            // Switching on a String throws NullPointerException if the status is null.
            String status = bean.getResult().getPartner().getStatus();
            // Stays -1 for statuses "2", "4", "5" and any unlisted value, and the second switch
            // sends all of these to its default toast.
            int type = -1;
            switch (status) {
                case "0": // 申请合伙人
                    type = 0;
                    break;
                case "1": // 审核中
                    type = 2;
                    break;
                case "2":
                    break;
                case "3":
                    type = 1;
                    break;
                case "4":
                    break;
                case "5":
                    break;
            }
            // Example: status "0" gives type 0 and status "3" gives type 1, and both open
            // GeneralPartnerActivity. Status "1" gives type 2, which only shows a toast.
            switch (type) {
                case 0:
                case 1:
                    EventUtil.open(getActivity(), "com.garbetix.mylib.view.GeneralPartnerActivity");
                    break;
                case 2:
                    ToastUtils.showShort("审核中");
                    break;
                default:
                    ToastUtils.showLong("您已成为梦想合伙人，无需再次申请");
                    break;
            }
        } else if (bean.getErrorCode() == -1) {
            ToastUtils.showShort(bean.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            RongIM.getInstance().logout();
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        // Every handled id is gated by this check; when logged out, any click routed here opens
        // the login screen instead.
        if (ConstantUtils.isLogin) {
            // 我的钱包
            if (i == R.id.user_my_wallet) {
                WLog.i("我的钱包点击事件");
                EventUtil.open(getActivity(), "com.garbetix.mylib.view.AccountActivity");
            }
            // 任务中心
            else if (i == R.id.user_my_task_center) {
                WLog.i("任务中心点击事件");
                EventUtil.open(getActivity(), "com.garbetix.shoppingmalllib.view.TaskCoreActivity");
            }
            // 订单管理
            else if (i == R.id.user_my_order_management) {
                WLog.i("订单管理点击事件");
                EventUtil.open(getActivity(), "com.garbetix.mmsm.OrderListActivity");
            }
            // 发布管理
            else if (i == R.id.user_my_release_management) {
                WLog.i("发布管理点击事件");
                EventUtil.open(getActivity(), "com.garbetix.mylib.view.ReleaseActivity");
            }
            // 我的推广
            else if (i == R.id.user_my_promotion) {
                WLog.i("我的推广点击事件");
                EventUtil.open(getActivity(), "com.garbetix.mylib.view.MyPromotionActivity");
            }
            // 梦想合伙人
            else if (i == R.id.user_my_partner) {
                WLog.i("梦想合伙人点击事件");
                // The decision uses the text shown by setUiData, not a fresh server value, so it
                // reflects the cache as of the last resume.
                if (!TextUtils.isEmpty(mengxiang.getText().toString().trim())) {
                    ToastUtils.showLong("您已成为梦想合伙人，无需再次申请");
                } else {
                    mPresenter.getGeneralData();
                }
            }
            // 查看个人资料
            else if (i == R.id.see_personal_data) {
                WLog.i("查看个人资料");
                EventUtil.open(getActivity(), "com.garbetix.mylib.view.PersonalDataActivity");
            }
            // 商家中心
            else if (i == R.id.shangjiazhongxin) {
                EventUtil.open(getActivity(), "com.garbetix.mmsm.BusinessCenterActivity");
            }
            // 二维码
            else if (i == R.id.my_qr_code) {
                EventUtil.open(getActivity(), "com.garbetix.mylib.view.TwoCodeActivity");
            }
            //我的关注
            else if(i == R.id.my_follow_btn){
                EventUtil.open(getActivity(),"com.garbetix.mylib.view.MyFollowActivity");
            }
            //客服
            else if (i == R.id.kefu) {
                // Opens a private conversation with a fixed target id, titled with the given
                // label.
                RongIM.getInstance().startConversation(getActivity(), Conversation.ConversationType.PRIVATE, "1c39344b-0404-49c1-8c8a-bf42698742cc", "客服");
            }
        } else {
            EventUtil.open(getActivity(), "com.garbetix.loginlib.view.LoginActivity");
        }
    }

    @Override
    public void onResume() {
        // The header is rebuilt on each resume, so login or profile changes made by other screens
        // while this one was paused show up on return.
        super.onResume();
        setUiData();
    }

    private void setUiData() {
        // Every cached record is loaded, but only the first one is read below.
        List<UserinfoBean> all = LitePal.findAll(UserinfoBean.class);
        // Both conditions must hold; an empty cache or isLogin being false shows the logged-out
        // layout.
        if (all.size() > 0 && ConstantUtils.isLogin) {
            myInformation.setVisibility(View.VISIBLE);
            noLoginView.setVisibility(View.GONE);
            my_qr_code.setVisibility(View.VISIBLE);

            my_qr_code.setUrlImage(all.get(0).getQrcode());
            // The same image is used while loading, for a null address (fallback) and on a load
            // error.
            RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.no_login_head_image).
                    fallback(R.mipmap.no_login_head_image).
                    error(R.mipmap.no_login_head_image);
            // requireNonNull throws if the fragment is not attached to an activity when this runs.
            Glide.with(Objects.requireNonNull(getActivity())).load(all.get(0).getAvatar()).apply(requestOptions).into(userMyHead);
            imageUrl = all.get(0).getQrcode();
            my_dongdong_number.setText("东东号:" + all.get(0).getCode());
            userMyNickname.setText(all.get(0).getNickname());
            // Any identity other than 0 shows shangjiazhongxin.
            if (all.get(0).getIdentity() == 0) { // 0不是商家，1是商家
                shangjiazhongxin.setVisibility(View.GONE);
            } else {
                shangjiazhongxin.setVisibility(View.VISIBLE);
            }
//            0  都不是
            if (all.get(0).getPartner() == 0) {
                // Clearing the text here is what lets onClick treat this user as not yet a
                // partner.
                mengxiang.setText("");
                mengxiang.setVisibility(View.GONE);
                vip_biaoshi.setVisibility(View.GONE);
                user_my_promotion.setVisibility(View.GONE);
            } else {
                user_my_promotion.setVisibility(View.VISIBLE);
                mengxiang.setText("梦想合伙人(第一期)");
                mengxiang.setVisibility(View.VISIBLE);
                vip_biaoshi.setVisibility(View.VISIBLE);
            }
            // Gender 0 selects the woman drawable; every other value selects the man drawable.
            if (all.get(0).getGender() == 0) {
                userMyPartner.setDrawable(R.mipmap.woman);
            } else {
                userMyPartner.setDrawable(R.mipmap.man);
            }
        } else {
            // Only the containers are hidden. The nickname and number text from an earlier
            // logged-in pass stay in the hidden views.
            my_qr_code.setVisibility(View.GONE);
            myInformation.setVisibility(View.GONE);
            noLoginView.setVisibility(View.VISIBLE);
            userMyHead.setImageResource(R.mipmap.no_login_head_image);
        }
    }


}
