/*
 * Shows a paged list of demand posts filtered by a first-level category tab, a second-level
 * category row and a budget or distance sort, with a banner header above the list. Loading is a
 * chain: initView asks the presenter for the tab categories, and onLeftSuccess builds the tabs and
 * requests sub-categories for the first one. onRightSuccess then picks the first sub-category and
 * requests the list, and onSuccess fills mData. The fields typeone_id, typetwo_id, page, budget
 * and distance hold the current query; each filter change writes them and calls getDetailedData,
 * which reads them all.
 */
package com.garbetix.homelib.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.coorchice.library.SuperTextView;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.EventUtil;
import com.garbetix.baselib.GlideImageLoader;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.BaseArrayBean;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.DemandHallBean;
import com.garbetix.baselib.bean.LeftDataBean;
import com.garbetix.baselib.bean.RightDataBean;
import com.garbetix.baselib.log.WLog;
import com.garbetix.homelib.R;
import com.garbetix.homelib.adapter.DemandHallAdapter;
import com.garbetix.homelib.adapter.TwoCategoryAdapter;
import com.garbetix.homelib.cuntract.HomeContract;
import com.garbetix.homelib.presenter.DemandHallPresenter;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 需求大厅
 */
public class DemandHallActivity extends BaseMvpActivity<DemandHallPresenter> implements HomeContract.DemandHallView {
    private RecyclerView mRecyclerView;
    private TabLayout mTabLayout;
    private DemandHallAdapter mAdapter;
    private GridLayoutManager gManager;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * True while a next-page request is pending, and also left true once the server is judged to
     * have no more rows, so the scroll listener stops asking.
     */
    private boolean isLoadingMore = false;
    private List<DemandHallBean.ListBean> mData = new ArrayList<>();
    private List<RightDataBean> mListData = new ArrayList<>();
    /**
     * -1 means no category is chosen yet; getDetailedData leaves a negative id out of the query.
     */
    private int typeone_id = -1;
    private int typetwo_id = -1;
    /**
     * 1-based page number sent as page_id; when it is 1 the response replaces mData instead of
     * appending to it.
     */
    private int page = 1;
    /**
     * Only one popup exists at a time, and mPopupWindow is set to null on each dismissal, so it
     * may only be used while this flag is true.
     */
    private boolean isPopWindowShowing = false;
    /**
     * 0 when the budget panel was last chosen, 1 for the distance panel; used to close a panel on
     * a second tap and to colour the header labels when the header is rebuilt.
     */
    private int showSelect = 0;
    private PopupWindow mPopupWindow;
    /**
     * Index of the selected sub-category, restored when the header is rebuilt.
     */
    private int pos = 0;

    // 是否需要添加列表头部
    private boolean isFilst = true;
    // asc 从大到小   desc 从小到大
    private String budget = "asc";
    /**
     * Always sent with the list query; "0" is what the budget panel resets it to.
     */
    private String distance = "0";

    @Override
    public int getLayoutId() {
        return R.layout.activity_demand_hall;
    }

