/*
 * Loads the user's followed list page by page from the presenter into a one-column RecyclerView.
 * Pull-to-refresh restarts at page 1, and scrolling near the end asks for the next page. The
 * scroll listener, the refresh listener and the response callbacks share page, mData and
 * isLoadingMore. Each request sets page and then calls getData, and onFollowSuccess replaces or
 * appends rows. Tapping a row opens its details, and the row's attention_btn sends a request whose
 * success reloads page 1.
 */
package com.garbetix.mylib.view;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.EventUtil;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.MyFollowBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.log.WLog;
import com.garbetix.mylib.R;
import com.garbetix.mylib.adapter.MyFollowAdapter;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.presenter.MyFollowPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFollowActivity extends BaseMvpActivity<MyFollowPresenter> implements MyContract.MyFollowView {

    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private GridLayoutManager gManager;
    private MyFollowAdapter mAdapter;
    /**
     * One-based page number sent as page_id. It is advanced before a load-more request, and
     * onError steps it back if that request fails.
     */
    private int page = 1;
    /**
     * The adapter was built over this same list, so the list is changed in place and then
     * notifyDataSetChanged is called, rather than the list being replaced.
     */
    private List<MyFollowBean.ListBean> mData = new ArrayList<>();
    /**
     * Blocks further load-more requests. It is set while a request is in flight, and it is also
     * left true after a short or empty page, so it doubles as an end-of-list marker.
     */
    private boolean isLoadingMore = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_follow;
    }

    @Override
    public void initView() {
        initTitle("我的关注", true);
        mPresenter = new MyFollowPresenter();
        mPresenter.attachView(this);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        gManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(gManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mAdapter = new MyFollowAdapter(R.layout.my_follow_item, mData);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            page = 1;
            getData();
        });
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);

        mAdapter.setOnItemClickListener((adapter, view, position) -> EventUtil.open(this, "com.garbetix.mylib.view.FollowDetailsActivity", new Intent().putExtra("user_id",
                mData.get(position).getId() + "")));
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.attention_btn) {
                Map<String, String> map = new HashMap<>();
                // The user_id comes from the row's position in mData, and status is fixed to "2"
                // for this button.
                map.put("user_id", mData.get(position).getId() + "");
                map.put("status", "2");
                mPresenter.attention(map);
            }
        });
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //滚动偏移标识用变量dy的值来判断，dy>0是向上滚动，dy<0是向下滚动。
                int lastVisiblePosition = gManager.findLastVisibleItemPosition();
                // With 20 rows, a load is considered once the last visible position reaches 16, so
                // the next page is asked for shortly before the end.
                if (lastVisiblePosition >= (mAdapter.getItemCount() - 4)) {
                    if (dy > 0)
                        //已经滚动到底部
                        if (isLoadingMore) {
                            WLog.i("加载中。。。");
                        } else {
                            // The flag is raised before the request so that later onScrolled calls
                            // in the same fling do not ask for the same page again.
                            isLoadingMore = true;
                            page++;
                            getData();
                        }
                }
            }
        });
        getData();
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
        // Only a failed load-more is rolled back; a failed first page leaves page at 1 and leaves
        // the flag untouched.
        if (page > 1) {
            page--;
            isLoadingMore = false;
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onFollowSuccess(BaseObjectBean<MyFollowBean> bean) {
        if (bean.getErrorCode() == 1) {
            if (page == 1) {
                mData.clear();
            }
            mData.addAll(bean.getResult().getList());
            if (bean.getResult().getList().size() == 0) {
                isLoadingMore = true;
            } else {
                // Assumes full pages of 10 rows. After pages of 10 and 10, the size is 20, and 20
                // % 10 == 0 gives false, so loading stays open. If page 2 brings 5, the size is
                // 15, which gives true, and loading stops.
                isLoadingMore = mData.size() % 10 != 0;
            }
            mAdapter.notifyDataSetChanged();
        } else if (bean.getErrorCode() == -1) {
            ToastUtils.showShort(bean.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        }

        mAdapter.setEnableLoadMore(true);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onAttSuccess(BaseObjectBean<NullBean> bean) {
        if (bean.getErrorCode() == 1) {
            // After a successful change the list is fetched again from page 1, so the rows match
            // the server.
            page = 1;
            getData();
        } else if (bean.getErrorCode() == -1) {
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        }
        ToastUtils.showLong(bean.getErrorMsg());
    }


    public void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("page_id", page + "");
        mPresenter.getMyFollow(map);
    }
}
