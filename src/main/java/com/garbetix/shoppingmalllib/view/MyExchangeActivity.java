/*
 * Shows paged records from MyExchangePresenter in a single-column RecyclerView with dividers,
 * pull-to-refresh and loading of the next page on scroll. initView attaches the presenter and
 * wires the listeners, then getMyExchange requests page 1 with the current page as page_id.
 * onExchangeSuccess and onError update mData, the adapter and the spinner. The scroll listener and
 * these callbacks share page and isLoadingMore to decide when the next page may be requested.
 */
package com.garbetix.shoppingmalllib.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.MyExchangeBean;
import com.garbetix.baselib.log.WLog;
import com.garbetix.shoppingmalllib.R;
import com.garbetix.shoppingmalllib.adapter.MyExchangeAdapter;
import com.garbetix.shoppingmalllib.cuntract.MallContract;
import com.garbetix.shoppingmalllib.presenter.MyExchangePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 金币兑换
 */

public class MyExchangeActivity extends BaseMvpActivity<MyExchangePresenter> implements MallContract.MyExchangeView {

    private RecyclerView mRecyclerView;
    private GridLayoutManager gManager;
    /**
     * The adapter holds this same list, so the callbacks change it in place before notifying the
     * adapter.
     */
    private List<MyExchangeBean.ListBean> mData = new ArrayList<>();
    private MyExchangeAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private boolean isLoadingMore = false;
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mall_list;
    }

    @Override
    public void initView() {

        initTitle("我的兑换", true);

        mPresenter = new MyExchangePresenter();
        mPresenter.attachView(this);

        mRecyclerView = findViewById(R.id.recycler_view);
        gManager = new GridLayoutManager(this, 1);
        mRecyclerView.setLayoutManager(gManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mAdapter = new MyExchangeAdapter(R.layout.my_exchange_item, mData);

        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // Refresh returns to page 1 so that the success callback clears mData; isLoadingMore is
        // left unchanged.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            page = 1;
            getMyExchange();
        });
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            WLog.i("点击的是：" + position);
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

                // Requests the next page when scrolling down with the last visible row within four
                // of the end, unless a request is already pending or loading has been stopped.
                if (gManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() -  4 && dy > 0) {
                    if (isLoadingMore) {
                        WLog.i("加载中。。。");
                    } else {
                        isLoadingMore = true;
                        page++;
                        getMyExchange();
                    }
                }
            }
        });
        getMyExchange();
    }

    @Override
    public void onError(Throwable e) {
        // Rolls back only above page 1, e.g. a failed page 2 returns to 1 and clears the flag. A
        // failed first page leaves isLoadingMore as it was.
        if (page > 1) {
            page--;
            isLoadingMore = false;
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onExchangeSuccess(BaseObjectBean<MyExchangeBean> response) {

        // Code 1 updates the list and -1 clears the login state and closes the screen; other codes
        // only reach the calls at the end.
        if (response.getErrorCode() == 1) {
            // An empty list shows a toast; an empty first page also clears mData. isLoadingMore
            // stays true from the request, so an empty later page stops further loading.
            if (response.getResult().getList().size() <= 0) {
                if (page == 1) {
                    mData.clear();
                }
                ToastUtils.showShort("暂无兑换记录");
            } else {
                if (page == 1) {
                    mData.clear();
                }
                mData.addAll(response.getResult().getList());
                if (response.getResult().getList().size() == 0) {
                    isLoadingMore = true;
                    mAdapter.loadMoreEnd();
                } else {
                    // Loading continues only while the total is a multiple of 10: 10 items clears
                    // the flag, while 7 leaves it set and stops further requests.
                    isLoadingMore = mData.size() % 10 == 0 ? false : true;
                }
            }
            mAdapter.notifyDataSetChanged();
        } else if (response.getErrorCode() == -1) {
            ToastUtils.showShort(response.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        }
        // Runs after every response, so the refresh spinner always stops.
        mAdapter.setEnableLoadMore(true);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showLoading() {
        showProgressBar("正在加载，请稍后……");
    }

    @Override
    public void hideLoading() {
        hideProgressBar();
    }

    private void getMyExchange() {

        Map<String, String> params = new HashMap<>();
        // The page number is sent as a decimal string under page_id.
        params.put("page_id", page + "");

        mPresenter.getMyExchange(params);
    }
}
