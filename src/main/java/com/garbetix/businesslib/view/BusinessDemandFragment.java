/*
 * Shows a paged, pull-to-refresh list of demand orders, filtered by one of four status tabs,
 * loaded through the presenter and drawn by the adapter. initView wires the tabs, the item and
 * child click handlers and an infinite-scroll listener. onStart, pull-to-refresh and each tab
 * click reset to page 1 and call getData, which sends the current tab type, page and coordinates.
 * List pages come back through onCompeteSuccess, while cancel, start and finish actions come back
 * through onSuccess, which reloads page 1 on success. The page, isLoadingMore and
 * isNextPageLoading fields are shared by the scroll listener and these callbacks to prevent
 * duplicate page requests and to roll back a failed page.
 */
package com.garbetix.businesslib.view;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.coorchice.library.SuperTextView;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.EventUtil;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpFragment;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.BusinessDemandBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.log.WLog;
import com.garbetix.businesslib.R;
import com.garbetix.businesslib.adapter.BusinessDemandAdapter;
import com.garbetix.businesslib.cuntract.BusinessCuntract;
import com.garbetix.businesslib.presenter.BusinessDemandPresenter;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class BusinessDemandFragment extends BaseMvpFragment<BusinessDemandPresenter> implements BusinessCuntract.BusinessDemandView, View.OnClickListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private BusinessDemandAdapter mAdapter;
    private GridLayoutManager gManager;
    /**
     * These three lists are index-aligned: tab view i uses imageList.get(i) when unselected and
     * imageCheckedList.get(i) when selected, and setTopMenuImage depends on this order.
     */
    List<SuperTextView> imageViewsList = new ArrayList<>();
    List<Integer> imageList = new ArrayList<>();
    List<Integer> imageCheckedList = new ArrayList<>();
    private List<BusinessDemandBean.ListBean> mData = new ArrayList<>();
    /**
     * True while a next-page request is pending or once no further page is expected; the scroll
     * listener requests a new page only while this is false.
     */
    private boolean isLoadingMore = false;
    /**
     * Marks the pending request as a next-page load, so onError knows to undo the page increment.
     */
    private boolean isNextPageLoading = false;
    /**
     * Status filter sent as "types"; the values "1" to "4" follow the four tabs in onClick.
     */
    private String mTypes = "1";
    /**
     * Page number sent as "page_id", starting at 1; page 1 replaces the list instead of appending.
     */
    private int page = 1;

    @Override
    protected void initView(View view) {
        // The presenter is attached here, before onStart first calls getData.
        mPresenter = new BusinessDemandPresenter();
        mPresenter.attachView(this);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        view.findViewById(R.id.daixuanbiao).setOnClickListener(this);
        ((SuperTextView) view.findViewById(R.id.daixuanbiao)).setText("待完成");
        view.findViewById(R.id.daiyanshou).setOnClickListener(this);
        view.findViewById(R.id.shouhou).setOnClickListener(this);
        view.findViewById(R.id.yiwancheng).setOnClickListener(this);
        // Clearing keeps each list at exactly four entries if initView runs again for this
        // instance, so the indexes stay aligned.
        imageViewsList.clear();
        imageViewsList.add(((SuperTextView) view.findViewById(R.id.daixuanbiao)));
        imageViewsList.add(((SuperTextView) view.findViewById(R.id.daiyanshou)));
        imageViewsList.add(((SuperTextView) view.findViewById(R.id.shouhou)));
        imageViewsList.add(((SuperTextView) view.findViewById(R.id.yiwancheng)));

        imageList.clear();
        imageList.add(R.mipmap.daiwancheng_check);
        imageList.add(R.mipmap.daiyanshou_check);
        imageList.add(R.mipmap.shouhou_check);
        imageList.add(R.mipmap.yiwancheng_check);

        imageCheckedList.clear();
        imageCheckedList.add(R.mipmap.daiwancheng_checked);
        imageCheckedList.add(R.mipmap.daiyanshou_checked);
        imageCheckedList.add(R.mipmap.shouhou_checked);
        imageCheckedList.add(R.mipmap.yiwancheng_checked);
        // A span count of 1 gives a single-column list.
        gManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(gManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mAdapter = new BusinessDemandAdapter(R.layout.business_demand_item, mData);
        swipeRefreshLayout.setOnRefreshListener(
                () -> {
                    page = 1;
                    getData();
                }
        );
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // A tap opens the detail screen by class name, passing the order id as a string plus the
        // current tab type.
        mAdapter.setOnItemClickListener((adapter, view1, position) ->
                EventUtil.open(getActivity(),
                        "com.garbetix.businesslib.view.BusDemDetailsActivity",
                        new Intent()
                                .putExtra("compete_id", "" + mData.get(position).getId())
                                .putExtra("type", mTypes)));
        mAdapter.setOnItemChildClickListener((adapter, view12, position) -> {
            if (R.id.quxiaodingdan == view12.getId()) {
                // Current time in seconds. For example, a pay timestamp 600 s ahead of it gives a
                // positive difference, so the plain dialog is shown.
                long time = System.currentTimeMillis() / 1000;
                // Before the pay time a plain confirmation is shown, afterwards a penalty warning
                if (mData.get(position).getPaytime_timestamp() - time > 0) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("温馨提示")
                            .setMessage("确定取消订单？")
                            .setPositiveButton("确定", (di, which) -> {
                                Map<String, String> map = new HashMap<>();
                                map.put("compete_id", "" + mData.get(position).getId());
                                // Both dialogs send the same cancel request and differ only in
                                // message; the result arrives in onSuccess, which reloads page 1.
                                mPresenter.getCancelCompete(map);
                                di.dismiss();
                            })
                            .setNegativeButton("取消", null)
                            .show();

                } else {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("温馨提示")
                            .setMessage("取消此订单将扣除您本次服务费的5%作为违约金，详情请参照订购须知，确认继续取消订单？")
                            .setPositiveButton("确定", (di, which) -> {
                                Map<String, String> map = new HashMap<>();
                                map.put("compete_id", "" + mData.get(position).getId());
                                mPresenter.getCancelCompete(map);
                                di.dismiss();
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
            } else {
                // Any child click other than cancel starts service when status is "0" and finishes
                // it for any other status.
                if (mData.get(position).getStatus().equals("0")) {
                    mPresenter.getStartServer("" + mData.get(position).getId());
                } else {
                    mPresenter.getFilishServer("" + mData.get(position).getId());
                }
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
                // Prefetches when the last visible position is within the last four items while
                // scrolling down: with 20 items, position 16 or higher triggers.
                if (gManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 4 && dy > 0) {
                    if (isLoadingMore) {
                        WLog.i("加载中。。。");
                    } else {
                        // The flags are set before the request so scroll events during the load
                        // only log and do not request again.
                        isLoadingMore = true;
                        page++;
                        isNextPageLoading = true;
                        getData();
                    }
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads page 1 each time the fragment starts, so changes made elsewhere, such as on the
        // detail screen, show on return.
        page = 1;
        getData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_demand_order_list;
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
        // Stops the refresh spinner on any failure.
        swipeRefreshLayout.setRefreshing(false);
        if (isNextPageLoading) {
            isNextPageLoading = false;
            // Undoing the increment makes the next scroll retry the same page, and the guard keeps
            // page at 1 or above.
            if (page > 1) page--;
            isLoadingMore = false;
        }
    }

    @Override
    public void onCompeteSuccess(BaseObjectBean<BusinessDemandBean> bean) {
        isNextPageLoading = false;
        if (bean.getErrorCode() == 1) {
            // A first-page response replaces the list; later pages append.
            if (page == 1) mData.clear();
            mData.addAll(bean.getResult().getList());
            // An empty page is treated as the end and blocks further loading.
            if (bean.getResult().getList().size() == 0) isLoadingMore = true;
            else {
                // A total that is a multiple of 10 is taken to mean the last page was full and
                // more may follow: 20 items allow loading, 23 stop it.
                isLoadingMore = mData.size() % 10 != 0;
            }
            mAdapter.notifyDataSetChanged();
        } else if (bean.getErrorCode() == -1) {
            ToastUtils.showShort(bean.getErrorMsg());
            // Error code -1 ends the session: global login state is cleared, RongIM logs out and
            // the activity is closed.
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            RongIM.getInstance().logout();
            Objects.requireNonNull(getActivity()).finish();
        }
        // This only enables the adapter's own load-more; paging here is driven by the scroll
        // listener.
        mAdapter.setEnableLoadMore(true);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onSuccess(BaseObjectBean<NullBean> bean) {
        // The server message is shown for every result code.
        ToastUtils.showLong(bean.getErrorMsg());
        if (bean.getErrorCode() == 1) {
            // After a successful action the first page is reloaded so the changed status is shown.
            page = 1;
            getData();
        } else if (bean.getErrorCode() == -1) {
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            RongIM.getInstance().logout();
            Objects.requireNonNull(getActivity()).finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab highlights its index and sets its type; a click on any other view still reloads
        // page 1 with the type unchanged.
        int id = v.getId();
        if (id == R.id.daixuanbiao) {
            setTopMenuImage(0);
            mTypes = "1";
        } else if (id == R.id.daiyanshou) {
            setTopMenuImage(1);
            mTypes = "2";
        } else if (id == R.id.shouhou) {
            setTopMenuImage(2);
            mTypes = "3";
        } else if (id == R.id.yiwancheng) {
            setTopMenuImage(3);
            mTypes = "4";
        }
        page = 1;
        getData();
    }

    /**
     * Coordinates are read from the shared ConstantUtils values at each request.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("types", mTypes);
        map.put("page_id", "" + page);
        map.put("lon", ConstantUtils.currentLon);
        map.put("lat", ConstantUtils.currentLat);
        mPresenter.getCompeteList(map);
    }

    private void setTopMenuImage(int position) {
        // Every tab is first reset to its unchecked drawable in grey, then only the chosen one is
        // set checked and red; position must be 0 to 3.
        for (int i = 0; i < imageViewsList.size(); i++) {
            imageViewsList.get(i).setDrawable(imageList.get(i));
            imageViewsList.get(i).setTextColor(Color.parseColor("#999999"));
        }
        imageViewsList.get(position).setDrawable(imageCheckedList.get(position));
        imageViewsList.get(position).setTextColor(Color.parseColor("#DB4138"));
    }
}