    @Override
    public void initView() {
        initTitle("需求大厅", true);
        // The presenter is created and attached before any request below, since every network call
        // goes through it.
        mPresenter = new DemandHallPresenter();
        mPresenter.attachView(this);

        mTabLayout = findViewById(R.id.tl_tab);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                WLog.i(tab.getTag() + "<====>" + tab.getText());
                // Makes onSuccess rebuild the header so the sub-category row shows the new tab's
                // list.
                isFilst = true;

                // The tag holds the category id stored as an Integer in onLeftSuccess, so the cast
                // unboxes it.
                typeone_id = (int) tab.getTag();
                page = 1;
                pos = 0;
                // Restarts the chain at the sub-category step; the list is requested only after
                // those arrive.
                getDemandTwoData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        mRecyclerView = findViewById(R.id.recycler_view);
        gManager = new GridLayoutManager(this, 1);
        mRecyclerView.setLayoutManager(gManager);
        mAdapter = new DemandHallAdapter(R.layout.demand_hall_item, mData);
        // 下拉刷新
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // Pull-to-refresh keeps the current filters and reloads from page 1.
            page = 1;
            pos = 0;
            getDetailedData();
        });
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Opening the details screen needs a logged-in user; otherwise the login screen is
            // opened instead.
            if (ConstantUtils.isLogin) {
                EventUtil.open(DemandHallActivity.this, "com.garbetix.homelib.view.DemandDetailsActivity", new Intent().putExtra("needs_id", "" + mData.get(position).getId()).putExtra("distance", "" + mData.get(position).getDistance()));
            } else {
                EventUtil.open(DemandHallActivity.this, "com.garbetix.loginlib.view.LoginActivity");
            }
        });
        // RecyclerView条目中控件设置事件
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // A tap on a child view inside a row opens bidding for that post, with no login check.
            EventUtil.open(DemandHallActivity.this, "com.garbetix.homelib.view.BiddingActivity", new Intent().putExtra("needs_id", "" + mData.get(position).getId()));
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Prefetches when the last visible position is within four of the adapter's item
                // count and the user scrolls down; with 21 items, reaching position 17 requests
                // page + 1.
                if (gManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 4 && dy > 0) {
                    if (isLoadingMore) {
                        WLog.i("加载中。。。");
                    } else {
                        // Set before the request so further scroll events in the same gesture
                        // don't ask for the same page again.
                        isLoadingMore = true;
                        page++;
                        getDetailedData();
                    }
                }
            }
        });

        // Starts the load chain with the first-level categories.
        mPresenter.getLeftMenuData();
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
        // Undoes the page++ of a failed scroll load so the next scroll retries the same page; a
        // failed page-1 load keeps page at 1.
        if (isLoadingMore && page > 1) {
            page--;
        }
        // Cleared so a later scroll can retry.
        isLoadingMore = false;
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLeftSuccess(BaseArrayBean<LeftDataBean> result) {
        // Error code 1 is success and -1 means the session was rejected; other codes are ignored
        // here.
        if (result.getErrorCode() == 1) {
            mTabLayout.removeAllTabs();
            for (int i = 0; i < result.getResult().size(); i++) {
                // Each tab carries its category id as its tag for onTabSelected.
                mTabLayout.addTab(mTabLayout.newTab().setText(result.getResult().get(i).getName()).setTag(result.getResult().get(i).getId()));
            }
            if (result.getResult().size() > 0) {
                // 获取二级分类数据
                typeone_id = result.getResult().get(0).getId();
                getDemandTwoData();

            }
        }  else if (result.getErrorCode() == -1) {
            // Session rejected: the global login state is cleared and the user is logged out
            // before this screen closes.
            ToastUtils.showShort(result.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        }
    }

    @Override
    public void onRightSuccess(BaseArrayBean<RightDataBean> result) {
        if (result.getErrorCode() == 1) {
            // Reset first, so an empty sub-category list sends no typetwo_id and the list is
            // filtered by the first-level category alone.
            typetwo_id = -1;
            mListData.clear();
            if (result.getResult().size() > 0) {
                typetwo_id = result.getResult().get(0).getId();
                // mListData is the same list the header's TwoCategoryAdapter holds, so it is
                // cleared and refilled in place rather than replaced.
                mListData.addAll(result.getResult());
            }
            // The list is requested even when there are no sub-categories.
            getDetailedData();
        } else if (result.getErrorCode() == -1) {
            ToastUtils.showShort(result.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        } else {
            ToastUtils.showShort(result.getErrorMsg());
        }
    }

    @Override
    public void onSuccess(BaseObjectBean<DemandHallBean> result) {
        if (result.getErrorCode() == 1) {
            // Page 1 replaces the list; the header is built only on the first page after a tab
            // change, because isFilst is cleared right after.
            if (page == 1) {
                mData.clear();
                if (isFilst) {
                    addTopView(result.getResult().getAdv());
                    isFilst = false;
                }
            }
            mData.addAll(result.getResult().getList());
            // An empty page, or a total that isn't a multiple of 10, marks the end: 25 rows gives
            // 25 % 10 = 5, so isLoadingMore stays true and no more pages are requested, while 20
            // rows gives false and the next scroll fetches page 3.
            if (result.getResult().getList().size() == 0) {
                isLoadingMore = true;
            } else {
                isLoadingMore = (mData.size() % 10) != 0;
            }
            mAdapter.notifyDataSetChanged();
        } else if (result.getErrorCode() == -1) {
            ToastUtils.showShort(result.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        }
        // Runs for every result code so the refresh spinner never stays visible.
        mAdapter.setEnableLoadMore(true);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    // 获取二级分类数据
    private void getDemandTwoData() {
        // The response arrives in onRightSuccess.
        mPresenter.getRightMenuData("" + typeone_id);
    }

    // 获取需求大厅列表
    private void getDetailedData() {
        // Builds the query from the current fields; city and coordinates come from global location
        // state.
        Map<String, String> map = new HashMap<>();
        map.put("city", ConstantUtils.currentCity);
        map.put("lon", ConstantUtils.currentLon);
        map.put("lat", ConstantUtils.currentLat);
        if (typeone_id >= 0) {
            map.put("typeone_id", "" + typeone_id);
        }
        if (typetwo_id >= 0) {
            map.put("typetwo_id", "" + typetwo_id);
        }
        map.put("page_id", "" + page);
        // An empty budget, set when the distance panel is opened, leaves budget out of the query
        // so only distance applies.
        if (!TextUtils.isEmpty(budget)) {
            map.put("budget", budget);
        }
        map.put("distance", distance);
        ((DemandHallPresenter) mPresenter).getDemandData(map);
    }

    // 添加RecyclerView的头
    private void addTopView(List<DemandHallBean.AdvBean> bannerList) {

        List<String> imageList = new ArrayList<>();
        imageList.clear();
        for (int i = 0; i < bannerList.size(); i++) {
            imageList.add(bannerList.get(i).getImage());
        }

        // Inflated against the RecyclerView's parent without attaching, so the header gets layout
        // params but is added only through the adapter.
        View headView = getLayoutInflater().inflate(R.layout.demand_hall_top_item, (ViewGroup) mRecyclerView.getParent(), false);
        Banner mCategoryBanner = headView.findViewById(R.id.category_banner);
        mCategoryBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR).setIndicatorGravity(BannerConfig.CENTER).setImageLoader(new GlideImageLoader())
                .setImages(imageList).setBannerAnimation(Transformer.Default).isAutoPlay(true).setDelayTime(5000).start();
        RecyclerView mTopRecyclerView = headView.findViewById(R.id.recycler_view);
        LinearLayout showLayout = headView.findViewById(R.id.show_layout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTopRecyclerView.setLayoutManager(layoutManager);
        TwoCategoryAdapter mTopAdapter = new TwoCategoryAdapter(DemandHallActivity.this, mListData);
        mTopRecyclerView.setAdapter(mTopAdapter);
        // Re-highlights and scrolls to the earlier chosen sub-category, so a rebuilt header keeps
        // the selection.
        mTopAdapter.selsecNum(pos);
        mTopRecyclerView.scrollToPosition(pos);
        mTopAdapter.setOnItemClickLitener((itemView, position, view) -> {
            // While a sort panel is open, a sub-category tap only closes the panel and changes
            // nothing else.
            if (isPopWindowShowing) {
                mPopupWindow.dismiss();
                mPopupWindow = null;
                isPopWindowShowing = false;
                return;
            }
            // Switching sub-category keeps the tab and sort, and reloads from page 1.
            typetwo_id = mListData.get(position).getId();
            page = 1;
            pos = position;
            mTopAdapter.selsecNum(position);
            mTopAdapter.notifyDataSetChanged();
            getDetailedData();
        });
        SuperTextView mOneCondition = headView.findViewById(R.id.one_condition);
        SuperTextView mTwoCondition = headView.findViewById(R.id.two_condition);
        // Colours the label of the last chosen panel so a rebuilt header matches showSelect.
        if (showSelect == 0) {
            mOneCondition.setTextColor(Color.parseColor("#FFA500"));
        } else {
            mTwoCondition.setTextColor(Color.parseColor("#FFA500"));
        }
        headView.findViewById(R.id.one_layout).setOnClickListener(view -> {
            mOneCondition.setTextColor(Color.parseColor("#FFA500"));
            mTwoCondition.setTextColor(Color.parseColor("#333333"));
            // A second tap on the budget label while its panel is open just closes it; a tap while
            // the distance panel is open closes that one and opens the budget panel.
            if (isPopWindowShowing) {
                mPopupWindow.dismiss();
                mPopupWindow = null;
                isPopWindowShowing = false;
                if (showSelect == 0) {
                    return;
                }
            }
            showSelect = 0;
            // Opening the budget panel resets distance to "0", so this screen never sends a budget
            // order together with a chosen distance value.
            distance = "0";
            showMoneyCondition(showLayout);
        });
        headView.findViewById(R.id.two_layout).setOnClickListener(view -> {
            if (isPopWindowShowing) {
                mPopupWindow.dismiss();
                mPopupWindow = null;
                isPopWindowShowing = false;
                if (showSelect == 1) {
                    return;
                }
            }
            showSelect = 1;
            mOneCondition.setTextColor(Color.parseColor("#333333"));
            mTwoCondition.setTextColor(Color.parseColor("#FFA500"));
            // Clearing budget drops it from the next query; the list is not reloaded until an
            // option in the panel is tapped.
            budget = "";
            showTwoCondition(showLayout);
        });

        // Removes any previous header first so tab changes never stack headers.
        mAdapter.removeAllHeaderView();
        mAdapter.addHeaderView(headView);
    }

    // 显示智能排序与智能距离
    private void showTwoCondition(LinearLayout showLayout) {
        // Inflated with no parent, since the PopupWindow sets its own size.
        View popupView = LayoutInflater.from(this).inflate(R.layout.two_condition_layout, null, false);
        SuperTextView mIntelligentSorting = popupView.findViewById(R.id.intelligent_sorting);
        SuperTextView mHighestScore = popupView.findViewById(R.id.highest_score);
        SuperTextView mPerCapitaHighest = popupView.findViewById(R.id.per_capita_highest);
        SuperTextView mIntelligentDistance = popupView.findViewById(R.id.intelligent_distance);
        // ViewGroup.LayoutParams.MATCH_PARENT 这里使用这个参数 需要设置解决屏幕适配问题
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(false); // 设置点击外部不消失
        mPopupWindow.setFocusable(false);
        // 以下拉的方式显示，并且可以设置显示的位置
        mPopupWindow.showAsDropDown(showLayout, 0, 0);
        // 设置智能排序
        mIntelligentSorting.setOnClickListener(view -> {
            // Each option sets the distance string, resets to page 1, closes the panel and
            // reloads; the four options send "3", "10", "0" and "5".
            distance = "3";
            page = 1;
            mPopupWindow.dismiss();
            mPopupWindow = null;
            isPopWindowShowing = false;
            getDetailedData();
        });

        // 设置钻石最高
        mHighestScore.setOnClickListener(view -> {
            distance = "10";
            page = 1;
            mPopupWindow.dismiss();
            mPopupWindow = null;
            isPopWindowShowing = false;
            getDetailedData();
        });

        // 设置人均最高
        mPerCapitaHighest.setOnClickListener(view -> {
            distance = "0";
            page = 1;
            mPopupWindow.dismiss();
            mPopupWindow = null;
            isPopWindowShowing = false;
            getDetailedData();
        });

        // 设置智能距离
        mIntelligentDistance.setOnClickListener(view -> {
            distance = "5";
            page = 1;
            mPopupWindow.dismiss();
            mPopupWindow = null;
            isPopWindowShowing = false;
            getDetailedData();
        });

        // Set after the popup is shown so the header click handlers know to dismiss it.
        isPopWindowShowing = true;
    }

    // 显示预算高低
    private void showMoneyCondition(LinearLayout showLayout) {
        View popupView = LayoutInflater.from(this).inflate(R.layout.monry_demand_layout, null, false);
        SuperTextView mIntelligentSorting = popupView.findViewById(R.id.intelligent_sorting);
        SuperTextView mIntelligentDistance = popupView.findViewById(R.id.intelligent_distance);
        // ViewGroup.LayoutParams.MATCH_PARENT 这里使用这个参数 需要设置解决屏幕适配问题
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(false); // 设置点击外部不消失
        mPopupWindow.setFocusable(false);
        // 以下拉的方式显示，并且可以设置显示的位置
        mPopupWindow.showAsDropDown(showLayout, 0, 0);
        // 设置预算高到低
        mIntelligentSorting.setOnClickListener(view -> {
            // Each option sets budget, closes the panel and reloads from page 1; distance stays at
            // "0" as set when this panel opened.
            budget = "asc";
            page = 1;
            mPopupWindow.dismiss();
            mPopupWindow = null;
            isPopWindowShowing = false;
            getDetailedData();
        });

        // 设置预算低到高
        mIntelligentDistance.setOnClickListener(view -> {
            budget = "desc";
            page = 1;
            mPopupWindow.dismiss();
            mPopupWindow = null;
            isPopWindowShowing = false;
            getDetailedData();
        });

        isPopWindowShowing = true;
    }

}
