/*
 * Shows one skill listing and lets the user pick a spec, buy it, follow or chat with the poster,
 * call them, or open related screens. initView binds the views, attaches the presenter, sets up
 * the banner and two lists, then calls getSkillDetData. That method sends skill_id and the current
 * coordinates to the presenter. The presenter answers through onSuccess, which fills the views and
 * the shared lists (images, mListData, mData, mSpecifications) that back the banner and adapters.
 * onClick routes taps by view id. The purchase branch reads guigeid, money and servweStr, which
 * onSuccess and the spec dialog set. Any String posted on the default EventBus, and every
 * successful follow toggle, reloads the whole screen.
 */
package com.garbetix.homelib.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.coorchice.library.SuperTextView;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.Conts;
import com.garbetix.baselib.EventUtil;
import com.garbetix.baselib.GlideImageLoader;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.bean.SkillDetBean;
import com.garbetix.baselib.log.WLog;
import com.garbetix.homelib.R;
import com.garbetix.homelib.adapter.ChoiceAdapter;
import com.garbetix.homelib.adapter.SkillDetailsAdapter;
import com.garbetix.homelib.cuntract.HomeContract;
import com.garbetix.homelib.presenter.SkillDetailsPresenter;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * Acts as the presenter's view for both the details request and the follow request, and as the
 * single click listener for every view wired in initView.
 */
public class SkillDetailsActivity extends BaseMvpActivity<SkillDetailsPresenter> implements HomeContract.SkillDetailsView, View.OnClickListener {

    private Banner skillDetailsBanner;
    /**
     * The banner holds this same list instance: initView passes it while it is empty, and
     * onSuccess refills it in place before restarting the banner.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Holds the specs from the latest response, in server order, so an index chosen in the spec
     * dialog maps straight to an entry here.
     */
    private List<SkillDetBean.SkillSpecBean> mSpecifications = new ArrayList<>();
    /**
     * Backs SkillDetailsAdapter and holds at most three other skills, which onSuccess trims and
     * refills in place.
     */
    private List<SkillDetBean.SkillOtherBean> mListData = new ArrayList<>();
    private SkillDetailsAdapter mSkillDetailsAdapter;
    /**
     * userId stays null until the first successful load, so the follow branch returns early before
     * then; skill_id comes from the intent and may be null if the extra is absent.
     */
    private String userId, attention, skill_id;
    /**
     * Latest result from the server, null until the first successful load; the chat branch checks
     * it for null before use.
     */
    private SkillDetBean mSkillDetBean;
    private SuperTextView stv_editor;

