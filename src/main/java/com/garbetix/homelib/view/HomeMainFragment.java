/*
 * Drives the home screen: a picture banner, a five-column category menu and a vertical stack of
 * cards that is rebuilt from three server responses requested one after another. When the fragment
 * is shown again, getHomeTopData asks the presenter for top data. onTopDataSucc fills the banner,
 * appends the needs and hot-skill cards and then requests the menu; onMenuSuccess fills the menu
 * and requests the bottom data, and onBottomDataSucc appends one card per non-empty recommendation
 * group. In all three callbacks error code 1 means success, while -1 resets the shared login state
 * in ConstantUtils and logs out of RongIM. Card taps read ConstantUtils.isLogin at tap time and
 * open either the target screen or the login screen by class name through EventUtil.
 */
package com.garbetix.homelib.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.coorchice.library.SuperTextView;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.EventUtil;
import com.garbetix.baselib.GlideImageLoader;
import com.garbetix.baselib.NotifyUtil;
import com.garbetix.baselib.SystemUtil;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpFragment;
import com.garbetix.baselib.bean.BaseArrayBean;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.HomeBottomBran;
import com.garbetix.baselib.bean.HomeTopBean;
import com.garbetix.baselib.bean.LeftDataBean;
import com.garbetix.baselib.bean.UpdataAppBean;
import com.garbetix.baselib.log.WLog;
import com.garbetix.homelib.R;
import com.garbetix.homelib.adapter.HomeTopMenuAdapter;
import com.garbetix.homelib.cuntract.HomeContract;
import com.garbetix.homelib.presenter.HomePresenter;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import update.UpdateAppUtils;

public class HomeMainFragment extends BaseMvpFragment<HomePresenter> implements HomeContract.HomeView, View.OnClickListener{
    /**
     * The banner is given this list in initView. onTopDataSucc clears and refills this same
     * instance and then passes it to setImages again, so the banner shows no pictures until the
     * first successful top response.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Backing list of mAdapter. onMenuSuccess changes it in place and calls notifyDataSetChanged,
     * and the menu click handler indexes it by position, so assigning a new list here would cut it
     * off from the adapter.
     */
    private List<LeftDataBean> mDatas = new ArrayList<>();   //菜单数据
    /**
     * mHotAdapter is built over this exact instance in initAdapter, so onTopDataSucc refills it
     * with clear and addAll rather than assigning a new list.
     */
    List<HomeTopBean.SkillBean> mHotList; //热门数据
    CommonAdapter<HomeTopBean.SkillBean> mHotAdapter;
    List<HomeBottomBran.RecommendBean> mContentList; //推荐
    CommonAdapter<HomeBottomBran.RecommendBean> mContentAdapter;

