/*
 * Lists the user's money records page by page. The int extra "type" selects the list: 0 or absent
 * shows the income log, any other value the commission list. getData builds the request for the
 * current page, and IncomeDetailsPresenter answers through onMoneySuccess or onError.
 * Pull-to-refresh restarts at page 1, while the scroll listener asks for the next page near the
 * end of the list. page and isLoadingMore are shared by both paths, and isLoadingMore keeps a
 * second next-page request from starting while one is pending.
 */
package com.garbetix.mylib.view;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.EventUtil;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.MoneyBean;
import com.garbetix.baselib.log.WLog;
import com.garbetix.mylib.R;
import com.garbetix.mylib.adapter.IncomeAdapter;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.presenter.IncomeDetailsPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IncomeDetailsActivity extends BaseMvpActivity<IncomeDetailsPresenter> implements MyContract.IncomeDetailsView,View.OnClickListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private GridLayoutManager gManager;
    private int page = 1;
    /**
     * Page size sent with income-log requests. The % 10 check in onMoneySuccess uses the same size
     * to decide whether more pages may exist.
     */
    private String num="10";
    private List<MoneyBean.ListBean> mData=new ArrayList<>();
    /**
     * True while a next-page request is pending or once the end of the data is reached. The scroll
     * listener starts no load while it is true.
     */
    private boolean isLoadingMore=false;
    private IncomeAdapter mAdapter;
    @Override
    public int getLayoutId() {
        return R.layout.activity_income_details;
    }

    @Override
    public void initView() {
        if(getIntent().getIntExtra("type",0)==0){
            initTitle("收入明细",true);
        }else {
            initTitle("佣金明细",true);
        }
        mPresenter = new IncomeDetailsPresenter();
        mPresenter.attachView(this);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        //布局设置为gridlayout
        gManager = new GridLayoutManager(this, 1);
        // With one span, the grid shows a single-column list.
        recyclerView.setLayoutManager(gManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        mAdapter=new IncomeAdapter(R.layout.income_details_item,mData,getIntent().getIntExtra("type",0));
        // Setting page back to 1 makes onMoneySuccess replace the list rather than append to it.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            page = 1;
            getData();
        });
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Only income records open a detail screen, passing the record id as a string. Taps on
        // commission items do nothing.
        mAdapter.setOnItemClickListener((adapter, view, i) -> {
            if(getIntent().getIntExtra("type",0)==0){
                EventUtil.open(IncomeDetailsActivity.this, "com.garbetix.mylib.view.DetailsActivity",new Intent().putExtra("id",""+mData.get(i).getId()));
            }
        });
        mAdapter.setOnItemChildClickListener((adapter, view, i) -> {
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
                //最后一个可见item的位置
                int lastVisibleItem = gManager.findLastVisibleItemPosition();
                // Loads more when scrolling down and the last visible position falls within the
                // final four items. With 10 items, position 6 or later triggers page 2.
                if (lastVisibleItem >= mAdapter.getItemCount() - 4 && dy > 0) {
                    if (isLoadingMore) {
                        WLog.i("加载中。。。");
                    }else {
                        isLoadingMore=true;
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
        // A failed next-page request steps page back and clears the flag, so the next scroll
        // retries the same page.
        if (page > 1) {
            page--;
            isLoadingMore = false;
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onMoneySuccess(BaseObjectBean<MoneyBean> moneyBeanBaseObjectBean) {
        if(moneyBeanBaseObjectBean.getErrorCode() == 1){
            if (page == 1) {
                mData.clear();
            }
            mData.addAll(moneyBeanBaseObjectBean.getResult().getList());
            // An empty page marks the end. Otherwise loading stays blocked unless the total count
            // is a multiple of 10: 20 items allow page 3, while 15 items mean the last page came
            // back short.
            if(moneyBeanBaseObjectBean.getResult().getList().size()==0){
                isLoadingMore=true;
            }else {
                isLoadingMore = mData.size() % 10 != 0;
            }
            mAdapter.notifyDataSetChanged();
        }else if (moneyBeanBaseObjectBean.getErrorCode() == -1) {
            ToastUtils.showShort(moneyBeanBaseObjectBean.getErrorMsg());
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
    public void onClick(View view) {

    }

    public void getData(){
        // Income requests send page_id and num; commission requests send only page_id.
        if(getIntent().getIntExtra("type",0)==0){
            Map<String, String> map=new HashMap<>();
            map.put("page_id",""+page);
            map.put("num",num);
            mPresenter.getMoneyLog(map);
        }else {
            Map<String, String> map=new HashMap<>();
            map.put("page_id",""+page);
            mPresenter.getRecommend(map);
        }
    }
}
