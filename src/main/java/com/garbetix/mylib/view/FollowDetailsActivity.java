/*
 * Shows another user's public profile, picked by the "user_id" string extra, and lets the viewer
 * follow or unfollow them. onStart asks FollowDetailsPresenter for the profile, and the answer
 * arrives in onAttSuccess. That method fills the header views, a horizontal strip of up to three
 * dynamic images, and one inflated row per skill and per need. Tapping the follow button sends the
 * stored types value as "status" to the presenter's attention call. onSuncess then asks for the
 * profile again, so the button image and types come back from the server.
 */
package com.garbetix.mylib.view;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.coorchice.library.SuperTextView;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.EventUtil;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.FollowDetailsBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.log.WLog;
import com.garbetix.mylib.R;
import com.garbetix.mylib.adapter.FollowImageAdapter;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.presenter.FollowDetailsPresenter;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowDetailsActivity extends BaseMvpActivity<FollowDetailsPresenter>implements MyContract.FollowDetailsView,View.OnClickListener {
    private RoundedImageView user_my_head;
    private SuperTextView user_my_nickname;
    private SuperTextView user_my_partner_top;
    private SuperTextView user_my_bond;
    private SuperTextView user_real_name;
    private ImageView attention_btn;
    private View skill_dynamic_layout;
    private SuperTextView dynamic_more_btn;
    private LinearLayout my_skill,my_demand;
    /**
     * Follow status sent by the follow button: "1" when the server reports the user as not
     * followed (getAttention() is 0), "2" otherwise. It is rewritten on every successful profile
     * load, so a tap before the first load sends "1".
     */
    private String types="1";
    /*适配器1*/
    private FollowImageAdapter mAdapter1;
    /*数据集合1*/
    private List<FollowDetailsBean.LiveBean> mData =new ArrayList<>();
    @Override
    public int getLayoutId() {
        return R.layout.activity_follow_details;
    }

    @Override
    public void initView() {
        initTitle("详情",true);
        // The presenter must be attached before onStart or a click issues a request through it.
        mPresenter = new FollowDetailsPresenter();
        mPresenter.attachView(this);
        user_my_head=(RoundedImageView) findViewById(R.id.user_my_head);
        user_my_nickname=(SuperTextView)findViewById(R.id.user_my_nickname);
        user_my_partner_top=(SuperTextView)findViewById(R.id.user_my_partner_top);
        user_my_bond=(SuperTextView) findViewById(R.id.user_my_bond);
        user_real_name=(SuperTextView) findViewById(R.id.user_real_name);
        attention_btn=(ImageView) findViewById(R.id.attention_btn);
        attention_btn.setOnClickListener(this);
        skill_dynamic_layout=findViewById(R.id.skill_dynamic_layout);
        skill_dynamic_layout.setOnClickListener(this);
        dynamic_more_btn=(SuperTextView)findViewById(R.id.dynamic_more_btn);
        RecyclerView recyclerView2 = findViewById(R.id.recycler_view);
        my_skill=(LinearLayout) findViewById(R.id.my_skill);
        my_demand=(LinearLayout) findViewById(R.id.my_demand);
        LinearLayoutManager manager2=new LinearLayoutManager(this);
        // Horizontal orientation puts the dynamic images in a single row.
        manager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView2.setLayoutManager(manager2);
        // The adapter is given mData itself, so later updates clear and refill this same list in
        // place and then notify the adapter.
        mAdapter1=new FollowImageAdapter(R.layout.choice_image_item2,mData);
        recyclerView2.setAdapter(mAdapter1);
        mAdapter1.setOnItemClickListener((adapter, view, i) -> WLog.i("点击的是第"+i));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fetching in onStart reloads the profile each time the user comes back to this screen,
        // for example from a skill detail. onAttSuccess clears the image list and both row
        // containers first, so repeated loads do not stack duplicates.
        Map<String, String> map=new HashMap<>();
        map.put("user_id",getIntent().getStringExtra("user_id"));
        mPresenter.getAttentionInfo(map);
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
    public void onAttSuccess(BaseObjectBean<FollowDetailsBean> userMyTime) {
        // Error code 1 means success. Any other code shows the server message and closes the
        // screen, since there is no profile to show.
        if(userMyTime.getErrorCode()==1){
            // One default head image covers the loading, empty-URL and failed-load cases.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.find_top_moren_head)//正在加载中的图片
                    .fallback(R.mipmap.find_top_moren_head) //请求的url为空的时候
                    .error(R.mipmap.find_top_moren_head);//加载失败的图片
            Glide.with(this)
                    .load(userMyTime.getResult().getUserinfo().getAvatar())
                    .apply(options)
                    .into(user_my_head);
            user_my_nickname.setText(userMyTime.getResult().getUserinfo().getNickname());
            // Gender 0 gets the woman icon; every other value gets the man icon.
            if(userMyTime.getResult().getUserinfo().getGender()==0){
                user_my_partner_top.setDrawable(R.mipmap.woman);
            }else {
                user_my_partner_top.setDrawable(R.mipmap.man);
            }
            user_real_name.setText(userMyTime.getResult().getUserinfo().getConfirm()==0?"未认证":"已认证");
            // Only refund status 1 shows the unpaid-deposit text; every other value shows the paid
            // text.
            if(userMyTime.getResult().getUserinfo().getRefund_status()==1){
                user_my_bond.setText("未交保证金");
            }else {
                user_my_bond.setText("已交保证金");
            }
            if(userMyTime.getResult().getUserinfo().getAttention()==0){
                types="1";
                attention_btn.setImageResource(R.mipmap.guanzhu);
            }else {
                attention_btn.setImageResource(R.mipmap.yiguanzhu);
                types="2";
            }
            // An empty list hides the dynamic section. Otherwise at most the first three entries
            // are copied: with 5 entries, items 0 to 2 are shown; with 2 entries, both are shown.
            if(userMyTime.getResult().getLive().size()>0){
                skill_dynamic_layout.setVisibility(View.VISIBLE);
                if(userMyTime.getResult().getLive().size()>=3){
                    mData.clear();
                    for(int i=0;i<3;i++){
                        mData.add(userMyTime.getResult().getLive().get(i));
                    }
                }else {
                    mData.clear();
                    mData.addAll(userMyTime.getResult().getLive());
                }
                mAdapter1.notifyDataSetChanged();
            }else {
                skill_dynamic_layout.setVisibility(View.GONE);
            }
            // Both containers are emptied before rebuilding because showSkill and showNeeds only
            // append.
            my_skill.removeAllViews();
            my_demand.removeAllViews();
            if(userMyTime.getResult().getSkill().size()>0){
                for(int i=0;i<userMyTime.getResult().getSkill().size();i++){
                    showSkill(userMyTime.getResult().getSkill().get(i));;
                }
            }
            if(userMyTime.getResult().getNeeds().size()>0){
                for(int i=0;i<userMyTime.getResult().getNeeds().size();i++){
                    showNeeds(userMyTime.getResult().getNeeds().get(i));;
                }
            }
        }else {
            ToastUtils.showShort(userMyTime.getErrorMsg());
            finish();
        }
    }

    /**
     * Handles the follow/unfollow result and always toasts the server message. Code 1 reloads the
     * profile so the button reflects the new state. Code -1 clears the login flag, token and
     * password flag in ConstantUtils, calls logout and closes the screen. Other codes leave the
     * screen unchanged.
     */
    @Override
    public void onSuncess(BaseObjectBean<NullBean> stringBaseObjectBean) {
        ToastUtils.showShort(stringBaseObjectBean.getErrorMsg());
        if(stringBaseObjectBean.getErrorCode()==1){
            Map<String, String> map=new HashMap<>();
            map.put("user_id",getIntent().getStringExtra("user_id"));
            mPresenter.getAttentionInfo(map);
        }else if(stringBaseObjectBean.getErrorCode()==-1){
            ToastUtils.showShort(stringBaseObjectBean.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        }
    }

    /**
     * Builds one skill row from the follow_item layout and appends it to my_skill. The row is
     * inflated without a parent and attached by addView at the end. The reduction line is shown
     * and the service time hidden; for top_money 100 and sale_money 20 the line reads "满100减20",
     * and the price gets a "￥" prefix.
     */
    private void showSkill(FollowDetailsBean.SkillBean skillBean){
        View view= LayoutInflater.from(this).inflate(R.layout.follow_item, null);
        RoundedImageView skill_image=(RoundedImageView)view.findViewById(R.id.skill_image);
        SuperTextView service_time=(SuperTextView)view.findViewById(R.id.service_time);
        SuperTextView skill_title=(SuperTextView)view.findViewById(R.id.skill_title);
        SuperTextView skill_full_reduction=(SuperTextView)view.findViewById(R.id.skill_full_reduction);
        SuperTextView skill_price=(SuperTextView)view.findViewById(R.id.skill_price);
        // Opens the skill detail screen by class name through EventUtil, passing the id as the
        // string extra "skill_id".
        view.findViewById(R.id.follow_item_layout).setOnClickListener(view1 -> {
            EventUtil.open(FollowDetailsActivity.this, "com.garbetix.homelib.view.SkillDetailsActivity",new Intent().putExtra("skill_id",""+skillBean.getId()));
        });
        skill_full_reduction.setVisibility(View.VISIBLE);
        service_time.setVisibility(View.GONE);
        skill_full_reduction.setText("满"+skillBean.getTop_money()+"减"+skillBean.getSale_money());
        skill_price.setText("￥"+skillBean.getPrice());
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.find_top_moren_head)//正在加载中的图片
                .fallback(R.mipmap.find_top_moren_head) //请求的url为空的时候
                .error(R.mipmap.find_top_moren_head);//加载失败的图片
        Glide.with(this)
                .load(skillBean.getMain_images())
                .apply(options)
                .into(skill_image);
        skill_title.setText(skillBean.getName());
        my_skill.addView(view);
    }

    /**
     * Uses the same row layout as showSkill, but for a need. The service time is shown instead of
     * the reduction line, the budget serves as the price, and the row goes into my_demand.
     */
    private void showNeeds(FollowDetailsBean.NeedsBean needsBean){
        View view= LayoutInflater.from(this).inflate(R.layout.follow_item, null);
        RoundedImageView skill_image=(RoundedImageView)view.findViewById(R.id.skill_image);
        SuperTextView service_time=(SuperTextView)view.findViewById(R.id.service_time);
        SuperTextView skill_title=(SuperTextView)view.findViewById(R.id.skill_title);
        SuperTextView skill_full_reduction=(SuperTextView)view.findViewById(R.id.skill_full_reduction);
        SuperTextView skill_price=(SuperTextView)view.findViewById(R.id.skill_price);
        // Passes the need id as the string "needs_id" and an int "type" of 1.
        view.findViewById(R.id.follow_item_layout).setOnClickListener(view1 -> {
            EventUtil.open(FollowDetailsActivity.this, "com.garbetix.homelib.view.DemandDetailsActivity",new Intent().putExtra("needs_id",""+needsBean.getId()).putExtra("type",1));
        });
        skill_full_reduction.setVisibility(View.GONE);
        service_time.setVisibility(View.VISIBLE);
        service_time.setText("服务时间:"+needsBean.getServertime());
        skill_price.setText("￥"+needsBean.getBudget());
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.find_top_moren_head)//正在加载中的图片
                .fallback(R.mipmap.find_top_moren_head) //请求的url为空的时候
                .error(R.mipmap.find_top_moren_head);//加载失败的图片
        Glide.with(this)
                .load(needsBean.getImages())
                .apply(options)
                .into(skill_image);
        skill_title.setText(needsBean.getName());
        my_demand.addView(view);
    }
    @Override
    public void onClick(View view) {
        // The dynamic section opens the friend screen for this same user with type 1.
        if(view.getId()==R.id.skill_dynamic_layout){
            Intent intent=new Intent();
            intent.putExtra("type",1);
            intent.putExtra("user_id",getIntent().getStringExtra("user_id"));
            EventUtil.open(this,"com.garbetix.findlib.view.GoodFriendActivity",intent);
        }else if(view.getId()==R.id.attention_btn){
            Map<String, String> map=new HashMap<>();
            map.put("user_id",getIntent().getStringExtra("user_id"));
            map.put("status",types);
            mPresenter.attention(map);
        }
    }
}
