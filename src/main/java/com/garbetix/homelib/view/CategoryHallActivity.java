/*
 * Shows a paged, filterable list of one category's entries under a header with a banner, a
 * horizontal sub-category strip and four filter tabs. initView asks the presenter for the
 * sub-categories. onRightSuccess stores them, picks the sub-category id and sends the first list
 * request. The first page-one reply then builds the header. Each request reads the shared query
 * fields, so handlers change those fields and then call getListData. A single popup is tracked
 * through mPopupWindow and isPopWindowShowing, which the tabs and the strip check first.
 */
package com.garbetix.homelib.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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
import com.garbetix.baselib.bean.CategoryHallBean;
import com.garbetix.baselib.bean.RightDataBean;
import com.garbetix.baselib.log.WLog;
import com.garbetix.homelib.R;
import com.garbetix.homelib.adapter.CategoryHallAdapter;
import com.garbetix.homelib.adapter.TwoCategoryAdapter;
import com.garbetix.homelib.cuntract.HomeContract;
import com.garbetix.homelib.presenter.CategoryHallPresenter;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryHallActivity extends BaseMvpActivity<CategoryHallPresenter> implements HomeContract.CategoryHallView {

    /**
     * Rows of the main list. They are cleared and appended in place, never reassigned, and read by
     * position when an item is clicked.
     */
    private List<CategoryHallBean.ListBean> mData = new ArrayList<>();
    /**
     * Sub-categories from the presenter. They are refilled in place in onRightSuccess and handed
     * to the strip adapter in addTopView.
     */
    private List<RightDataBean> mListData = new ArrayList<>();
    /**
     * Stops the scroll listener from requesting another page. It is set before a load-more
     * request. After a reply it stays true when the last page was empty or the total is not a
     * multiple of ten. onError clears it.
     */
    private boolean isLoadingMore = false;
    /**
     * True while one of the three filter popups is open. It is cleared together with nulling
     * mPopupWindow.
     */
    private boolean isPopWindowShowing = false;
    private CategoryHallAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private GridLayoutManager gManager;
    private PopupWindow mPopupWindow;

    /**
     * Top-level category id from the "id" extra, sent with every list request.
     */
    private int typeone_id;
    /**
     * Server id of the selected sub-category, sent as typetwo_id. It stays zero until
     * onRightSuccess or a strip click sets it.
     */
    private int typetwo_id;
    /**
     * An index into mListData taken from the "two_id" extra, not an id.
     */
    private int typetwo_ids;
    /**
     * One-based page number of the next request. Refresh and filter changes reset it to 1, the
     * scroll listener raises it, and onError lowers it again if a load-more fails.
     */
    private int page = 1;
    /**
     * Selected tab, 1 to 4, sent as filter. It also decides which tab label starts highlighted
     * when the header is built.
     */
    private int filter = 1;
    /**
     * Query values changed by the popups. getListData leaves out an empty or null string, while
     * distance "0" and gender are always sent.
     */
    private String price = "asc";
    private String comment = "asc";
    private String distance = "0";
    private int gender = 2;
    /**
     * Stays null until a mode is picked, so no server_ids is sent at first.
     */
    private String server_ids;
    /**
     * Selected index in the sub-category strip.
     */
    private int pos = 0;
    /**
     * Lets only the first page-one reply build the header; later refreshes keep the existing
     * header.
     */
    private boolean isFilst = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_category_hall;
    }

    @Override
    public void initView() {
        // The presenter is created and attached before any request, since getClassificationData at
        // the end of this method uses it.
        mPresenter = new CategoryHallPresenter();
        mPresenter.attachView(this);
        typeone_id = getIntent().getIntExtra("id",0);
        typetwo_ids = getIntent().getIntExtra("two_id",0);
        initTitle(getIntent().getStringExtra("name"), true);
        mRecyclerView = findViewById(R.id.recycler_view);
        // One-column grid; the scroll listener below uses it to find the last visible position.
        gManager = new GridLayoutManager(this, 1);
        mRecyclerView.setLayoutManager(gManager);
        mAdapter = new CategoryHallAdapter(R.layout.category_hall_item, mData);
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // Pull to refresh restarts at page 1 with the current filters, so onSuccess replaces mData
        // rather than appending.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            page = 1;
            getListData();
        });
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Only logged-in users reach the details screen, which gets the row's id as a string.
        // Others are sent to the login screen.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (ConstantUtils.isLogin) {
                EventUtil.open(this, "com.garbetix.homelib.view.SkillDetailsActivity", new Intent().putExtra("skill_id", mData.get(position).getId() + ""));
            } else {
                EventUtil.open(this, "com.garbetix.loginlib.view.LoginActivity");
            }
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
                // load the next page when scrolling down near the end of the list
                if (gManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 4 && dy > 0) {
                    // Example: if the adapter reports 20 items, reaching position 16 while
                    // scrolling down asks for the next page. The flag stops repeated scroll events
                    // from sending the same page twice.
                    if (isLoadingMore) {
                        WLog.i("加载中。。。");
                    } else {
                        isLoadingMore = true;
                        page++;
                        getListData();
                    }
                }
            }
        });
        // The list is not requested here. onRightSuccess requests it once the sub-categories are
        // known, so typetwo_id is set first.
        getClassificationData(getIntent().getIntExtra("id",0));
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
        e.printStackTrace();
        // A failed load-more gives back the page it took, so the next scroll retries the same
        // page. Page 1 is never lowered.
        if (isLoadingMore && page > 1) {
            page--;
        }
        isLoadingMore = false;
        // Undoes the disable done in getListData and stops the refresh spinner, whatever the
        // request was.
        mAdapter.setEnableLoadMore(true);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRightSuccess(BaseArrayBean<RightDataBean> baseArrayBean) {
        // Error code 1 means success. An empty result keeps the old list and typetwo_id.
        if (baseArrayBean.getErrorCode() == 1) {
            if (baseArrayBean.getResult().size()>0){
                mListData.clear();
                mListData.addAll(baseArrayBean.getResult());
                // Example: two_id 2 with five entries selects the third entry's id; two_id 7 falls
                // back to the first entry's id.
                if (typetwo_ids < mListData.size()){
                    typetwo_id = mListData.get(typetwo_ids).getId();
                }else {
                    typetwo_id = mListData.get(0).getId();
                }
            }
        } else if (baseArrayBean.getErrorCode() == -1) {
            // Code -1 clears the global login state, logs out and closes this screen.
            ToastUtils.showShort(baseArrayBean.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        } else {
            ToastUtils.showShort(baseArrayBean.getErrorMsg());
        }
        // Runs for every error code, the -1 branch included, so the first list request always
        // follows this callback.
        getListData();
    }

    @Override
    public void onSuccess(BaseObjectBean<CategoryHallBean> baseObjectBean) {
        if (baseObjectBean.getErrorCode() == 1) {
            // Page 1 replaces the list. The header is built only on the first page-one success,
            // after onRightSuccess has filled mListData for the strip.
            if (page == 1) {
                mData.clear();
                if (isFilst){
                    addTopView(baseObjectBean.getResult().getAdv());
                    isFilst = false;
                }
            }
            mData.addAll(baseObjectBean.getResult().getList());
            // An empty page marks the end. The flag stays set so the scroll listener stops asking,
            // and the adapter shows its end state.
            if (baseObjectBean.getResult().getList().size() == 0) {
                isLoadingMore = true;
                mAdapter.loadMoreEnd();
            } else {
                // A total that is a multiple of ten counts as a full page with more possibly to
                // come. Example: 20 rows leave loading allowed, while 25 rows block it until a
                // refresh or filter change brings page 1 back.
                isLoadingMore = mData.size() % 10 != 0;
            }

            mAdapter.notifyDataSetChanged();
        } else if (baseObjectBean.getErrorCode() == -1) {
            ToastUtils.showShort(baseObjectBean.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        }
        // Runs for every error code, so load-more is re-enabled after the disable in getListData.
        mAdapter.setEnableLoadMore(true);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Builds the header: a banner from the adv images, the sub-category strip over mListData with
     * the current selection, and four tabs that set filter and open or close the popups. It
     * replaces any earlier header.
     */
    private void addTopView(List<CategoryHallBean.AdvBean> advBeans) {
        List<String> banner_lists = new ArrayList<>();
        banner_lists.clear();
        for (int i = 0; i < advBeans.size(); i++) {
            banner_lists.add(advBeans.get(i).getImage());
        }
        // Inflated against the list's parent for its layout params but not attached; the adapter
        // adds it as a header below.
        View headView = getLayoutInflater().inflate(R.layout.category_hall_top_item, (ViewGroup) mRecyclerView.getParent(), false);
        Banner banner = headView.findViewById(R.id.category_banner);
        banner.setBannerStyle(1)
                .setIndicatorGravity(6)
                .setImageLoader(new GlideImageLoader())
                .setImages(banner_lists)
                .setBannerAnimation(Transformer.Default)
                .isAutoPlay(true)
                .setDelayTime(5000)
                .start();

        RecyclerView two_recycler = headView.findViewById(R.id.recycler_view);
        LinearLayout showLayout = headView.findViewById(R.id.show_layout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        two_recycler.setLayoutManager(linearLayoutManager);
        TwoCategoryAdapter twoCategoryAdapter = new TwoCategoryAdapter(this, mListData);
        two_recycler.setAdapter(twoCategoryAdapter);
        // Same index rule as onRightSuccess, except that an out-of-range index keeps the current
        // pos instead of falling back.
        if (typetwo_ids<mListData.size()){
            pos = typetwo_ids;
            typetwo_id = mListData.get(pos).getId();
        }
        twoCategoryAdapter.selsecNum(pos);
        two_recycler.scrollToPosition(pos);
        twoCategoryAdapter.setOnItemClickLitener((view, position,holder) -> {
            // With a popup open, a strip tap only closes the popup and leaves the sub-category
            // unchanged.
            if (isPopWindowShowing){
                mPopupWindow.dismiss();
                mPopupWindow = null;
                isPopWindowShowing = false;
                return;
            }
            // Selecting a sub-category marks it in the strip and reloads from page 1 with the new
            // typetwo_id.
            pos = position;
            typetwo_id = mListData.get(position).getId();
            twoCategoryAdapter.selsecNum(position);
            twoCategoryAdapter.notifyDataSetChanged();

            page = 1;
            getListData();
        });

        SuperTextView one_condition = headView.findViewById(R.id.one_condition);
        SuperTextView two_condition = headView.findViewById(R.id.two_condition);
        SuperTextView three_condition = headView.findViewById(R.id.three_condition);
        SuperTextView four_condition = headView.findViewById(R.id.four_condition);
        // Highlights the label of the current tab; the others keep their layout color.
        if (filter == 1){
            one_condition.setTextColor(Color.parseColor("#FFA500"));
        }else if (filter == 2){
            two_condition.setTextColor(Color.parseColor("#FFA500"));
        }else if (filter == 3){
            three_condition.setTextColor(Color.parseColor("#FFA500"));
        }else if (filter == 4){
            four_condition.setTextColor(Color.parseColor("#FFA500"));
        }
        // Tab 1 highlights itself first, then toggles its sort popup. With a popup open and tab 1
        // already selected, it only closes the popup. Otherwise it selects tab 1 and opens the
        // popup, and the request waits for a choice there.
        headView.findViewById(R.id.one_layout).setOnClickListener(v -> {
            one_condition.setTextColor(Color.parseColor("#FFA500"));
            two_condition.setTextColor(Color.parseColor("#333333"));
            three_condition.setTextColor(Color.parseColor("#333333"));
            four_condition.setTextColor(Color.parseColor("#333333"));
            if (isPopWindowShowing){
                mPopupWindow.dismiss();
                mPopupWindow = null;
                isPopWindowShowing = false;
                if (filter == 1){
                    return;
                }
            }
            filter = 1;
            showOneCondition(showLayout);
        });
        // Tab 2 has no popup. It closes any open one and, unless already selected, selects itself
        // and reloads from page 1 at once. Tapping it again does nothing more.
        headView.findViewById(R.id.two_layout).setOnClickListener(v -> {
            if (isPopWindowShowing){
                mPopupWindow.dismiss();
                mPopupWindow = null;
                isPopWindowShowing = false;
            }
            if (filter == 2){
                return;
            }
            filter = 2;
            one_condition.setTextColor(Color.parseColor("#333333"));
            two_condition.setTextColor(Color.parseColor("#FFA500"));
            three_condition.setTextColor(Color.parseColor("#333333"));
            four_condition.setTextColor(Color.parseColor("#333333"));

            page = 1;
            getListData();
        });
        // Tab 3 toggles the distance popup like tab 1, but recolors the labels only when it opens
        // the popup.
        headView.findViewById(R.id.three_layout).setOnClickListener(v -> {
            if (isPopWindowShowing){
                mPopupWindow.dismiss();
                mPopupWindow = null;
                isPopWindowShowing = false;
                if (filter == 3){
                    return;
                }
            }
            filter = 3;
            one_condition.setTextColor(Color.parseColor("#333333"));
            two_condition.setTextColor(Color.parseColor("#333333"));
            three_condition.setTextColor(Color.parseColor("#FFA500"));
            four_condition.setTextColor(Color.parseColor("#333333"));
            showTwoCondition(showLayout);
        });
        // Tab 4 toggles the gender and mode popup. Choices in that popup only change fields, so
        // closing it by tapping tab 4 again is what reloads the list with them. Closing another
        // tab's popup here opens this one instead.
        headView.findViewById(R.id.four_layout).setOnClickListener(v -> {
            if (isPopWindowShowing){
                mPopupWindow.dismiss();
                mPopupWindow = null;
                isPopWindowShowing = false;
                if (filter == 4){
                    page = 1;
                    getListData();
                    return;
                }
            }
            filter = 4;
            one_condition.setTextColor(Color.parseColor("#333333"));
            two_condition.setTextColor(Color.parseColor("#333333"));
            three_condition.setTextColor(Color.parseColor("#333333"));
            four_condition.setTextColor(Color.parseColor("#FFA500"));
            showThreeCondition(showLayout);
        });
        // Removing first keeps a single header if this runs again.
        mAdapter.removeAllHeaderView();
        mAdapter.addHeaderView(headView);
    }


    /**
     * Asks the presenter for the sub-categories of the given top-level id; the reply arrives in
     * onRightSuccess.
     */
    private void getClassificationData(int get_id) {
        mPresenter.getRightMenuData(get_id + "");
    }

    /**
     * Builds the request from the shared query fields plus the global city and location, and sends
     * it to the presenter. The reply arrives in onSuccess or onError.
     */
    private void getListData() {
        // Stays disabled until onSuccess or onError turns it back on.
        mAdapter.setEnableLoadMore(false);
        Map<String, String> params = new HashMap<>();
        params.put("city", ConstantUtils.currentCity);
        params.put("lon", ConstantUtils.currentLon);
        params.put("lat", ConstantUtils.currentLat);
        params.put("page_id", page + "");
        params.put("typeone_id", typeone_id + "");
        params.put("typetwo_id", typetwo_id + "");
        params.put("filter", filter + "");
        // Empty values are left out. Example: after the first sort option clears both price and
        // comment, neither is sent.
        if (!TextUtils.isEmpty(price)) {
            params.put("price", price);
        }
        if (!TextUtils.isEmpty(comment)) {
            params.put("comment", comment);
        }
        if (!TextUtils.isEmpty(distance)) {
            params.put("distance", distance);
        }
        params.put("gender", gender + "");
        if (!TextUtils.isEmpty(server_ids)) {
            params.put("server_ids", server_ids);
        }
        WLog.i(params.toString());
        mPresenter.getTypeSecondData(params);
    }

    /**
     * Opens the sort popup under the tab row, offset 16 dp. It is neither focusable nor closed by
     * outside touches, so it stays until a choice or a tab or strip tap closes it. Each choice
     * sets price and comment, closes the popup and reloads from page 1.
     */
    private void showOneCondition(LinearLayout showLayout){
        View popupView = LayoutInflater.from(this).inflate(R.layout.one_condition_layout, null, false);
        SuperTextView intelligent_sorting = popupView.findViewById(R.id.intelligent_sorting);
        SuperTextView highest_score = popupView.findViewById(R.id.highest_score);
        SuperTextView per_capita_highest = popupView.findViewById(R.id.per_capita_highest);
        SuperTextView intelligent_distance = popupView.findViewById(R.id.intelligent_distance);

        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(false);
        mPopupWindow.showAsDropDown(showLayout, ConstantUtils.Dp2Px(this,16f), 0);
        // Clears both price and comment, so the request carries neither.
        intelligent_sorting.setOnClickListener(v -> {//综合
            page = 1;
            WLog.i("综合排序");
            comment = "";
            price = "";
            mPopupWindow.dismiss();
            mPopupWindow = null;
            isPopWindowShowing = false;
            getListData();
        });
        // By the code, this view sets ascending price, highest_score sets descending price, and
        // per_capita_highest sorts by comment descending.
        intelligent_distance.setOnClickListener(v -> {//价格升序
            page = 1;
            WLog.i("价格升序");
            price = "asc";
            comment = "";
            mPopupWindow.dismiss();
            mPopupWindow = null;
            isPopWindowShowing = false;
            getListData();
        });
        highest_score.setOnClickListener(v -> {//价格降序
            page = 1;
            WLog.i("价格降序");
            price = "desc";
            comment = "";
            mPopupWindow.dismiss();
            mPopupWindow = null;
            isPopWindowShowing = false;
            getListData();
        });
        per_capita_highest.setOnClickListener(v -> {//按评价排序
            page = 1;
            WLog.i("好评");
            comment = "desc";
            price = "";
            mPopupWindow.dismiss();
            mPopupWindow = null;
            isPopWindowShowing = false;
            getListData();
        });
        // Set after the popup is shown. Each choice clears it together with mPopupWindow.
        isPopWindowShowing = true;
    }

    /**
     * Opens the distance popup. Each choice stores a distance string, closes the popup and reloads
     * from page 1.
     */
    private void showTwoCondition(LinearLayout showLayout){
        View popupView = LayoutInflater.from(this).inflate(R.layout.two_condition_layout, null, false);
        SuperTextView intelligent_sorting = popupView.findViewById(R.id.intelligent_sorting);
        SuperTextView highest_score = popupView.findViewById(R.id.highest_score);
        SuperTextView per_capita_highest = popupView.findViewById(R.id.per_capita_highest);
        SuperTextView intelligent_distance = popupView.findViewById(R.id.intelligent_distance);

        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(false);
        mPopupWindow.showAsDropDown(showLayout, 0, 0);

        // The views map to distances out of name order: intelligent_sorting to "3", highest_score
        // to "10", per_capita_highest to "0", intelligent_distance to "5".
        intelligent_sorting.setOnClickListener(v -> {//3km
            page = 1;
            distance = "3";
            mPopupWindow.dismiss();
            mPopupWindow = null;
            isPopWindowShowing = false;
            getListData();
        });
        highest_score.setOnClickListener(v -> {//10km
            page = 1;
            distance = "10";
            mPopupWindow.dismiss();
            mPopupWindow = null;
            isPopWindowShowing = false;
            getListData();
        });
        per_capita_highest.setOnClickListener(v -> {//全城
            page = 1;
            distance = "0";
            mPopupWindow.dismiss();
            mPopupWindow = null;
            isPopWindowShowing = false;
            getListData();
        });
        intelligent_distance.setOnClickListener(v -> {//5km
            page = 1;
            distance = "5";
            mPopupWindow.dismiss();
            mPopupWindow = null;
            isPopWindowShowing = false;
            getListData();
        });
        isPopWindowShowing = true;
    }

    /**
     * Opens the gender and service-mode popup. Its choices only update gender and server_ids and
     * recolor the buttons. The popup stays open, and nothing is requested until tab 4 is tapped
     * again.
     */
    private void showThreeCondition(LinearLayout showLayout){
        View popupView = LayoutInflater.from(this).inflate(R.layout.three_condition_layout, null, false);
        SuperTextView gender_unlimited = popupView.findViewById(R.id.gender_unlimited);
        SuperTextView gender_man = popupView.findViewById(R.id.gender_man);
        SuperTextView gender_woman = popupView.findViewById(R.id.gender_woman);
        SuperTextView mode_unlimited = popupView.findViewById(R.id.mode_unlimited);
        SuperTextView mode_online = popupView.findViewById(R.id.mode_online);
        SuperTextView mode_door = popupView.findViewById(R.id.mode_door);
        SuperTextView mode_shop = popupView.findViewById(R.id.mode_shop);

        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setFocusable(false);
        mPopupWindow.showAsDropDown(showLayout, ConstantUtils.Dp2Px(this,16f), 0);

        // Marks the current choices. Gender 0, 1 and 2 map to gender_woman, gender_man and
        // gender_unlimited. An empty or null server_ids marks mode_unlimited, and "1", "2" and "3"
        // mark mode_online, mode_door and mode_shop.
        if (gender == 0){
            gender_woman.setStrokeColor(Color.parseColor("#FE5B16"));
            gender_woman.setTextColor(Color.parseColor("#FE5B16"));
        }else if (gender == 1){
            gender_man.setStrokeColor(Color.parseColor("#FE5B16"));
            gender_man.setTextColor(Color.parseColor("#FE5B16"));
        }else if (gender == 2){
            gender_unlimited.setStrokeColor(Color.parseColor("#FE5B16"));
            gender_unlimited.setTextColor(Color.parseColor("#FE5B16"));
        }
        if (TextUtils.isEmpty(server_ids)){
            mode_unlimited.setStrokeColor(Color.parseColor("#FE5B16"));
            mode_unlimited.setTextColor(Color.parseColor("#FE5B16"));
        }else if (server_ids.equals("1")){
            mode_online.setStrokeColor(Color.parseColor("#FE5B16"));
            mode_online.setTextColor(Color.parseColor("#FE5B16"));
        }else if (server_ids.equals("2")){
            mode_door.setStrokeColor(Color.parseColor("#FE5B16"));
            mode_door.setTextColor(Color.parseColor("#FE5B16"));
        }else if (server_ids.equals("3")){
            mode_shop.setStrokeColor(Color.parseColor("#FE5B16"));
            mode_shop.setTextColor(Color.parseColor("#FE5B16"));
        }
        // Each gender button stores its value and recolors all three, so one stays marked.
        gender_unlimited.setOnClickListener(v -> {//不限
            gender = 2;
            gender_unlimited.setStrokeColor(Color.parseColor("#FE5B16"));
            gender_unlimited.setTextColor(Color.parseColor("#FE5B16"));
            gender_man.setStrokeColor(Color.parseColor("#CCCCCC"));
            gender_man.setTextColor(Color.parseColor("#333333"));
            gender_woman.setStrokeColor(Color.parseColor("#CCCCCC"));
            gender_woman.setTextColor(Color.parseColor("#333333"));
        });
        gender_man.setOnClickListener(v -> {//男
            gender = 1;
            gender_unlimited.setStrokeColor(Color.parseColor("#CCCCCC"));
            gender_unlimited.setTextColor(Color.parseColor("#333333"));
            gender_man.setStrokeColor(Color.parseColor("#FE5B16"));
            gender_man.setTextColor(Color.parseColor("#FE5B16"));
            gender_woman.setStrokeColor(Color.parseColor("#CCCCCC"));
            gender_woman.setTextColor(Color.parseColor("#333333"));
        });
        gender_woman.setOnClickListener(v -> {//女
            gender = 0;
            gender_unlimited.setStrokeColor(Color.parseColor("#CCCCCC"));
            gender_unlimited.setTextColor(Color.parseColor("#333333"));
            gender_man.setStrokeColor(Color.parseColor("#CCCCCC"));
            gender_man.setTextColor(Color.parseColor("#333333"));
            gender_woman.setStrokeColor(Color.parseColor("#FE5B16"));
            gender_woman.setTextColor(Color.parseColor("#FE5B16"));
        });
        // Choosing unlimited sets server_ids to empty, so getListData leaves it out.
        mode_unlimited.setOnClickListener(v -> {//不限
            server_ids = "";
            mode_unlimited.setStrokeColor(Color.parseColor("#FE5B16"));
            mode_unlimited.setTextColor(Color.parseColor("#FE5B16"));
            mode_online.setStrokeColor(Color.parseColor("#CCCCCC"));
            mode_online.setTextColor(Color.parseColor("#333333"));
            mode_door.setStrokeColor(Color.parseColor("#CCCCCC"));
            mode_door.setTextColor(Color.parseColor("#333333"));
            mode_shop.setStrokeColor(Color.parseColor("#CCCCCC"));
            mode_shop.setTextColor(Color.parseColor("#333333"));
        });
        mode_online.setOnClickListener(v -> {//线上
            server_ids = "1";
            mode_unlimited.setStrokeColor(Color.parseColor("#CCCCCC"));
            mode_unlimited.setTextColor(Color.parseColor("#333333"));
            mode_online.setStrokeColor(Color.parseColor("#FE5B16"));
            mode_online.setTextColor(Color.parseColor("#FE5B16"));
            mode_door.setStrokeColor(Color.parseColor("#CCCCCC"));
            mode_door.setTextColor(Color.parseColor("#333333"));
            mode_shop.setStrokeColor(Color.parseColor("#CCCCCC"));
            mode_shop.setTextColor(Color.parseColor("#333333"));
        });
        mode_door.setOnClickListener(v -> {//上门
            server_ids = "2";
            mode_unlimited.setStrokeColor(Color.parseColor("#CCCCCC"));
            mode_unlimited.setTextColor(Color.parseColor("#333333"));
            mode_online.setStrokeColor(Color.parseColor("#CCCCCC"));
            mode_online.setTextColor(Color.parseColor("#333333"));
            mode_door.setStrokeColor(Color.parseColor("#FE5B16"));
            mode_door.setTextColor(Color.parseColor("#FE5B16"));
            mode_shop.setStrokeColor(Color.parseColor("#CCCCCC"));
            mode_shop.setTextColor(Color.parseColor("#333333"));
        });
        mode_shop.setOnClickListener(v-> {//到店
            server_ids = "3";
            mode_unlimited.setStrokeColor(Color.parseColor("#CCCCCC"));
            mode_unlimited.setTextColor(Color.parseColor("#333333"));
            mode_online.setStrokeColor(Color.parseColor("#CCCCCC"));
            mode_online.setTextColor(Color.parseColor("#333333"));
            mode_door.setStrokeColor(Color.parseColor("#CCCCCC"));
            mode_door.setTextColor(Color.parseColor("#333333"));
            mode_shop.setStrokeColor(Color.parseColor("#FE5B16"));
            mode_shop.setTextColor(Color.parseColor("#FE5B16"));
        });
        // No request here; tab 4 applies the choices when it closes this popup.
        isPopWindowShowing = true;
    }
}