    private Banner mBanner;
    RecyclerView mRecyclerView;
    HomeTopMenuAdapter mAdapter;
    RecyclerView rvContent;
    /**
     * Vertical container that receives every card built at runtime through showLayout; cards
     * appear top to bottom in the order they are appended.
     */
    private LinearLayout contentLayout;
    private LinearLayout homeMenuLayout;
    private GridLayoutManager gManager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_home;
    }

    /**
     * Called through HomeContract.HomeView when a request fails; it only shows a short
     * network-error toast and leaves the banner, menu, cards and session state as they were.
     */
    @Override
    public void onError(Throwable e) {
        ToastUtils.showShort("网络异常，请稍后重试");
    }

    @Override
    public void onResume() {
        super.onResume();
        NotifyUtil.isNotifyEnabled(getContext());
    }

    /**
     * Runs with the inflated layout. It wires up the presenter, banner, menu grid and adapters,
     * then asks for an app update check; it does not request home data itself, which starts from
     * getHomeTopData.
     */
    @Override
    protected void initView(View view) {
        // Creating and attaching the presenter here means every later mPresenter call depends on
        // initView having run first: the update request below and the chained requests in the
        // callbacks.
        mPresenter = new HomePresenter();
        mPresenter.attachView(this);
        mBanner = view.findViewById(R.id.main_home_top_banner);
        rvContent = view.findViewById(R.id.rvContent);
        contentLayout = view.findViewById(R.id.content_layout);
        mRecyclerView = view.findViewById(R.id.recycler_view);
        homeMenuLayout = view.findViewById(R.id.home_menu_layout);

        // Configured while the images list is still empty. onTopDataSucc later refills that list
        // and calls setImages and start again, and onStart and onStop switch autoplay on and off.
        mBanner.setBannerStyle(1)// 设置banner样式
                .setIndicatorGravity(6)// 设置指示器位置
                .setImageLoader(new GlideImageLoader())//设置图片加载器
                .setImages(images)// 设置图片集合
                .setBannerAnimation(Transformer.Default)// 设置banner动画效果
                .isAutoPlay(true)// 设置自动轮播
                .setDelayTime(5000)// 设置轮播时间
                .start();

        //菜单适配
        gManager = new GridLayoutManager(getActivity(), 5);
        // Five columns, so the ten menu entries that onMenuSuccess builds when more than nine
        // arrive fill exactly two rows.
        mRecyclerView.setLayoutManager(gManager);
        mAdapter = new HomeTopMenuAdapter(getActivity(), mDatas);
        // The adapter passes a type with each click. Type 1 opens the classifications screen with
        // type 0; any other type opens the category hall with the id and name of mDatas at that
        // position, so position must be a valid index into mDatas.
        mAdapter.setOnItemClickLitener((itemView, position, type) -> {
            if (type == 1) {
                EventUtil.open(getActivity(), "com.garbetix.classificationlib.view.ClassificationsActivity", new Intent().putExtra("type", 0));
            } else {
                EventUtil.open(getActivity(), "com.garbetix.homelib.view.CategoryHallActivity", new Intent().putExtra("id", mDatas.get(position).getId()).putExtra("name", mDatas.get(position).getName()));
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // Must run before any top-data response arrives, because onTopDataSucc fills mHotList and
        // attaches the mHotAdapter created here.
        initAdapter();
        //软件版本更新
        mPresenter.updataApp(SystemUtil.getVersionCode(getContext()));
    }

    /**
     * Builds the two list adapters over new empty lists. The single mHotAdapter made here is
     * reused by every hot-skill card that onTopDataSucc creates.
     */
    private void initAdapter() {
        mHotList = new ArrayList<>();
        mHotAdapter = new HomeSkillAdapter(this,getContext(), R.layout.item_home, mHotList);
        mContentList = new ArrayList<>();
        // Binds only the recommendation name into home_tips_title of each home_service_item row.
        mContentAdapter = new CommonAdapter<HomeBottomBran.RecommendBean>(getContext(), R.layout.home_service_item, mContentList) {
            @Override
            protected void convert(ViewHolder viewHolder, HomeBottomBran.RecommendBean item, int position) {
                viewHolder.setText(R.id.home_tips_title,item.getName());
            }
        };
        rvContent.setLayoutManager(getVLayoutManager(false));
        rvContent.setAdapter(mContentAdapter);
    }

    @Override
    public void showLoading() {
        showProgressBar("正在加载，请稍后……");
    }

    @Override
    public void hideLoading() {
        hideProgressBar();
    }

    /**
     * Appends to the end of contentLayout, so the call order in the callbacks decides the card
     * order: on success that is the needs card, the hot card, the hidden limited-time card, then
     * one card per bottom recommendation group.
     */
    private void showLayout(View view,LinearLayout.LayoutParams params) {
        contentLayout.addView(view, params);
    }

    /**
     * 拿首页顶部数据
     * @param bean 顶部数据
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onTopDataSucc(BaseObjectBean<HomeTopBean> bean) {
        // Error code 1 is success; -1 is handled as an ended session, and any other code only
        // shows the server message. In every case the method goes on past this if-chain to append
        // the limited-time card and request the menu.
        if (bean.getErrorCode() == 1){
            WLog.i("请求成功");
            // Copies each advert's image into the shared list in server order; an empty advert
            // list leaves the banner with no pictures.
            images.clear();
            for (int i = 0; i < bean.getResult().getIndex_adv().size(); i++) {
                images.add(bean.getResult().getIndex_adv().get(i).getImage());
            }
            mBanner.setImages(images);
            mBanner.start();

            // Clearing happens only on success. With -1 or any other code, the cards from the
            // previous response stay, and the limited-time card below is still appended after
            // them.
            contentLayout.removeAllViews();//清空上次展示的视图

            //需求
            WLog.i("=====>" + bean.getResult().getNeeds().size());
            if (bean.getResult().getNeeds().size() > 0) {
                WLog.i("=====>" + bean.getResult().getNeeds().size() +"<=====");
                // Any exception while building the needs card, such as a null nickname reaching
                // length(), is printed and the card is not added. The hot-skill card and the later
                // steps still run.
                try {
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_demand_item, null);
                    // ConstantUtils.isLogin is read when the card is tapped, not when it is built,
                    // so after a later login the same card opens the demand hall.
                    view.setOnClickListener(v -> {
                        if (ConstantUtils.isLogin) {
                            EventUtil.open(getActivity(),"com.garbetix.homelib.view.DemandHallActivity");
                        }else {
                            EventUtil.open(getActivity(),"com.garbetix.loginlib.view.LoginActivity");
                        }

                    });
                    LinearLayout oneNeeds = view.findViewById(R.id.one_needs);
                    LinearLayout twoNeeds = view.findViewById(R.id.two_needs);
                    LinearLayout threeNeeds = view.findViewById(R.id.three_needs);

                    SuperTextView needsOneTips ;
                    SuperTextView needsTwoTips ;
                    SuperTextView needsThreeTips ;

                    needsOneTips = view.findViewById(R.id.needs_one_tips);
                    needsTwoTips = view.findViewById(R.id.needs_two_tips);
                    needsThreeTips = view.findViewById(R.id.needs_three_tips);

                    // Slots are shown by count. One item shows the first slot, two show the first
                    // two, and three or more fill all three slots from the first three items.
                    // Unused slots are INVISIBLE, so they keep their space in the row.
                    if (bean.getResult().getNeeds().size() == 1) {
                        oneNeeds.setVisibility(View.VISIBLE);
                        twoNeeds.setVisibility(View.INVISIBLE);
                        threeNeeds.setVisibility(View.INVISIBLE);

                        // The text is the nickname, a fixed middle part of five characters (space,
                        // three characters, space), the need name, then a space and two closing
                        // characters. The span indices below depend on these exact lengths.
                        String strNickname = bean.getResult().getNeeds().get(0).getNickname() + " 发布了 " + bean.getResult().getNeeds().get(0).getName() + " 需求";

                        SpannableString sp = new SpannableString(strNickname);
                        ForegroundColorSpan nickNameColor = new ForegroundColorSpan(Color.parseColor("#FF6C00"));
                        ForegroundColorSpan needsColor = new ForegroundColorSpan(Color.parseColor("#FF6C00"));

                        sp.setSpan(nickNameColor, 0, bean.getResult().getNeeds().get(0).getNickname().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        // Colors the nickname from 0 to its length, and the need name with its
                        // surrounding spaces from nickname length + 4 to total length − 2.
                        // Example: nickname "Tom" and name "X" give a 12-character string; the
                        // first span covers 0–3 ("Tom") and the second 7–10 (" X "). Changing the
                        // fixed text means changing the offsets 4 and 2.
                        sp.setSpan(needsColor, bean.getResult().getNeeds().get(0).getNickname().length() + 4, strNickname.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        needsOneTips.setText(sp);
                        needsOneTips.setUrlImage(bean.getResult().getNeeds().get(0).getAvatar(),false);
                    }else if (bean.getResult().getNeeds().size() == 2) {
                        oneNeeds.setVisibility(View.VISIBLE);
                        twoNeeds.setVisibility(View.VISIBLE);
                        threeNeeds.setVisibility(View.INVISIBLE);

                        String strNickname1 = bean.getResult().getNeeds().get(0).getNickname() + " 发布了 " + bean.getResult().getNeeds().get(0).getName() + " 需求";

                        SpannableString sp1 = new SpannableString(strNickname1);
                        ForegroundColorSpan nickNameColor1 = new ForegroundColorSpan(Color.parseColor("#FF6C00"));
                        ForegroundColorSpan needsColor1 = new ForegroundColorSpan(Color.parseColor("#FF6C00"));

                        sp1.setSpan(nickNameColor1, 0, bean.getResult().getNeeds().get(0).getNickname().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        sp1.setSpan(needsColor1, bean.getResult().getNeeds().get(0).getNickname().length() + 4, strNickname1.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        needsOneTips.setText(sp1);
                        needsOneTips.setUrlImage(bean.getResult().getNeeds().get(0).getAvatar(),false);



                        String strNickname2 = bean.getResult().getNeeds().get(1).getNickname() + " 发布了 " + bean.getResult().getNeeds().get(1).getName() + " 需求";

                        SpannableString sp2 = new SpannableString(strNickname2);

                        sp2.setSpan(nickNameColor1, 0, bean.getResult().getNeeds().get(1).getNickname().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        sp2.setSpan(needsColor1, bean.getResult().getNeeds().get(1).getNickname().length() + 4, strNickname2.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        needsTwoTips.setText(sp2);
                        needsTwoTips.setUrlImage(bean.getResult().getNeeds().get(1).getAvatar(),false);
                    }else if(bean.getResult().getNeeds().size() >= 3) {
                        oneNeeds.setVisibility(View.VISIBLE);
                        twoNeeds.setVisibility(View.VISIBLE);
                        threeNeeds.setVisibility(View.VISIBLE);

                        String strNickname = bean.getResult().getNeeds().get(0).getNickname() + " 发布了 " + bean.getResult().getNeeds().get(0).getName() + " 需求";

                        SpannableString sp = new SpannableString(strNickname);
                        ForegroundColorSpan nickNameColor = new ForegroundColorSpan(Color.parseColor("#FF6C00"));
                        ForegroundColorSpan needsColor = new ForegroundColorSpan(Color.parseColor("#FF6C00"));

                        sp.setSpan(nickNameColor, 0, bean.getResult().getNeeds().get(0).getNickname().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        sp.setSpan(needsColor, bean.getResult().getNeeds().get(0).getNickname().length() + 4, strNickname.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        needsOneTips.setText(sp);
                        needsOneTips.setUrlImage(bean.getResult().getNeeds().get(0).getAvatar(),false);



                        String strNickname1 = bean.getResult().getNeeds().get(1).getNickname() + " 发布了 " + bean.getResult().getNeeds().get(1).getName() + " 需求";

                        SpannableString sp1 = new SpannableString(strNickname1);

                        sp1.setSpan(nickNameColor, 0, bean.getResult().getNeeds().get(1).getNickname().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        sp1.setSpan(needsColor, bean.getResult().getNeeds().get(1).getNickname().length() + 4, strNickname1.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        needsTwoTips.setText(sp1);
                        needsTwoTips.setUrlImage(bean.getResult().getNeeds().get(1).getAvatar(),false);


                        String strNickname2 = bean.getResult().getNeeds().get(2).getNickname() + " 发布了 " + bean.getResult().getNeeds().get(2).getName() + " 需求";

                        SpannableString sp2 = new SpannableString(strNickname2);

                        sp2.setSpan(nickNameColor, 0, bean.getResult().getNeeds().get(2).getNickname().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        sp2.setSpan(needsColor, bean.getResult().getNeeds().get(2).getNickname().length() + 4, strNickname2.length() - 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        needsThreeTips.setText(sp2);
                        needsThreeTips.setUrlImage(bean.getResult().getNeeds().get(2).getAvatar(),false);
                    }

                    // Same margins as every other card here. setMargins takes left, top, right and
                    // bottom, giving 10 dp at the sides and 2 dp above and below, converted to
                    // pixels by ConstantUtils.Dp2Px.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    params.setMargins(ConstantUtils.Dp2Px(getActivity(), 10), ConstantUtils.Dp2Px(getActivity(), 2), ConstantUtils.Dp2Px(getActivity(),10), ConstantUtils.Dp2Px(getActivity(), 2));  //控制layout的上下左右之间的间隙
                    showLayout(view, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            WLog.i("请求成功ssasdasd");
            //热门
            if (bean.getResult().getSkill().size() > 0) {
                // The hot-skill card uses the same home_service_item layout as the bottom
                // recommendation cards, but its header gets no tap handler and its slots show no
                // user details.
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_service_item, null);
                SuperTextView homeTipsTitle = view.findViewById(R.id.home_tips_title);
                RecyclerView skillRecyclerView = view.findViewById(R.id.recycler_view);
                RelativeLayout oneSkillItem = view.findViewById(R.id.one_skill_item);
                RelativeLayout twoSkillItem = view.findViewById(R.id.two_skill_item);
                RelativeLayout threeSkillItem = view.findViewById(R.id.three_skill_item);
                SuperTextView skillOneDistance = view.findViewById(R.id.skill_one_distance);
                SuperTextView skillTwoDistance = view.findViewById(R.id.skill_two_distance);
                SuperTextView skillThreeDistance = view.findViewById(R.id.skill_three_distance);
                SuperTextView skillOneMoney = view.findViewById(R.id.skill_one_money);
                SuperTextView skillTwoMoney = view.findViewById(R.id.skill_two_money);
                SuperTextView skillThreeMoney = view.findViewById(R.id.skill_three_money);
                SuperTextView skillOneUserInformation = view.findViewById(R.id.skill_one_user_information);
                SuperTextView skillTwoUserInformation = view.findViewById(R.id.skill_two_user_information);
                SuperTextView skillThreeUserInformation = view.findViewById(R.id.skill_three_user_information);
                // Unlike the bottom cards, which fill in nickname and gender, the hot card removes
                // the three user-information views from layout with GONE.
                skillOneUserInformation.setVisibility(View.GONE);
                skillTwoUserInformation.setVisibility(View.GONE);
                skillThreeUserInformation.setVisibility(View.GONE);
                homeTipsTitle.setShowState(false);

                SuperTextView skillOneTitle = view.findViewById(R.id.skill_one_title);
                SuperTextView skillTwoTitle = view.findViewById(R.id.skill_two_title);
                SuperTextView skillThreeTitle = view.findViewById(R.id.skill_three_title);

                // Exactly one, two or three skills choose a branch. With four or more no branch
                // runs, so the three fixed slots keep what the layout defines and get no tap
                // handlers, while the horizontal list below still receives every skill.
                if (bean.getResult().getSkill().size() == 1) {
                    oneSkillItem.setVisibility(View.VISIBLE);
                    twoSkillItem.setVisibility(View.INVISIBLE);
                    threeSkillItem.setVisibility(View.INVISIBLE);


                    // Distance is printed as the raw value followed by km, with no rounding or
                    // unit conversion.
                    skillOneDistance.setText(bean.getResult().getSkill().get(0).getDistance() + "km");


                    skillOneMoney.setUrlImage(bean.getResult().getSkill().get(0).getImage(),true);

                    skillOneTitle.setText(bean.getResult().getSkill().get(0).getName());

                    // Each slot's handler captures bean and reads its item by a fixed index when
                    // tapped; the id is sent as a String extra named skill_id.
                    oneSkillItem.setOnClickListener(v -> {
                        if (ConstantUtils.isLogin) {
                            EventUtil.open(getActivity(),"com.garbetix.homelib.view.SkillDetailsActivity", new Intent().putExtra("skill_id",""+bean.getResult().getSkill().get(0).getId()));
                        }else {
                            EventUtil.open(getActivity(),"com.garbetix.loginlib.view.LoginActivity");
                        }

                    });
                }else if (bean.getResult().getSkill().size() == 2) {

                    oneSkillItem.setVisibility(View.VISIBLE);
                    twoSkillItem.setVisibility(View.VISIBLE);
                    threeSkillItem.setVisibility(View.INVISIBLE);

                    skillOneDistance.setText(bean.getResult().getSkill().get(0).getDistance() + "km");
                    skillTwoDistance.setText(bean.getResult().getSkill().get(1).getDistance() + "km");

                    skillOneMoney.setUrlImage(bean.getResult().getSkill().get(0).getImage(),true);
                    skillTwoMoney.setUrlImage(bean.getResult().getSkill().get(1).getImage(),true);

                    skillOneTitle.setText(bean.getResult().getSkill().get(0).getName());
                    skillTwoTitle.setText(bean.getResult().getSkill().get(1).getName());

                    oneSkillItem.setOnClickListener(v -> {
                        if (ConstantUtils.isLogin) {
                            EventUtil.open(getActivity(),"com.garbetix.homelib.view.SkillDetailsActivity", new Intent().putExtra("skill_id",""+bean.getResult().getSkill().get(0).getId()));
                        }else {
                            EventUtil.open(getActivity(),"com.garbetix.loginlib.view.LoginActivity");
                        }

                    });

                    twoSkillItem.setOnClickListener(v -> {
                        if (ConstantUtils.isLogin) {
                            EventUtil.open(getActivity(),"com.garbetix.homelib.view.SkillDetailsActivity", new Intent().putExtra("skill_id",""+bean.getResult().getSkill().get(1).getId()));
                        }else {
                            EventUtil.open(getActivity(),"com.garbetix.loginlib.view.LoginActivity");
                        }

                    });

                }else if(bean.getResult().getSkill().size() == 3) {
                    oneSkillItem.setVisibility(View.VISIBLE);
                    twoSkillItem.setVisibility(View.VISIBLE);
                    threeSkillItem.setVisibility(View.VISIBLE);

                    skillOneDistance.setText(bean.getResult().getSkill().get(0).getDistance() + "km");
                    skillTwoDistance.setText(bean.getResult().getSkill().get(1).getDistance() + "km");
                    skillThreeDistance.setText(bean.getResult().getSkill().get(2).getDistance() + "km");

                    skillOneMoney.setUrlImage(bean.getResult().getSkill().get(0).getImage(),true);
                    skillTwoMoney.setUrlImage(bean.getResult().getSkill().get(1).getImage(),true);
                    skillThreeMoney.setUrlImage(bean.getResult().getSkill().get(2).getImage(),true);

                    skillOneTitle.setText(bean.getResult().getSkill().get(0).getName());
                    skillTwoTitle.setText(bean.getResult().getSkill().get(1).getName());
                    skillThreeTitle.setText(bean.getResult().getSkill().get(2).getName());

                    oneSkillItem.setOnClickListener(v -> {
                        if (ConstantUtils.isLogin) {
                            EventUtil.open(getActivity(),"com.garbetix.homelib.view.SkillDetailsActivity", new Intent().putExtra("skill_id",""+bean.getResult().getSkill().get(0).getId()));
                        }else {
                            EventUtil.open(getActivity(),"com.garbetix.loginlib.view.LoginActivity");
                        }
                    });

                    twoSkillItem.setOnClickListener(v -> {
                        if (ConstantUtils.isLogin) {
                            EventUtil.open(getActivity(),"com.garbetix.homelib.view.SkillDetailsActivity", new Intent().putExtra("skill_id",""+bean.getResult().getSkill().get(1).getId()));
                        }else {
                            EventUtil.open(getActivity(),"com.garbetix.loginlib.view.LoginActivity");
                        }

                    });

                    threeSkillItem.setOnClickListener(v -> {
                        if (ConstantUtils.isLogin) {
                            EventUtil.open(getActivity(),"com.garbetix.homelib.view.SkillDetailsActivity", new Intent().putExtra("skill_id",""+bean.getResult().getSkill().get(2).getId()));
                        }else {
                            EventUtil.open(getActivity(),"com.garbetix.loginlib.view.LoginActivity");
                        }

                    });
                }

                // The title is always set to the fixed hot-services label, whichever branch ran.
                homeTipsTitle.setText("热门服务");


                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                params.setMargins(ConstantUtils.Dp2Px(getActivity(), 10), ConstantUtils.Dp2Px(getActivity(), 2), ConstantUtils.Dp2Px(getActivity(),10), ConstantUtils.Dp2Px(getActivity(), 2));  //控制layout的上下左右之间的间隙

                skillRecyclerView.setLayoutManager(getHLayoutManager(true));
                // Refills the shared list in place before attaching mHotAdapter, so the adapter,
                // which holds this same list, sees the new skills when this RecyclerView first
                // binds.
                mHotList.clear();
                if (bean.getResult().getSkill() != null) {
                    mHotList.addAll(bean.getResult().getSkill());
                }
                skillRecyclerView.setAdapter(mHotAdapter);

                showLayout(view,params);
            }
            WLog.i("请求wqeqweqw成功");
        }else if (bean.getErrorCode() == -1) {
            ToastUtils.showShort(bean.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            RongIM.getInstance().logout();
        }else {
            ToastUtils.showShort(bean.getErrorMsg());
        }
        WLog.i("请求wqeqwe1111qw成功");
        // Built after the if-chain, so this card is appended for every error code. It starts as
        // GONE and takes no space while in that state.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_limited_time_item, null);
        view.setVisibility(View.GONE);
        // Both entries use the same login gate as the other cards: the target shopping screen when
        // logged in, the login screen otherwise.
        view.findViewById(R.id.renwu_zhongxin).setOnClickListener(v -> {
            if (ConstantUtils.isLogin) {
                EventUtil.open(getActivity(),"com.garbetix.shoppingmalllib.view.TaskCoreActivity");
            }else {
                EventUtil.open(getActivity(),"com.garbetix.loginlib.view.LoginActivity");
            }

        });

        view.findViewById(R.id.jinbi_shangcheng).setOnClickListener(v -> {
            if (ConstantUtils.isLogin) {
                EventUtil.open(getActivity(),"com.garbetix.shoppingmalllib.view.MallListActivity");
            }else {
                EventUtil.open(getActivity(),"com.garbetix.loginlib.view.LoginActivity");
            }
        });
        WLog.i("请求wqeqw222222eqw成功");
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(ConstantUtils.Dp2Px(getActivity(), 10), ConstantUtils.Dp2Px(getActivity(), 2), ConstantUtils.Dp2Px(getActivity(),10), ConstantUtils.Dp2Px(getActivity(), 2));  //控制layout的上下左右之间的间隙
        WLog.i("请求wqeqweqw成功qweqweqe");
        showLayout(view,params);

        WLog.i("请求wqeqweqw成功mmmmmm");
        // Chains the next request. onMenuSuccess in turn requests bottom data, so the bottom cards
        // are appended after the ones added above.
        mPresenter.getMenuData();  //请求菜单
        WLog.i("请求wqeqweqw成5555555555功");

    }

    /**
     * 拿首页底部数据
     * @param bean 集合
     */
    @Override
    public void onBottomDataSucc(BaseObjectBean<HomeBottomBran> bean) {
        // Appends one card per recommendation group that has at least one item, in server order,
        // and skips groups with an empty list. Nothing is cleared here, so removing old cards
        // depends on removeAllViews in onTopDataSucc. Codes other than 1 and -1 are ignored
        // without a message.
        if (bean.getErrorCode() == 1){
                for (int i = 0; i < bean.getResult().getRecommend().size(); i++) {
                    if (bean.getResult().getRecommend().get(i).getList().size() > 0) {
                        ShowBottomData(bean.getResult().getRecommend().get(i));
                    }
                }

        }else if (bean.getErrorCode() == -1) {
            ToastUtils.showShort(bean.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            RongIM.getInstance().logout();
        }
    }

    /**
     * 获取首页左侧菜单成功
     */
    @Override
    public void onMenuSuccess(BaseArrayBean<LeftDataBean> bean) {
        // On success the menu list is rebuilt; on -1 the session is reset and the menu keeps its
        // old contents. For every code, including others, bottom data is requested afterwards.
        if (bean.getErrorCode() == 1){
            mDatas.clear();
            //菜单超过9个就截取前9个再加一个自定义项
            if (bean.getResult().size() > 9) {
                for (int i = 0; i < 9; i++) {
                    mDatas.add(bean.getResult().get(i));
                }
                // The extra entry is built here with zero and empty fields and a true flag;
                // HomeTopMenuAdapter decides how it is drawn and which type it reports when
                // clicked.
                mDatas.add(new LeftDataBean(0,"","",0,true));
            }else {
                mDatas.addAll(bean.getResult());
            }
            // The menu area is made visible only after a successful response.
            homeMenuLayout.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        }else if (bean.getErrorCode() == -1) {
            ToastUtils.showShort(bean.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            RongIM.getInstance().logout();
        }


        // City and coordinates are read from ConstantUtils at the moment of the call, under the
        // same keys that getHomeTopData sends.
        Map<String, String> map = new HashMap<>();
        map.put("city", ConstantUtils.currentCity);
        map.put("lon", ConstantUtils.currentLon);
        map.put("lat", ConstantUtils.currentLat);
        WLog.i("底部数据:" + ConstantUtils.currentCity);
        mPresenter.getHomeBottomData(map);
    }

    /**
     * 软件app版本更新
     * @param bean 版本信息
     */
    @Override
    public void onUpdateApp(UpdataAppBean bean) {
        // Both version fields must be decimal integer strings, or Integer.parseInt throws
        // NumberFormatException. The dialog appears only when the new version is strictly greater,
        // so equal versions do nothing; for example "12" against "11" shows it.
        if(Integer.parseInt(bean.getNewversion())> Integer.parseInt(bean.getOldversion())) {
            UpdateAppUtils.getInstance()
                    .apkUrl(bean.getDownloadurl())
                    .updateTitle("发现新版本")
                    .updateContent(bean.getContent())
                    .update();
        }
    }

    /**
     * Autoplay starts on every onStart and stops in onStop, matching the isAutoPlay(true) setting
     * made in initView.
     */
    @Override
    public void onStart() {
        //开始轮播
        super.onStart();
        mBanner.startAutoPlay();
    }

    @Override
    public void onStop() {
        super.onStop();
        //结束轮播
        mBanner.stopAutoPlay();
    }

    /**
     * The only place in this class that requests top data. It fires only when the fragment goes
     * from hidden to shown, and each time it starts the top, menu and bottom chain again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden){
            getHomeTopData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }



    /**
     * Sends the city, longitude and latitude from ConstantUtils as strings under the keys city,
     * lon and lat. Whatever those fields hold at the moment of the call is what gets sent.
     */
    public void getHomeTopData() {
        Map<String, String> map = new HashMap<>();
        map.put("city", ConstantUtils.currentCity);
        map.put("lon", ConstantUtils.currentLon);
        map.put("lat", ConstantUtils.currentLat);
        mPresenter.getHomeTopData(map);
    }

    /**
     * Builds and appends one card for a bottom recommendation group. Up to three items go into
     * fixed slots with nickname and gender, and the whole list also backs a new
     * HomeRecommendAdapter in the card's horizontal list.
     */
    @SuppressLint("SetTextI18n")
    private void ShowBottomData(HomeBottomBran.RecommendBean bean) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.home_service_item, null);
        SuperTextView homeTipsTitle = view.findViewById(R.id.home_tips_title);
        // The header opens the category hall for this group's id and name when logged in, the
        // login screen otherwise; the hot card in onTopDataSucc has no such handler.
        homeTipsTitle.setOnClickListener(v -> {
            if (ConstantUtils.isLogin) {
                EventUtil.open(getActivity(),"com.garbetix.homelib.view.CategoryHallActivity", new Intent().putExtra("id",bean.getId()).putExtra("name",bean.getName()));
            }else {
                EventUtil.open(getActivity(),"com.garbetix.loginlib.view.LoginActivity");
            }
        });
        RelativeLayout oneSkillItem = view.findViewById(R.id.one_skill_item);
        RelativeLayout twoSkillItem = view.findViewById(R.id.two_skill_item);
        RecyclerView skillRecyclerView = view.findViewById(R.id.recycler_view);
        RelativeLayout threeSkillItem = view.findViewById(R.id.three_skill_item);
        SuperTextView skillOneDistance = view.findViewById(R.id.skill_one_distance);
        SuperTextView skillTwoDistance = view.findViewById(R.id.skill_two_distance);
        SuperTextView skillThreeDistance = view.findViewById(R.id.skill_three_distance);
        SuperTextView skillOneMoney = view.findViewById(R.id.skill_one_money);
        SuperTextView skillTwoMoney = view.findViewById(R.id.skill_two_money);
        SuperTextView skillThreeMoney = view.findViewById(R.id.skill_three_money);
        SuperTextView skillOneUserInformation = view.findViewById(R.id.skill_one_user_information);
        SuperTextView skillTwoUserInformation = view.findViewById(R.id.skill_two_user_information);
        SuperTextView skillThreeUserInformation = view.findViewById(R.id.skill_three_user_information);

        SuperTextView skillOneTitle = view.findViewById(R.id.skill_one_title);
        SuperTextView skillTwoTitle = view.findViewById(R.id.skill_two_title);
        SuperTextView skillThreeTitle = view.findViewById(R.id.skill_three_title);

        // Same count rule as the hot card: one, two or three items choose a branch, and with four
        // or more the fixed slots are left untouched.
        if (bean.getList().size() == 1) {
            oneSkillItem.setVisibility(View.VISIBLE);
            twoSkillItem.setVisibility(View.INVISIBLE);
            threeSkillItem.setVisibility(View.INVISIBLE);


            skillOneDistance.setText(bean.getList().get(0).getDistance() + "km");


            skillOneMoney.setUrlImage(bean.getList().get(0).getImage(),true);

            skillOneTitle.setText(bean.getList().get(0).getName());

            skillOneUserInformation.setText(bean.getList().get(0).getNickname());
            // Gender 1 shows the man icon; every other value, including 0 or any unknown code,
            // shows the woman icon.
            if (bean.getList().get(0).getGender() == 1) {
                skillOneUserInformation.setDrawable(R.mipmap.man);
            }else {
                skillOneUserInformation.setDrawable(R.mipmap.woman);
            }
            oneSkillItem.setOnClickListener(v -> {
                if (ConstantUtils.isLogin) {
                    EventUtil.open(getActivity(),"com.garbetix.homelib.view.SkillDetailsActivity", new Intent().putExtra("skill_id",""+bean.getList().get(0).getId()));
                }else {
                    EventUtil.open(getActivity(),"com.garbetix.loginlib.view.LoginActivity");
                }
            });
        }else if (bean.getList().size() == 2) {

            oneSkillItem.setVisibility(View.VISIBLE);
            twoSkillItem.setVisibility(View.VISIBLE);
            threeSkillItem.setVisibility(View.INVISIBLE);

            skillOneDistance.setText(bean.getList().get(0).getDistance() + "km");
            skillTwoDistance.setText(bean.getList().get(1).getDistance() + "km");

            skillOneMoney.setUrlImage(bean.getList().get(0).getImage(),true);
            skillTwoMoney.setUrlImage(bean.getList().get(1).getImage(),true);

            skillOneTitle.setText(bean.getList().get(0).getName());
            skillTwoTitle.setText(bean.getList().get(1).getName());

            skillOneUserInformation.setText(bean.getList().get(0).getNickname());
            if (bean.getList().get(0).getGender() == 1) {
                skillOneUserInformation.setDrawable(R.mipmap.man);
            }else {
                skillOneUserInformation.setDrawable(R.mipmap.woman);
            }
            skillTwoUserInformation.setText(bean.getList().get(1).getNickname());
            if (bean.getList().get(1).getGender() == 1) {
                skillTwoUserInformation.setDrawable(R.mipmap.man);
            }else {
                skillTwoUserInformation.setDrawable(R.mipmap.woman);
            }
            oneSkillItem.setOnClickListener(v -> {
                if (ConstantUtils.isLogin) {
                    EventUtil.open(getActivity(),"com.garbetix.homelib.view.SkillDetailsActivity", new Intent().putExtra("skill_id",""+bean.getList().get(0).getId()));
                }else {
                    EventUtil.open(getActivity(),"com.garbetix.loginlib.view.LoginActivity");
                }

            });

            twoSkillItem.setOnClickListener(v -> {
                if (ConstantUtils.isLogin) {
                    EventUtil.open(getActivity(),"com.garbetix.homelib.view.SkillDetailsActivity", new Intent().putExtra("skill_id",""+bean.getList().get(1).getId()));
                }else {
                    EventUtil.open(getActivity(),"com.garbetix.loginlib.view.LoginActivity");
                }

            });

        }else if(bean.getList().size() == 3) {
            oneSkillItem.setVisibility(View.VISIBLE);
            twoSkillItem.setVisibility(View.VISIBLE);
            threeSkillItem.setVisibility(View.VISIBLE);

            skillOneDistance.setText(bean.getList().get(0).getDistance() + "km");
            skillTwoDistance.setText(bean.getList().get(1).getDistance() + "km");
            skillThreeDistance.setText(bean.getList().get(2).getDistance() + "km");

            skillOneMoney.setUrlImage(bean.getList().get(0).getImage(),true);
            skillTwoMoney.setUrlImage(bean.getList().get(1).getImage(),true);
            skillThreeMoney.setUrlImage(bean.getList().get(2).getImage(),true);

            skillOneTitle.setText(bean.getList().get(0).getName());
            skillTwoTitle.setText(bean.getList().get(1).getName());
            skillThreeTitle.setText(bean.getList().get(2).getName());

            skillOneUserInformation.setText(bean.getList().get(0).getNickname());
            if (bean.getList().get(0).getGender() == 1) {
                skillOneUserInformation.setDrawable(R.mipmap.man);
            }else {
                skillOneUserInformation.setDrawable(R.mipmap.woman);
            }
            skillTwoUserInformation.setText(bean.getList().get(1).getNickname());
            if (bean.getList().get(1).getGender() == 1) {
                skillTwoUserInformation.setDrawable(R.mipmap.man);
            }else {
                skillTwoUserInformation.setDrawable(R.mipmap.woman);
            }
            skillThreeUserInformation.setText(bean.getList().get(2).getNickname());
            if (bean.getList().get(2).getGender() == 1) {
                skillThreeUserInformation.setDrawable(R.mipmap.man);
            }else {
                skillThreeUserInformation.setDrawable(R.mipmap.woman);
            }

            oneSkillItem.setOnClickListener(v -> {
                if (ConstantUtils.isLogin) {
                    EventUtil.open(getActivity(),"com.garbetix.homelib.view.SkillDetailsActivity", new Intent().putExtra("skill_id",""+bean.getList().get(0).getId()));
                }else {
                    EventUtil.open(getActivity(),"com.garbetix.loginlib.view.LoginActivity");
                }
            });

            twoSkillItem.setOnClickListener(v -> {
                if (ConstantUtils.isLogin) {
                    EventUtil.open(getActivity(),"com.garbetix.homelib.view.SkillDetailsActivity", new Intent().putExtra("skill_id",""+bean.getList().get(1).getId()));
                }else {
                    EventUtil.open(getActivity(),"com.garbetix.loginlib.view.LoginActivity");
                }

            });

            threeSkillItem.setOnClickListener(view1 -> {
                if (ConstantUtils.isLogin) {
                    EventUtil.open(getActivity(),"com.garbetix.homelib.view.SkillDetailsActivity", new Intent().putExtra("skill_id",""+bean.getList().get(2).getId()));
                }else {
                    EventUtil.open(getActivity(),"com.garbetix.loginlib.view.LoginActivity");
                }

            });
        }

        homeTipsTitle.setText(bean.getName());


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(ConstantUtils.Dp2Px(getActivity(), 10), ConstantUtils.Dp2Px(getActivity(), 2), ConstantUtils.Dp2Px(getActivity(),10), ConstantUtils.Dp2Px(getActivity(), 2));  //控制layout的上下左右之间的间隙

        // Each card gets its own adapter, built directly over bean.getList() with no copy made
        // here, unlike the single shared mHotAdapter used by the hot card.
        HomeRecommendAdapter adapter = new HomeRecommendAdapter(HomeMainFragment.this,getContext(),R.layout.item_home, bean.getList());
        skillRecyclerView.setLayoutManager(getHLayoutManager(true));
        skillRecyclerView.setAdapter(adapter);
        cancelFocus(skillRecyclerView);
        showLayout(view,params);
    }
}