    @Override
    public int getLayoutId() {
        return R.layout.activity_skill_details;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initView, so the bus stops delivering String events to this
        // finished screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The String's content is ignored; every String event on the default bus triggers a full
     * reload of the details.
     */
    public void onEventMainThread(String s) {
        getSkillDetData();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {
        initTitle("技能详情", true);
        // Registered here and unregistered only in onDestroy.
        EventBus.getDefault().register(this);

        stv_editor = findViewById(R.id.stv_editor);
        stv_editor.setOnClickListener(this);

        skill_id = getIntent().getStringExtra("skill_id");
        // A missing extra gives 0, so the edit button stays hidden unless the caller passes
        // exactly Conts.IS_CAN_EDITOR.
        int isCanEditor = getIntent().getIntExtra(Conts.KEY_IS_CAN_EDITOR, 0);
        if (isCanEditor == Conts.IS_CAN_EDITOR) {
//            如果是自己编辑进来只显示编辑按钮
            stv_editor.setVisibility(View.VISIBLE);
            findViewById(R.id.quzhifu).setVisibility(View.GONE);
            findViewById(R.id.dianhua_zixun).setVisibility(View.GONE);
        }

        // The presenter must be created and attached before getSkillDetData runs at the end of
        // this method, because that call uses mPresenter.
        mPresenter = new SkillDetailsPresenter();
        mPresenter.attachView(this);
        user_real_name = findViewById(R.id.user_real_name);
        user_my_bond = findViewById(R.id.user_my_bond);
        more_pinglun = findViewById(R.id.more_pinglun);
        more_pinglun.setOnClickListener(this);
        skill_dynamic_layout = findViewById(R.id.skill_dynamic_layout);
        comment_user_time = findViewById(R.id.comment_user_time);
        user_my_nickname = findViewById(R.id.user_my_nickname);
        skill_chat_btn = findViewById(R.id.skill_chat_btn);
        skillDetailsBanner = findViewById(R.id.skill_details_banner);
        skillName = findViewById(R.id.skill_name);
        mRecycler1 = findViewById(R.id.recycler_view);
        attention_btn = findViewById(R.id.attention_btn);
        attention_btn.setOnClickListener(this);
        findViewById(R.id.btn_onclick).setOnClickListener(this);
        lins = findViewById(R.id.lins);
        user_my_head = findViewById(R.id.user_my_head);
        pinglun = findViewById(R.id.pinglun);
        skillDistance = findViewById(R.id.skill_distance);
        skillPrice = findViewById(R.id.skill_price);
        skillDescribe = findViewById(R.id.skill_describe);
        skillDiscount = findViewById(R.id.skill_discount);
        skillAddress = findViewById(R.id.skill_address);
        skillHours = findViewById(R.id.skill_hours);
        skillServer = findViewById(R.id.skill_server);
        user_my_partner_top = findViewById(R.id.user_my_partner_top);
        skillSpec = findViewById(R.id.skill_spec);
        mRecycler = findViewById(R.id.recycler_view1);
        commentUserHead = findViewById(R.id.comment_user_head);
        commentUserNickname = findViewById(R.id.comment_user_nickname);
        commentUserComment = findViewById(R.id.comment_user_comment);
        commDataHtml = findViewById(R.id.comm_data_html);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycler.setLayoutManager(getGLayoutManager(3, false));
        mSkillDetailsAdapter = new SkillDetailsAdapter(R.layout.skill_deta_item, mListData);
        mRecycler.setAdapter(mSkillDetailsAdapter);
        // Tapping another skill opens a new instance of this same activity for that skill, with
        // its numeric id turned into a string extra.
        mSkillDetailsAdapter.setOnItemClickListener((adapter, view, position) -> {
            EventUtil.open(SkillDetailsActivity.this, "com.garbetix.homelib.view.SkillDetailsActivity", new Intent().putExtra("skill_id", "" + mListData.get(position).getId()));
        });

        // The banner starts with an empty image list and auto-plays every 5000 ms; onSuccess
        // supplies the real images and restarts it.
        skillDetailsBanner.setBannerStyle(1);
        skillDetailsBanner.setIndicatorGravity(6);
        skillDetailsBanner.setImageLoader(new GlideImageLoader());
        skillDetailsBanner.setImages(images);
        skillDetailsBanner.setBannerAnimation(Transformer.Default);
        skillDetailsBanner.isAutoPlay(true);
        skillDetailsBanner.setDelayTime(5000);
        skillDetailsBanner.start();

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycler1.setLayoutManager(manager);
        // mData backs the dynamic strip and is filled in onSuccess with at most three live
        // entries.
        mAdapter1 = new ChoiceAdapter(R.layout.choice_image_item2, mData);
        mRecycler1.setAdapter(mAdapter1);
        // When a finger lifts on the dynamic strip without having dragged it, the tap is forwarded
        // to the btn_onclick handler. Returning false leaves the event unconsumed, so the
        // RecyclerView still scrolls.
        mRecycler1.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && mRecycler1.getScrollState() != RecyclerView.SCROLL_STATE_DRAGGING) {
                findViewById(R.id.btn_onclick).performClick();
            }
            return false;
        });
        // No item listener is set, so a tap on the strip is handled only by the touch listener
        // above, which forwards it to btn_onclick.
        mAdapter1.setOnItemClickListener(null);

