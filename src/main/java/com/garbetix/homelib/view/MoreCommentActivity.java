/*
 * Shows a paged list of comments for the skill whose id arrives as the skill_id extra. initView
 * requests page 1; pull-to-refresh resets to page 1, and scrolling near the end increments page
 * and requests the next one. onCommentSuccess replaces the list on page 1 and appends otherwise,
 * and onError rolls back the page number. Both callbacks re-enable the adapter's load-more, which
 * getListData turns off before each request.
 */
package com.garbetix.homelib.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.MoreCommentBean;
import com.garbetix.baselib.log.WLog;
import com.garbetix.homelib.R;
import com.garbetix.homelib.adapter.MoreCommentAdapter;
import com.garbetix.homelib.cuntract.HomeContract;
import com.garbetix.homelib.presenter.MoreCommentPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 更多评论
 */
public class MoreCommentActivity extends BaseMvpActivity<MoreCommentPresenter> implements HomeContract.MoreCommentView {
    private RecyclerView mRecyclerView;
    private MoreCommentAdapter mAdapter;
    private GridLayoutManager gManager;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Read once in initView and sent with every request.
     */
    private String skill_id;
    private int page = 1;
    private List<MoreCommentBean.ListBean> mData = new ArrayList<>();
    /**
     * Blocks overlapping page requests and, after a short or empty page, stays true so no further
     * pages are requested.
     */
    private boolean isLoadingMore = false;
    @Override
    public int getLayoutId() {
        return R.layout.activity_category_hall;
    }

    @Override
    public void initView() {
        skill_id = getIntent().getStringExtra("skill_id");
        mPresenter = new MoreCommentPresenter();
        mPresenter.attachView(this);
        initTitle("更多评论", true);
        mRecyclerView = findViewById(R.id.recycler_view);
        gManager = new GridLayoutManager(this, 1);
        mRecyclerView.setLayoutManager(gManager);
        mAdapter = new MoreCommentAdapter(R.layout.more_comment_item, mData);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // 下拉刷新
        mSwipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // Refresh reloads from page 1, and onCommentSuccess then clears the old rows.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            page = 1;
            getListData();
        });
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {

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
                // Requests the next page when the last visible position is within four of the item
                // count while scrolling down.
                if (gManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 4 && dy > 0) {
                    if (isLoadingMore) {
                        WLog.i("加载中。。。");
                    } else {
                        // Set before the request so repeated scroll events don't request the same
                        // page again.
                        isLoadingMore = true;
                        page++;
                        getListData();
                    }
                }
            }
        });

        getListData();
    }

    @Override
    public void onCommentSuccess(BaseObjectBean<MoreCommentBean> result) {
        if (result.getErrorCode() == 1) {
            if (page == 1) {
                mData.clear();
            }

            mData.addAll(result.getResult().getList());
            // An empty page or a total that isn't a multiple of 10 means the last page was
            // reached: 30 rows keeps loading open, 34 rows stops it.
            if (result.getResult().getList().size() == 0) {
                isLoadingMore = true;
            } else {
                isLoadingMore = (mData.size() % 10) != 0;
            }
            mAdapter.notifyDataSetChanged();
        } else if (result.getErrorCode() == -1) {
            // The session was rejected: the login globals are cleared, the user is logged out and
            // the screen closes.
            ToastUtils.showShort(result.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        }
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

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // Undoes the increment from the scroll listener so the failed page is requested again on
        // the next scroll.
        if (page > 1) {
            page--;
        }
        isLoadingMore = false;
        mAdapter.setEnableLoadMore(true);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void getListData() {
        // Turned off while the request runs; onCommentSuccess and onError turn it back on.
        mAdapter.setEnableLoadMore(false);
        Map<String, String> map = new HashMap<>();
        map.put("page_id", "" + page);
        map.put("skill_id", skill_id);
        mPresenter.getComment(map);
    }

}
