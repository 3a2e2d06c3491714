/*
 * Shows the list of businesses tied to the current user and a count above it, in a single-column
 * list. initView builds the views and adapter, attaches the presenter and asks it for the data.
 * The result comes back through onBusinessSuccess, which refills the shared list in place and
 * refreshes the adapter. A code of -1 instead clears the global login state, logs out and closes
 * the screen.
 */
package com.garbetix.mylib.view;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.coorchice.library.SuperTextView;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.CheckInBusinessBean;
import com.garbetix.mylib.R;
import com.garbetix.mylib.adapter.CheckInBusinessApapter;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.presenter.CheckInBusinessPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 入驻商家
 */
public class CheckInBusinessActivity extends BaseMvpActivity<CheckInBusinessPresenter> implements MyContract.CheckInBusinessView {


    private SuperTextView checkInNumber;
    private RecyclerView mRecyclerView;
    private GridLayoutManager gManager;
    private CheckInBusinessApapter mAdapter;
    /**
     * The adapter is built on this same list object, so it is only ever cleared and refilled,
     * never replaced; a new list would leave the adapter showing stale rows.
     */
    private List<CheckInBusinessBean.ListBean> mData = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_check_in_business;
    }

    @Override
    public void initView() {
        initTitle("入住商家", true);
        // The presenter must be attached before the request below, because the presenter reports
        // results back through this view.
        mPresenter = new CheckInBusinessPresenter();
        mPresenter.attachView(this);
        checkInNumber = findViewById(R.id.check_in_number);
        mRecyclerView = findViewById(R.id.recycler_view);
        // A grid with a span count of 1 puts every item on its own full-width row.
        gManager = new GridLayoutManager(this, 1);
        mRecyclerView.setLayoutManager(gManager);
        mAdapter = new CheckInBusinessApapter(R.layout.check_in_item, mData);
        mAdapter.setOnItemClickListener((adapter, view, i) -> {

        });
        mRecyclerView.setAdapter(mAdapter);
        // The request goes out only after the adapter is set, so the response can fill a list that
        // is already on screen.
        mPresenter.getCheckInBusiness();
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
        ToastUtils.showShort("网络异常，请稍后重试");
    }

    @Override
    public void onBusinessSuccess(BaseObjectBean<CheckInBusinessBean> bean) {
        // Code 1 is success, -1 ends the session, and any other code just shows the server's
        // message for a long time.
        if (bean.getErrorCode() == 1) {
            checkInNumber.setText("推广人数：" + bean.getResult().getNumber() + "人");
            // Clearing first means a repeat response replaces the rows instead of appending
            // duplicates.
            mData.clear();
            mData.addAll(bean.getResult().getList());
            mAdapter.notifyDataSetChanged();
        } else if (bean.getErrorCode() == -1) {
            ToastUtils.showShort(bean.getErrorMsg());
            // The global session flags and token are reset before logout() and finish(), so no
            // later screen sees a logged-in state.
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        } else {
            ToastUtils.showLong(bean.getErrorMsg());
        }
    }

}