        // First load; later reloads come from onEventMainThread and onAttSuccess.
        getSkillDetData();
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
        // Any failure reported through this callback shows a toast and closes the screen.
        ToastUtils.showShort("数据异常，请联系商家");
        e.printStackTrace();
        finish();
    }

    /**
     * guigeid and money hold the chosen spec's id and price; onSuccess defaults them to the first
     * spec and the spec dialog overrides them. money stays null until a response with at least one
     * spec arrives.
     */
    private String guigeid = "";
    private String money;
    private String servweStr = "";
    private LinearLayout pinglun;

    @SuppressLint("SetTextI18n")
    @Override
    public void onSuccess(BaseObjectBean<SkillDetBean> bean) {
        // Error code 1 means data to show, and -1 clears the login state and leaves. Any other
        // code is only logged and leaves the screen as it was.
        if (bean.getErrorCode() == 1) {
            WLog.i("请求成功");
            mSkillDetBean = null;
            mSkillDetBean = bean.getResult();
            // Status "0" turns the edit button into a disabled label. Nothing here re-enables it
            // on a later load with another status.
            if (mSkillDetBean.getSkill_info().getStatus().equals("0")) {
                stv_editor.setText("审核中");
                stv_editor.setEnabled(false);
            }
            userId = bean.getResult().getSkill_info().getUser_id() + "";
            Glide.with(this).load(bean.getResult().getSkill_info().getAvatar()).into(user_my_head);
            user_my_nickname.setText(bean.getResult().getSkill_info().getNickname());
            // Gender 0 shows the woman icon; every other value shows the man icon.
            if (bean.getResult().getSkill_info().getGender() == 0) {//性别
                user_my_partner_top.setDrawable(R.mipmap.woman);
            } else {
                user_my_partner_top.setDrawable(R.mipmap.man);
            }

            //认证状态
            user_real_name.setText(bean.getResult().getSkill_info().getConfirm() == 0 ? "未认证" : "已认证");
            //0为已缴纳保证金
            if (bean.getResult().getSkill_info().getRefund_status() == 0) {
                user_my_bond.setText("已交保证金");
            } else {
                user_my_bond.setText("未交保证金");
            }
            //0未关注
            attention = bean.getResult().getSkill_info().getAttention();
            if (attention.equals("0")) {
                attention_btn.setImageResource(R.mipmap.guanzhu);
            } else {
                attention_btn.setImageResource(R.mipmap.yiguanzhu);
            }
            // The list is cleared and refilled in place, then handed back to the banner and
            // restarted, so a reload replaces the old images instead of adding to them.
            images.clear();
            images.addAll(bean.getResult().getSkill_info().getMain_images());
            skillDetailsBanner.setImages(images);
            skillDetailsBanner.start();
            skillName.setText(bean.getResult().getSkill_info().getName());
            skillDistance.setText("距您" + bean.getResult().getSkill_info().getDistance() + "km");

            // "价格:" is three characters, so index 3 is "￥", and 4 plus the price length ends right
            // after the price. For price "99" the text is "价格:￥99/次", and both spans cover indices
            // 3 to 6, "￥99", shown in red at 1.6 times size.
            String contentPrice = "价格:￥" + bean.getResult().getSkill_info().getPrice() + "/次";
            SpannableString ssBuilderPrice = new SpannableString(contentPrice);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.6f);
            ForegroundColorSpan colorSizeSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));
            ssBuilderPrice.setSpan(colorSizeSpan, 3, 4 + bean.getResult().getSkill_info().getPrice().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ssBuilderPrice.setSpan(sizeSpan, 3, 4 + bean.getResult().getSkill_info().getPrice().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            skillPrice.setText(ssBuilderPrice);

            skillDescribe.setText("    " + bean.getResult().getSkill_info().getDescribe());

            // Only the three-character label "优惠:" gets the dark grey span. For example, top 100
            // and sale 10 give "优惠:满100减10" with grey on indices 0 to 3.
            String contentDiscount = "优惠:满" + bean.getResult().getSkill_info().getTop_money() + "减" + bean.getResult().getSkill_info().getSale_money();
            SpannableString ssBuilderDiscount = new SpannableString(contentDiscount);
            ForegroundColorSpan colorSizeSpan1 = new ForegroundColorSpan(Color.parseColor("#333333"));
            ssBuilderDiscount.setSpan(colorSizeSpan1, 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            skillDiscount.setText(ssBuilderDiscount);

            skillAddress.setText(bean.getResult().getSkill_info().getAddress());

            // "营业时间:" is five characters, so the red span from index 5 covers both times and the
            // dash.
            String contentHour = "营业时间:" + bean.getResult().getSkill_info().getStarttime() + " - " + bean.getResult().getSkill_info().getEndtime();
            SpannableString ssBuilderHour = new SpannableString(contentHour);
            ForegroundColorSpan colorSizeSpan2 = new ForegroundColorSpan(Color.parseColor("#DB4138"));
            ssBuilderHour.setSpan(colorSizeSpan2, 5, contentHour.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            skillHours.setText(ssBuilderHour);

            // The string is reset before the loop so reloads do not pile up methods. Each entry
            // gets two leading spaces, so ["上门","到店"] gives "  上门  到店". An empty list leaves a
            // zero-length span at 5..5.
            servweStr = "";
            for (int i = 0; i < bean.getResult().getSkill_server().size(); i++) {
                servweStr += "  " + bean.getResult().getSkill_server().get(i);
            }
            String content = "服务方式:" + servweStr;
            SpannableString ssBuilder = new SpannableString(content);
            ForegroundColorSpan colorSizeSpan3 = new ForegroundColorSpan(Color.parseColor("#999999"));
            ssBuilder.setSpan(colorSizeSpan3, 5, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            skillServer.setText(ssBuilder);

            // The first spec is the default selection. If the list is empty, only the label shows,
            // and guigeid and money keep whatever values they already had.
            String contentGuigeid = "服务规格:";
            if (bean.getResult().getSkill_spec().size() > 0) {
                guigeid = bean.getResult().getSkill_spec().get(0).getId() + "";
                money = bean.getResult().getSkill_spec().get(0).getMoney();
                contentGuigeid = "服务规格:￥" + bean.getResult().getSkill_spec().get(0).getMoney() + "/" + bean.getResult().getSkill_spec().get(0).getUnit();
            }
            SpannableString ssBuilderGuigeid = new SpannableString(contentGuigeid);
            ForegroundColorSpan colorSizeSpan4 = new ForegroundColorSpan(Color.parseColor("#DB4138"));
            ssBuilderGuigeid.setSpan(colorSizeSpan4, 5, contentGuigeid.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            skillSpec.setText(ssBuilderGuigeid);

            // An empty commenter nickname hides the whole comment block. Otherwise the nickname is
            // masked to its first character plus "**", so "张三" becomes "张**".
            if (TextUtils.isEmpty(bean.getResult().getSkill_comment().getNickname())) {
                lins.setVisibility(View.GONE);
                pinglun.setVisibility(View.GONE);
                more_pinglun.setVisibility(View.GONE);
            } else {
                lins.setVisibility(View.VISIBLE);
                pinglun.setVisibility(View.VISIBLE);
                more_pinglun.setVisibility(View.VISIBLE);
                Glide.with(SkillDetailsActivity.this).load(bean.getResult().getSkill_comment().getAvatar()).into(commentUserHead);
                String substring1 = bean.getResult().getSkill_comment().getNickname().substring(0, 1);
                commentUserNickname.setText(substring1 + "**");
                commentUserComment.setText(bean.getResult().getSkill_comment().getComment());
                comment_user_time.setText(bean.getResult().getSkill_comment().getCreatetime());
            }
            // HTML detail is set only when non-empty, so an empty value leaves any earlier content
            // in place; the image getter loads embedded pictures into the same view.
            if (!TextUtils.isEmpty(bean.getResult().getSkill_info().getDetail_html())) {
                commDataHtml.setHtml(bean.getResult().getSkill_info().getDetail_html(), new HtmlHttpImageGetter(commDataHtml, null, true));
            }

            // Only indices 0 to 2 are kept, so at most three other skills appear.
            mListData.clear();
            if (bean.getResult() != null && bean.getResult().getSkill_other() != null) {
                for (int i = 0; i < bean.getResult().getSkill_other().size(); i++) {
                    if (i < 3) {
                        mListData.add(bean.getResult().getSkill_other().get(i));
                    }
                }
            }
            mSkillDetailsAdapter.notifyDataSetChanged();
            // Refreshed here so the spec dialog in onClick lists exactly the specs of the latest
            // response.
            mSpecifications.clear();
            mSpecifications.addAll(bean.getResult().getSkill_spec());

            // At most the first three live entries fill the strip; with none, the whole dynamic
            // section is hidden.
            if (bean.getResult().getLive_info().size() > 0) {
                skill_dynamic_layout.setVisibility(View.VISIBLE);
                if (bean.getResult().getLive_info().size() >= 3) {
                    mData.clear();
                    for (int i = 0; i < 3; i++) {
                        mData.add(bean.getResult().getLive_info().get(i));
                    }
                } else {
                    mData.clear();
                    mData.addAll(bean.getResult().getLive_info());
                }
                mAdapter1.notifyDataSetChanged();
            } else {
                skill_dynamic_layout.setVisibility(View.GONE);
            }

        } else if (bean.getErrorCode() == -1) {
            ToastUtils.showShort(bean.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        } else {
            WLog.i("请求错误");
        }
    }

    @Override
    public void onAttSuccess(BaseObjectBean<NullBean> bean) {
        // A successful follow toggle reloads the details, so the follow icon reflects the state
        // the server now reports.
        if (bean.getErrorCode() == 1) {
            getSkillDetData();
        } else if (bean.getErrorCode() == -1) {
            ToastUtils.showShort(bean.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        }
        // Runs for every code, so the server message is shown even after the -1 branch has closed
        // the screen.
        ToastUtils.showLong(bean.getErrorMsg());
    }


    private SuperTextView user_my_bond;//保证金
    private SuperTextView user_real_name;//实名认证
    private SuperTextView more_pinglun;//更多评论
    private View skill_dynamic_layout;
    private SuperTextView comment_user_time;
    private SuperTextView user_my_nickname;
    private SuperTextView skill_chat_btn;//聊天
    private SuperTextView skillName;
    private SuperTextView skillDistance;//距离
    private SuperTextView skillPrice;//价格
    private SuperTextView skillDescribe;//描述
    private SuperTextView skillDiscount;//优惠
    private SuperTextView skillAddress;//地址
    private SuperTextView skillHours;//营业时间
    private SuperTextView skillServer;//服务方式
    private SuperTextView skillSpec;//服务规格
    private SuperTextView user_my_partner_top;//性别
    private SuperTextView commentUserNickname;//用户昵称
    private SuperTextView commentUserComment;//用户评论
    private ImageView user_my_head;//用户头像
    private ImageView commentUserHead;//用户头像
    private RecyclerView mRecycler;//更多技能
    private RecyclerView mRecycler1;//动态
    private HtmlTextView commDataHtml;
    private ChoiceAdapter mAdapter1;
    private ImageView attention_btn;//关注
    private List<SkillDetBean.LiveInfoBean> mData = new ArrayList<>();
    private View lins;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.skill_spec) {//服务规格
            // Labels are built in the same order as mSpecifications, so the dialog's index picks
            // the matching spec; each reads like "￥50/次".
            String[] ss = new String[mSpecifications.size()];
            for (int i = 0; i < mSpecifications.size(); i++) {
                ss[i] = "￥" + mSpecifications.get(i).getMoney() + "/" + mSpecifications.get(i).getUnit();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("选择规格");
            builder.setItems(ss, (dialog, index) -> {
                WLog.i("你点击了" + ss[index]);
                // This local guigeid is only the label text and hides the field of the same name,
                // which is why the field is set through SkillDetailsActivity.this below.
                String guigeid = "服务规格:" + ss[index];
                SpannableString ssBuilderGuigeid = new SpannableString(guigeid);
                ForegroundColorSpan colorSizeSpan = new ForegroundColorSpan(Color.parseColor("#DB4138"));
                ssBuilderGuigeid.setSpan(colorSizeSpan, 5, guigeid.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                skillSpec.setText(ssBuilderGuigeid);
                SkillDetailsActivity.this.guigeid = mSpecifications.get(index).getId() + "";
                SkillDetailsActivity.this.money = mSpecifications.get(index).getMoney();
            });
            builder.show();
        } else if (id == R.id.quzhifu) {
            // The purchase screen gets skill_id, the chosen spec id, the service methods and the
            // price in one HashMap sent as a Serializable extra. The whole details bean goes under
            // "list".
            Map<String, String> map1 = new HashMap<>();
            map1.put("skill_id", skill_id);
            map1.put("guigeid", guigeid);//规格
            map1.put("servweStr", servweStr);//服务方式
            map1.put("money", money);//服务金额
            EventUtil.open(SkillDetailsActivity.this, "com.garbetix.homelib.view.PurchaseActivity", new Intent().putExtra("message", (Serializable) map1).putExtra("list", mSkillDetBean));
        } else if (id == R.id.attention_btn) {//关注
            if (TextUtils.isEmpty(userId)) return;
            Map<String, String> map = new HashMap<>();
            map.put("user_id", userId);
            // Status "1" is sent when the user does not follow yet and "2" otherwise; the screen
            // refreshes in onAttSuccess.
            if (attention.equals("0")) {
                map.put("status", "1");
            } else {
                map.put("status", "2");
            }
            mPresenter.attention(map);
        } else if (id == R.id.skill_chat_btn) {//聊天
            // Chat needs a loaded result with a non-empty ry_id; it opens a private conversation
            // titled with the poster's nickname.
            if (mSkillDetBean != null && !TextUtils.isEmpty(mSkillDetBean.getSkill_info().getRy_id())) {
                RongIM.getInstance().startConversation(SkillDetailsActivity.this, Conversation.ConversationType.PRIVATE, mSkillDetBean.getSkill_info().getRy_id(), mSkillDetBean.getSkill_info().getNickname());
            } else {
                ToastUtils.showShort("打开聊天失败，请稍后重试");
            }
        } else if (id == R.id.dianhua_zixun) {//电话咨询
            // ACTION_DIAL only opens the dialer with the number filled in and does not place the
            // call; the number comes from the loaded result.
            String mobile = mSkillDetBean.getSkill_info().getMobile();
            Intent dialIntent = new Intent(Intent.ACTION_DIAL);
//                调用拨号界面，数据格式tel:+电话号码
            dialIntent.setData(Uri.parse("tel:" + mobile));
            startActivity(dialIntent);
        } else if (id == R.id.btn_onclick) {//动态框点击
            // Opens the poster's page with type 1 and the poster's user id, which is null before
            // the first successful load.
            Intent intent = new Intent();
            intent.putExtra("type", 1);
            intent.putExtra("user_id", userId);
            EventUtil.open(SkillDetailsActivity.this, "com.garbetix.findlib.view.GoodFriendActivity", intent);
        } else if (id == R.id.more_pinglun) {//评论页面
            Intent intent1 = new Intent();
            intent1.putExtra("skill_id", skill_id);
            EventUtil.open(SkillDetailsActivity.this, "com.garbetix.homelib.view.MoreCommentActivity", intent1);
        } else if (id == R.id.stv_editor) {
            // Opens the publishing screen for this same skill_id; the edit button is visible only
            // when the caller allowed editing.
            EventUtil.open(SkillDetailsActivity.this, "com.garbetix.classificationlib.view.PublishingSkillsActivity", new Intent().putExtra("skill_id", skill_id));
        }
    }

    /**
     * The request always sends skill_id with the current longitude and latitude from
     * ConstantUtils. This one method serves the first load, event reloads and the refresh after a
     * follow toggle.
     */
    private void getSkillDetData() {
        Map<String, String> map = new HashMap<>();
        map.put("skill_id", skill_id);
        map.put("lon", ConstantUtils.currentLon);
        map.put("lat", ConstantUtils.currentLat);
        mPresenter.getSkillDetData(map);
    }
}
