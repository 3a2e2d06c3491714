/*
 * Shows a paged, pull-to-refresh list of demand orders under four tabs, each tab sending its own
 * "types" value with the request. Every load goes through getData, which sends the current mTypes
 * and page to the presenter; results come back in onDemandSuccess or onError. The page,
 * isLoadingMore and isNextPageLoading fields are shared by the scroll listener, refresh, tab
 * clicks and both callbacks. Setting page to 1 makes the next successful response replace mData,
 * while a higher page appends to it. An error code of -1 in either callback clears the login state
 * and closes the host activity.
 */
package com.garbetix.orderlib.view;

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
import com.garbetix.baselib.bean.DemandOrderBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.log.WLog;
import com.garbetix.orderlib.R;
import com.garbetix.orderlib.adapter.DemandOrderAdapter;
import com.garbetix.orderlib.cuntract.OrderContract;
import com.garbetix.orderlib.presenter.DemandOrderListPresenter;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DemandOrderListFragment extends BaseMvpFragment<DemandOrderListPresenter> implements OrderContract.DemandOrderListView, View.OnClickListener{

    /**
     * These three lists are index-aligned: entry i of each belongs to the same tab, in the order
     * daixuanbiao, daiyanshou, shouhou, yiwancheng, and setTopMenuImage depends on that order.
     */
    List<SuperTextView> imageViewsList = new ArrayList<>();
    List<Integer> imageList = new ArrayList<>();
    List<Integer> imageCheckedList = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private GridLayoutManager gManager;
    private DemandOrderAdapter mAdapter;
    private List<DemandOrderBean.ListBean> mData = new ArrayList<>();
    /**
     * While true, scrolling requests no further pages; it stays true after an empty or short page,
     * so the end of the list stops paging.
     */
    private boolean isLoadingMore = false;
    /**
     * Marks that the request in flight is a scroll-triggered next page, so onError knows to undo
     * the page increment.
     */
    private boolean isNextPageLoading = false;
    /**
     * Holds "1" to "4", matching tab index 0 to 3 as set in onClick.
     */
    private String mTypes = "1";
    private int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_demand_order_list;
    }

    @Override
    protected void initView(View view) {
        mPresenter = new DemandOrderListPresenter();
        mPresenter.attachView(this);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);

        view.findViewById(R.id.daixuanbiao).setOnClickListener(this);
        view.findViewById(R.id.daiyanshou).setOnClickListener(this);
        view.findViewById(R.id.shouhou).setOnClickListener(this);
        view.findViewById(R.id.yiwancheng).setOnClickListener(this);

        imageViewsList.clear();
        imageViewsList.add((SuperTextView)view.findViewById(R.id.daixuanbiao));
        imageViewsList.add((SuperTextView)view.findViewById(R.id.daiyanshou));
        imageViewsList.add((SuperTextView)view.findViewById(R.id.shouhou));
        imageViewsList.add((SuperTextView)view.findViewById(R.id.yiwancheng));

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

        // A span count of 1 gives a single-column list; the manager is kept for
        // findLastVisibleItemPosition in the scroll listener.
        gManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(gManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mAdapter = new DemandOrderAdapter(R.layout.order_demand_item, mData);
        // Pull-to-refresh resets page to 1, so onDemandSuccess clears mData before adding the new
        // rows.
        swipeRefreshLayout.setOnRefreshListener(() -> { page = 1;getData();});
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // In type "1" every row opens the choice screen; in the other types a row whose
            // compete status is "1" or "0" does nothing, and any other row opens the detail screen
            // with the current type.
            if(mTypes.equals("1")){
                EventUtil.open(getActivity(), "com.garbetix.orderlib.view.ChoiceActivity",new Intent().putExtra("needs_id", ""+mData.get(position).getId()));
            }else if("1".equals(mData.get(position).getCompete_status()) || "0".equals(mData.get(position).getCompete_status())){

            }else{
                EventUtil.open(getActivity(), "com.garbetix.orderlib.view.OtherDetailsActivity", new Intent().putExtra("needs_id", ""+mData.get(position).getId()).putExtra("type", mTypes));
            }
        });
        // A child view click asks for confirmation first; only the positive button sends the
        // cancel request, whose reply arrives in onCancelSuccess.
        mAdapter.setOnItemChildClickListener((adapter, view1, position) -> new AlertDialog.Builder(getActivity())
                .setTitle("温馨提示")
                .setMessage("确定取消订单？")
                .setPositiveButton("确定", (dialog, which) -> {
                    mPresenter.getNeedsCancel(""+mData.get(position).getId());
                    dialog.dismiss();
                })
                .setNegativeButton("取消", null)
                .show());
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //dy ,dx 代表滑动的距离，向下滑动的时候dy大于零，向上滑动的时候dy小于0，向左滑动的时候dx大于零，向右滑动的时候dx小于0
                if (gManager.findLastVisibleItemPosition() >= mAdapter.getItemCount()-4 && dy>0) {//被加载item位置处于列表的尾部
                    //那么就可以询问服务器获取下一页的数据(初始值是第一页)
                    if(isLoadingMore){
                        WLog.i("加载中。。。");
                    }else{
                        // The flag is set before the request so that the many onScrolled calls
                        // during one fling cannot send the same next page twice. It is changed
                        // again in onDemandSuccess, or in onError when the next page fails.
                        isLoadingMore = true;
                        isNextPageLoading = true;
                        page++;
                        getData();
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads page 1 of the current tab, so rows loaded by scrolling are
        // replaced.
        page = 1;
        getData();
    }

    @Override
    public void onError(Throwable e) {
        // Only a failed next page is rolled back: a request for page 3 that fails sets page back
        // to 2 and clears isLoadingMore, so scrolling again retries page 3. A failed page 1 leaves
        // the flags as they are.
        if (isNextPageLoading) {
            isNextPageLoading = false;
            isLoadingMore = false;
            page--;
        }
        swipeRefreshLayout.setRefreshing(false);
        ToastUtils.showShort("加载失败，请稍后重试");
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
    public void onDemandSuccess(BaseObjectBean<DemandOrderBean> bean) {
        // Cleared before the error code is checked, so any response ends the next-page state.
        isNextPageLoading = false;
        if(bean.getErrorCode() == 1){
            // Page 1 replaces the list; later pages append to it.
            if(page == 1) mData.clear();
            mData.addAll(bean.getResult().getList());
            if(bean.getResult().getList().size() == 0){
                isLoadingMore = true;
            }else{
                // A total that is not a multiple of 10 is taken as the last, partial page: 20 rows
                // keeps paging open, 23 rows stops it.
                isLoadingMore = mData.size()%10 != 0;
            }
            mAdapter.notifyDataSetChanged();
        }else if(bean.getErrorCode() == -1){
            // Code -1 shows the message, resets the login flags and token in ConstantUtils, logs
            // out of RongIM and finishes the host activity.
            ToastUtils.showShort(bean.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            RongIM.getInstance().logout();
            Objects.requireNonNull(getActivity()).finish();
        }
        // Refresh is stopped whatever the error code, so the spinner never stays on after a reply.
        mAdapter.setEnableLoadMore(true);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onCancelSuccess(BaseObjectBean<NullBean> bean) {
        // The server message is shown for every reply, before the error code is checked.
        ToastUtils.showLong(bean.getErrorMsg());
        if(bean.getErrorCode() == 1){
            // This requests the first page of the type again, which replaces the list.
            page = 1;
            getData();
        }else if(bean.getErrorCode() == -1){
            ToastUtils.showShort(bean.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            RongIM.getInstance().logout();
            Objects.requireNonNull(getActivity()).finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Library module ids are not constant, so no switch here
        int id = v.getId();
        // An id matching no tab keeps the previous mTypes but still reloads below.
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
        // Any tab click, including the tab already selected, reloads page 1 of the selected type.
        page = 1;
        getData();
    }

    /**
     * Sends the type and the page number, both as strings, under the keys "types" and "page_id";
     * mPresenter must already exist, since it is created in initView.
     */
    private void getData(){
        Map<String, String> map = new HashMap<>();
        map.put("types", mTypes);
        map.put("page_id", "" + page);
        mPresenter.getNeedsList(map);
    }

    /**
     * Resets all tabs to their unchecked icon and grey text, then highlights only index, which
     * must be between 0 and 3.
     */
    private void setTopMenuImage(int index){
        for(int i=0 ; i<imageViewsList.size() ; i++){
            imageViewsList.get(i).setDrawable(imageList.get(i));
            imageViewsList.get(i).setTextColor(Color.parseColor("#999999"));
        }
        imageViewsList.get(index).setDrawable(imageCheckedList.get(index));
        imageViewsList.get(index).setTextColor(Color.parseColor("#DB4138"));
    }
}
