/*
 * Loads paged records from GoldenDetailedPresenter into a single-column RecyclerView, with
 * pull-to-refresh and loading of the next page on scroll. initView attaches the presenter, wires
 * the list, refresh and scroll listeners, then requests page 1 through getGoldenDetailed, which
 * sends the current page as page_id. Results come back through onGoldenSuccess or onError, which
 * update mData, the adapter and the refresh spinner. The page and isLoadingMore fields are shared
 * by the listeners and callbacks: the scroll listener sets the flag and advances page before a
 * request, and the callbacks decide whether more pages may be requested.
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
import com.garbetix.baselib.bean.GoldenDetailedBean;
import com.garbetix.baselib.log.WLog;
import com.garbetix.shoppingmalllib.R;
import com.garbetix.shoppingmalllib.adapter.GoldenDetauledAdapter;
import com.garbetix.shoppingmalllib.cuntract.MallContract;
import com.garbetix.shoppingmalllib.presenter.GoldenDetailedPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 金币明细
 */

public class GoldenDetailedActivity extends BaseMvpActivity<GoldenDetailedPresenter> implements MallContract
        .GoldenDetailedView {

    private RecyclerView mRecyclerView;
    private GridLayoutManager gManager;
    /**
     * Handed to the adapter by reference, so the callbacks change it in place and then notify the
     * adapter.
     */
    private List<GoldenDetailedBean.ListBean> mData = new ArrayList<>();
    private GoldenDetauledAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set before each scroll-triggered request so that further scroll events only log, and left
     * set once the list is judged complete.
     */
    private boolean isLoadingMore = false;
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_mall_list;
    }

    @Override
    public void initView() {

        initTitle("金币明细", true);

        // The presenter must be created and attached before the getGoldenDetailed call at the end
        // of this method.
        mPresenter = new GoldenDetailedPresenter();
        mPresenter.attachView(this);

        mRecyclerView = findViewById(R.id.recycler_view);
        // One span makes the grid a plain vertical list, and the scroll listener reads the last
        // visible position from this manager.
        gManager = new GridLayoutManager(this, 1);
        mRecyclerView.setLayoutManager(gManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mAdapter = new GoldenDetauledAdapter(R.layout.golden_det_item, mData);

        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // Refresh restarts at page 1 so that onGoldenSuccess replaces mData instead of appending
        // to it; it leaves isLoadingMore unchanged.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            page = 1;
            getGoldenDetailed();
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

                // Loads the next page only while scrolling down with the last visible row within
                // four of the end: with 10 items, a last visible position of 6 or more triggers
                // it.
                if (gManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 4 && dy > 0) {
                    if (isLoadingMore) {
                        WLog.i("加载中。。。");
                    } else {
                        isLoadingMore = true;
                        page++;
                        getGoldenDetailed();
                    }
                }
            }
        });
        getGoldenDetailed();
    }


    @Override
    public void onError(Throwable e) {
        // Only a failed scroll load is undone. If page 3 fails, page goes back to 2 and the flag
        // is cleared, so the next scroll asks for page 3 again.
        if (isLoadingMore && page > 1) {
            page--;
            isLoadingMore = false;
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onGoldenSuccess(BaseObjectBean<GoldenDetailedBean> response) {
        // Code 1 applies the page to the list and -1 signs the user out; any other code changes no
        // data but still reaches the two calls at the end.
        if (response.getErrorCode() == 1) {
            // An empty list shows a toast; an empty first page also clears mData. isLoadingMore
            // was set true before the request and is not reset, so an empty later page stops
            // further loading.
            if (response.getResult().getList().size() <= 0) {
                if (page == 1) {
                    mData.clear();
                }
                ToastUtils.showShort("暂无明细记录");
            } else {
                if (page == 1) {
                    mData.clear();
                }
                mData.addAll(response.getResult().getList());
                if (response.getResult().getList().size() == 0) {
                    isLoadingMore = true;
                    mAdapter.loadMoreEnd();
                } else {
                    // More pages stay allowed only while the total is a multiple of 10: 20 items
                    // clears the flag, while 23 leaves it set, so scrolling stops sending
                    // requests.
                    isLoadingMore = mData.size() % 10 == 0 ? false : true;
                }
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
        // Runs after every response, so the refresh spinner stops whatever code came back.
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

    private void getGoldenDetailed() {

        Map<String, String> params = new HashMap<>();
        params.put("page_id", page + "");

        mPresenter.getGoldenDetailed(params);
    }
}
