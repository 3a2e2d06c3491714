/*
 * Shows the user's skill-service orders in a pull-to-refresh, endlessly scrolling list split
 * across five status tabs, and lets the user accept, start, finish or cancel an order. Every load
 * goes through getData, which sends the current tab code, page number and stored location to the
 * presenter. Results come back in onSkillSucess, which replaces the list on page 1 and appends to
 * it otherwise. The fields page, mTypes and isLoadingMore are shared by the tab clicks, refresh,
 * scroll listener and callbacks, so each path that starts a fresh load sets page to 1 first. Order
 * actions report back through onSuccess, which reloads page 1 so the list shows the new statuses.
 */
package com.garbetix.businesslib.view;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.coorchice.library.SuperTextView;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.EventUtil;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpFragment;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.BusinessSkillBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.log.WLog;
import com.garbetix.businesslib.R;
import com.garbetix.businesslib.adapter.BusinessSkillAdapter;
import com.garbetix.businesslib.cuntract.BusinessCuntract;
import com.garbetix.businesslib.presenter.BusinessSkillPresenter;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 营业中--技能订单列表页面
 */
public class BusinessSkillFragment extends BaseMvpFragment<BusinessSkillPresenter> implements BusinessCuntract.BusinessSkillView, View.OnClickListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Three parallel lists indexed 0 to 4 in tab order: the tab views, their normal icons and
     * their selected icons. setTopMenuImage reads the same index from all three, so their order
     * must stay aligned.
     */
    List<SuperTextView> imageViewsList = new ArrayList<>();
    List<Integer> imageList = new ArrayList<>();
    List<Integer> imageCheckedList = new ArrayList<>();
    private GridLayoutManager gManager;
    private BusinessSkillAdapter mAdapter;
    private List<BusinessSkillBean.ListBean> mData = new ArrayList<>();
    /**
     * Set while a next-page request is pending, and also left true by onSkillSucess when no
     * further page is expected, which keeps the scroll listener from asking again; onError clears
     * it.
     */
    private boolean isLoadingMore = false;
    /**
     * Tab code sent as "types" and passed to the detail screen; "1" matches the first tab, which
     * is the default.
     */
    private String mTypes = "1";
    /**
     * 1-based page number sent as "page_id".
     */
    private int page = 1;

    @Override
    protected void initView(View view) {
        // The presenter must be attached before getData runs, as every request goes through it.
        mPresenter = new BusinessSkillPresenter();
        mPresenter.attachView(this);
        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        recyclerView = view.findViewById(R.id.recycler_view);
        view.findViewById(R.id.daifukuan).setOnClickListener(this);
        view.findViewById(R.id.daiwancheng).setOnClickListener(this);
        view.findViewById(R.id.daiyanshou).setOnClickListener(this);
        view.findViewById(R.id.shouhou).setOnClickListener(this);
        view.findViewById(R.id.yiwancheng).setOnClickListener(this);
        ((SuperTextView) view.findViewById(R.id.daifukuan)).setText("待接单");
        imageViewsList.clear();
        imageViewsList.add(view.findViewById(R.id.daifukuan));
        imageViewsList.add(view.findViewById(R.id.daiwancheng));
        imageViewsList.add(view.findViewById(R.id.daiyanshou));
        imageViewsList.add(view.findViewById(R.id.shouhou));
        imageViewsList.add(view.findViewById(R.id.yiwancheng));
        imageList.clear();
        imageList.add(R.mipmap.daifukuan_check);
        imageList.add(R.mipmap.daiwancheng_check);
        imageList.add(R.mipmap.daiyanshou_check);
        imageList.add(R.mipmap.shouhou_check);
        imageList.add(R.mipmap.yiwancheng_check);
        imageCheckedList.clear();
        imageCheckedList.add(R.mipmap.daifukuan_checked);
        imageCheckedList.add(R.mipmap.daiwancheng_checked);
        imageCheckedList.add(R.mipmap.daiyanshou_checked);
        imageCheckedList.add(R.mipmap.shouhou_checked);
        imageCheckedList.add(R.mipmap.yiwancheng_checked);
        // A one-column grid lays items out as a vertical list; the same manager supplies the last
        // visible position checked in onScrolled.
        gManager = new GridLayoutManager(getActivity(),1);
        recyclerView.setLayoutManager(gManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL));
        mAdapter = new BusinessSkillAdapter(R.layout.business_demand_item,mData);
        // Pull-to-refresh restarts at page 1 so onSkillSucess clears the old rows before adding
        // the new ones.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            page = 1;
            getData();
        });
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Tapping a row opens the detail screen by class name, passing the order id as text and
        // the current tab code.
        mAdapter.setOnItemClickListener((adapter, view1, position) ->
                EventUtil.open(getActivity(),"com.garbetix.businesslib.view.BusSkillDetActivity",new Intent().putExtra("order_id",""+mData.get(position).getId()).putExtra("type", mTypes)));
        // Child-button clicks are handled only for rows whose status is "1"; order_status then
        // picks the action: "0" cancel with a reason or accept, "1" cancel or start, "2" cancel or
        // finish. Any child view other than the cancel button runs the second action.
        mAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            if (mData.get(position).getStatus().equals("1")){
                if (mData.get(position).getOrder_status().equals("0")){
                    if (view1.getId() == R.id.quxiaodingdan) {
                        // The reason dialog has only a confirm button; an empty trimmed reason
                        // shows a toast and returns without sending a request.
                        View view2 = LayoutInflater.from(getActivity()).inflate(R.layout.item_custom, null);
                        EditText editText = view2.findViewById(R.id.account);
                        new AlertDialog.Builder(getActivity())
                                .setTitle("输入拒绝理由")
                                .setView(view2)
                                .setPositiveButton("确认", (dialogInterface, i) -> {
                                    String password = editText.getText().toString().trim();
                                    if (TextUtils.isEmpty(password)) {
                                        ToastUtils.showShort("输入拒绝理由");
                                        return;
                                    }
                                    Map<String, String> map = new HashMap<>();
                                    map.put("order_id", ""+mData.get(position).getId());
                                    map.put("reason", password);
                                    mPresenter.getCancelSkillOrder(map);
                                }).show();
                    } else {
                        Map<String, String> map = new HashMap<>();
                        map.put("order_id", ""+mData.get(position).getId());
                        mPresenter.getReceiveSkillOrder(map);
                    }
                }else if (mData.get(position).getOrder_status().equals("1")){
                    if (view1.getId() == R.id.quxiaodingdan) {
                        // timeending is the stored payment timestamp minus the current time in
                        // seconds; e.g. 1000 minus 400 gives 600, a positive value, so the plain
                        // confirmation shows, while zero or less shows the warning that 5% of the
                        // service fee is deducted. Both confirm buttons send the same cancel
                        // request.
                        long timeStampSec = System.currentTimeMillis()/1000;
                        long timeending = mData.get(position).getPaytime_timestamp()-timeStampSec;
                        if (timeending > 0) {
                            new AlertDialog.Builder(getActivity()).setTitle("温馨提示").setMessage("确定取消订单？")
                                    .setPositiveButton("确定", (dialog, which) -> {
                                        Map<String, String> map = new HashMap<>();
                                        map.put("order_id", ""+mData.get(position).getId());
                                        mPresenter.getCancelSkillOrder(map);
                                        dialog.dismiss();
                                    }).setNegativeButton("取消", null).show();
                        } else {
                            new AlertDialog.Builder(getActivity()).setTitle("温馨提示").setMessage("取消此订单将扣除您本次服务费的5%作为违约金，详情请参照订购须知，确认继续取消订单？")
                                    .setPositiveButton("确定", (dialog, which) -> {
                                        Map<String, String> map = new HashMap<>();
                                        map.put("order_id", ""+mData.get(position).getId());
                                        mPresenter.getCancelSkillOrder(map);
                                        dialog.dismiss();
                                    }).setNegativeButton("取消", null).show();
                        }
                    } else {
                        Map<String, String> map = new HashMap<>();
                        map.put("order_id", ""+mData.get(position).getId());
                        mPresenter.getStartSkillOrder(map);
                    }
                }else if (mData.get(position).getOrder_status().equals("2")){
                    // Same cancel logic as for order_status "1"; the other button finishes the
                    // order instead of starting it.
                    if (view1.getId() == R.id.quxiaodingdan) {
                        long timeStampSec = System.currentTimeMillis()/1000;
                        long timeending = mData.get(position).getPaytime_timestamp()-timeStampSec;
                        if (timeending > 0) {
                            new AlertDialog.Builder(getActivity()).setTitle("温馨提示").setMessage("确定取消订单？")
                                    .setPositiveButton("确定", (dialog, which) ->{
                                        Map<String, String> map = new HashMap<>();
                                        map.put("order_id", ""+mData.get(position).getId());
                                        mPresenter.getCancelSkillOrder(map);
                                        dialog.dismiss();
                                    }).setNegativeButton("取消", null).show();
                        } else {
                            new AlertDialog.Builder(getActivity()).setTitle("温馨提示").setMessage("取消此订单将扣除您本次服务费的5%作为违约金，详情请参照订购须知，确认继续取消订单？")
                                    .setPositiveButton("确定", (dialog, which) -> {
                                        Map<String, String> map = new HashMap<>();
                                        map.put("order_id", ""+mData.get(position).getId());
                                        mPresenter.getCancelSkillOrder(map);
                                        dialog.dismiss();
                                    }).setNegativeButton("取消", null).show();
                        }
                    } else {
                        Map<String, String> map = new HashMap<>();
                        map.put("order_id", ""+mData.get(position).getId());
                        mPresenter.getFinishSkillOrder(map);
                    }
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
                // 向下滚动到距末尾4项以内时加载下一页
                if (gManager.findLastVisibleItemPosition()>=mAdapter.getItemCount()-4 && dy > 0) {
                    if (isLoadingMore) {
                        WLog.i("加载中。。。");
                    }else {
                        // The flag is set before the request so further scroll events while it
                        // runs are ignored.
                        isLoadingMore = true;
                        page++;
                        getData();
                    }


                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_skill_order_list;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Each time the fragment starts, the list reloads from page 1 with the current tab.
        page = 1;
        getData();

    }

    @Override
    public void showLoading() {
        // Loading callbacks from the presenter show and hide a progress message.
        showProgressBar("正在加载，请稍后……");
    }

    @Override
    public void hideLoading() {
        hideProgressBar();
    }

    @Override
    public void onSkillSucess(BaseObjectBean<BusinessSkillBean> bean) {
        // Error code 1 is success; -1 clears the stored login state, logs out of RongIM and closes
        // the host activity. requireNonNull throws if the fragment has no activity.
        if (bean.getErrorCode() == 1) {
            if (page == 1) {
                mData.clear();
            }
            mData.addAll(bean.getResult().getList());
            // An empty page, or a total that is not a multiple of 10, leaves the flag true so
            // scrolling stops requesting; e.g. 20 rows give 20 % 10 == 0 and allow another page,
            // while 23 rows do not. This relies on full pages holding 10 rows.
            if (bean.getResult().getList().size() == 0) {
                isLoadingMore = true;
            } else {
                isLoadingMore = mData.size() % 10 != 0;
            }
            mAdapter.notifyDataSetChanged();
        } else if (bean.getErrorCode() == -1) {
            ToastUtils.showShort(bean.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            RongIM.getInstance().logout();
            Objects.requireNonNull(getActivity()).finish();
        }
        // Runs for every error code, so the refresh spinner always stops after a response.
        mAdapter.setEnableLoadMore(true);
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onSuccess(BaseObjectBean<NullBean> bean) {
        // Handles replies from the accept, start, finish and cancel requests; the server message
        // is always shown, and on success page 1 is reloaded to reflect the changed order.
        ToastUtils.showShort(bean.getErrorMsg());
        if (bean.getErrorCode() == 1) {
            page = 1;
            getData();
        } else if (bean.getErrorCode() == -1) {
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
        // Each tab selects its icon index 0 to 4 and sets type codes "1" to "5"; the list then
        // reloads from page 1, even when the same tab is clicked again.
        int id = v.getId();
        if (id == R.id.daifukuan) {
            setTopMenuImage(0);
            mTypes = "1";
        } else if (id == R.id.daiwancheng) {
            setTopMenuImage(1);
            mTypes = "2";
        } else if (id == R.id.daiyanshou) {
            setTopMenuImage(2);
            mTypes = "3";
        } else if (id == R.id.shouhou) {
            setTopMenuImage(3);
            mTypes = "4";
        } else if (id == R.id.yiwancheng) {
            setTopMenuImage(4);
            mTypes = "5";
        }
        page = 1;
        getData();
    }

    @Override
    public void onError(Throwable e) {
        // A failed next-page load steps page back so the next scroll retries the same page; the
        // flag is then cleared in every case.
        if (isLoadingMore && page > 1) {
            page--;
        }
        isLoadingMore = false;
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Builds the list request from the tab code, the page and the location held in ConstantUtils;
     * results arrive in onSkillSucess or onError.
     */
    private void getData(){
        Map<String, String> map = new HashMap<>();
        map.put("types", mTypes);
        map.put("page_id", ""+page);
        map.put("lon", ConstantUtils.currentLon);
        map.put("lat", ConstantUtils.currentLat);
        mPresenter.getSkillOrderList(map);
    }

    /**
     * Resets all five tabs to their normal icon and grey text, then marks the tab at position with
     * its selected icon and red text; position must be 0 to 4.
     */
    private void setTopMenuImage(int position){
        for (int i = 0; i<imageViewsList.size();i++){
            imageViewsList.get(i).setDrawable(imageList.get(i));
            imageViewsList.get(i).setTextColor(Color.parseColor("#999999"));
        }
        imageViewsList.get(position).setDrawable(imageCheckedList.get(position));
        imageViewsList.get(position).setTextColor(Color.parseColor("#DB4138"));
    }
}
