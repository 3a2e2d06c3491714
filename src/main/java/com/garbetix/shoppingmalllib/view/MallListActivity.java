/*
 * Shows a paged item list in a single-column RecyclerView. Its header holds an image banner, the
 * golden value from the response and two buttons that open other screens, and it is rebuilt each
 * time page 1 loads. initView attaches MallListPresenter, wires the refresh, item-click and scroll
 * listeners, then calls getListData, which sends the current page as page_id. The presenter
 * answers through onMallListSuccess or onError. The page and isLoadingMore fields are shared by
 * the scroll listener and these callbacks, both to step through pages and to stop requesting once
 * the list looks complete.
 */
package com.garbetix.shoppingmalllib.view;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;

import com.coorchice.library.SuperTextView;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.EventUtil;
import com.garbetix.baselib.GlideImageLoader;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.MallListBean;
import com.garbetix.baselib.log.WLog;
import com.garbetix.shoppingmalllib.R;
import com.garbetix.shoppingmalllib.adapter.MallListAdapter;
import com.garbetix.shoppingmalllib.cuntract.MallContract;
import com.garbetix.shoppingmalllib.presenter.MallListPresenter;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 金币商城
 */

public class MallListActivity extends BaseMvpActivity<MallListPresenter> implements MallContract.MallListView {

    private RecyclerView mRecyclerView;
    private GridLayoutManager gManager;
    /**
     * The adapter holds this same list, so the success callback changes it in place and then
     * notifies the adapter.
     */
    private List<MallListBean.ListBean> mData = new ArrayList<>();
    private MallListAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private boolean isLoadingMore = false;
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mall_list;
    }

    @Override
    public void initView() {

        initTitle("金币商城", true);

        mPresenter = new MallListPresenter();
        mPresenter.attachView(this);

        mRecyclerView = findViewById(R.id.recycler_view);
        gManager = new GridLayoutManager(this, 1);
        mRecyclerView.setLayoutManager(gManager);
        mAdapter = new MallListAdapter(R.layout.shopping_mall_item, mData);

        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // Resetting to page 1 makes onMallListSuccess clear mData and rebuild the header rather
        // than append.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            page = 1;
            getListData();
        });
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            WLog.i("点击的是：" + position);
            // The clicked position is used as an index into mData. That element's id goes as the
            // goods_id string extra to the activity opened by its class name.
            EventUtil.open(this,"com.garbetix.shoppingmalllib.view.CommunityDetailsActivity",new Intent()
                    .putExtra("goods_id",""+mData.get(position).getId()));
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

                // Triggers when scrolling down with the last visible position within four of the
                // adapter's item count, e.g. a count of 10 and a last visible position of 6.
                if (gManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 4 && dy > 0) {
                    if (isLoadingMore) {
                        WLog.i("加载中。。。");
                    } else {
                        // The flag and page change before the request, so scroll events during the
                        // request only log and no page is requested twice.
                        isLoadingMore = true;
                        page++;
                        getListData();
                    }
                }
            }
        });
        getListData();
    }

    private void getListData() {

        Map<String, String> params = new HashMap<>();
        params.put("page_id", page + "");

        mPresenter.getMallListlData(params);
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
        // Any failure clears the flag so the next scroll can retry, but page rolls back only above
        // 1: a failed page 2 returns to 1, while a failed page 1 stays at 1.
        if (page > 1) {
            page--;
        }
        isLoadingMore = false;
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onMallListSuccess(BaseObjectBean<MallListBean> response) {
        if (response.getErrorCode() == 1) {
            // Page 1 replaces the list and rebuilds the header from this response's adv list and
            // golden value.
            if (page == 1) {
                mData.clear();
                addTopView(response.getResult().getAdv(), response.getResult().getGolden());
            }
            mData.addAll(response.getResult().getList());
            // An empty page keeps the flag set and tells the adapter that loading has ended.
            // Scrolling then sends no requests until a later success recomputes the flag.
            if (response.getResult().getList().size() == 0) {
                isLoadingMore = true;
                mAdapter.loadMoreEnd();
            } else {
                // Loading continues only while the total is a multiple of 10: 30 items clears the
                // flag, while 27 leaves it set.
                isLoadingMore = mData.size() % 10 == 0 ? false : true;
            }
            mAdapter.notifyDataSetChanged();
        } else if (response.getErrorCode() == -1) {
            ToastUtils.showShort(response.getErrorMsg());
            // The shared login fields are cleared before logout() and finish() close this screen.
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        }
        // Runs after every response, including codes other than 1 and -1, so the spinner always
        // stops.
        mAdapter.setEnableLoadMore(true);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void addTopView(List<MallListBean.AdvBean> list, String golden) {
        // The old header is removed first so that repeated page-1 loads do not stack headers.
        mAdapter.removeAllHeaderView();
        Banner mBanner;

        List<String> imageUrls = new ArrayList<>();
        imageUrls.clear();
        // Image URLs are collected in adv order; an empty adv list gives the banner no images.
        for (int i = 0; i < list.size(); i++) {
            imageUrls.add(list.get(i).getImage());

        }
        // Inflated against the RecyclerView's parent to get layout params but not attached,
        // because addHeaderView at the end attaches it.
        View headView = getLayoutInflater().inflate(R.layout.mall_top_layout, (ViewGroup) mRecyclerView.getParent(),
                false);
        // The banner is set up in one builder chain that ends with start(); it autoplays through
        // imageUrls, switching every 5000 ms.
        mBanner = headView.findViewById(R.id.category_banner);
        //设置banner样式
        mBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                //设置指示器位置（当banner模式中有指示器时）
                .setIndicatorGravity(BannerConfig.CENTER)
                //设置图片加载器
                .setImageLoader(new GlideImageLoader())
                //设置图片集合
                .setImages(imageUrls)
                //设置banner动画效果
                .setBannerAnimation(Transformer.Default)
                //设置轮播间隔时间
                .isAutoPlay(true)
                .setDelayTime(5000)
                //必须最后调用的方法，启动轮播图。
                .start();
        SuperTextView mGolden = headView.findViewById(R.id.my_golden);
        // The prefix is five characters long, so both spans cover just the golden value: with
        // "120" the text has length 8 and the colour and the 1.6x size apply to [5, 8). A null
        // golden is shown as the text null.
        String golws = "我的金币：" + golden;
        SpannableString spannableString = new SpannableString(golws);
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.6f);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFBA01")), 5, golws.length(), Spanned
                .SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(sizeSpan, 5, golws.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mGolden.setText(spannableString);
        // Both buttons open their screens by fully qualified class name through EventUtil.
        headView.findViewById(R.id.my_golden_btn).setOnClickListener(v -> {
            // 金币明细
            EventUtil.open(this,"com.garbetix.shoppingmalllib.view.GoldenDetailedActivity");
        });
        headView.findViewById(R.id.my_exchange_btn).setOnClickListener(v -> {
            // 金币兑换
            EventUtil.open(this,"com.garbetix.shoppingmalllib.view.MyExchangeActivity");

        });
        // The header is added only after the banner, text and buttons are set up.
        mAdapter.addHeaderView(headView);
    }
}
