/*
 * Shows the user's team members in a single-column list, with one tab for first-level members and
 * one for second-level members. initView builds the tabs and adapter and then requests the team
 * once through the presenter. onTeamSuccess keeps the whole response in myBean, fills the list
 * with first-level members and writes both member counts into the tab labels. Switching tabs
 * refills the shared mDatas list from the cached myBean and does not send a new request. An error
 * code of -1 clears the shared login state and logs out.
 */
package com.garbetix.mylib.view;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.MyTeamBean;
import com.garbetix.mylib.R;
import com.garbetix.mylib.adapter.MyTeamApapter;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.presenter.MyTeamPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 我的团队
 */
public class MyTeamActivity extends BaseMvpActivity<MyTeamPresenter> implements MyContract.MyTeamView {
    private TabLayout mTabTl;
    private RecyclerView mRecyclerView;
    private GridLayoutManager gManager;
    /**
     * The adapter holds this same list instance, so the code changes it in place and then calls
     * notifyDataSetChanged; assigning a new list here would cut the adapter off from later
     * updates.
     */
    private List<MyTeamBean.ListOneBean> mDatas = new ArrayList<>();
    private MyTeamApapter mAdapter;
    /**
     * Holds the last successful response and stays null until onTeamSuccess runs, so a tab switch
     * before then only clears the list.
     */
    private MyTeamBean myBean;
    /**
     * Tag of the selected tab, either "1" or "2"; it starts as "1" to match the first tab.
     */
    private String mType = "1";

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_tean;
    }

    @Override
    public void initView() {
        initTitle("我的团队", true);
        mPresenter = new MyTeamPresenter();
        mPresenter.attachView(this);

        mTabTl = findViewById(R.id.tl_tab);

        // The listener reads these tags back into mType, so each tag must stay in step with the
        // branches that test it.
        mTabTl.addTab(mTabTl.newTab().setText("一级").setTag("1"));
        mTabTl.addTab(mTabTl.newTab().setText("二级").setTag("2"));
        mTabTl.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mType = (String) tab.getTag();
                // The list is cleared before the null check, so a switch made while no data has
                // arrived still empties it.
                mDatas.clear();
                if (myBean == null) {
                    return;
                }
                if (mType.equals("1")) {
                    // An empty level only adds a toast; addAll still runs and leaves the list
                    // empty.
                    if (myBean.getList_one().size() <= 0) {
                        ToastUtils.showLong("暂无数据");
                    }
                    mDatas.addAll(myBean.getList_one());
                } else {
                    if (myBean.getList_two().size() <= 0) {
                        ToastUtils.showLong("暂无数据");
                    }
                    mDatas.addAll(myBean.getList_two());
                }
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mRecyclerView = findViewById(R.id.recycler_view);
        // A span count of 1 makes the grid a plain single column.
        gManager = new GridLayoutManager(this, 1);
        mRecyclerView.setLayoutManager(gManager);
        mAdapter = new MyTeamApapter(R.layout.my_team_item, mDatas);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (mType.equals("1")){

            }
        });

        // The request is sent last because onTeamSuccess uses mAdapter and the tabs, which must
        // already exist.
        mPresenter.getMyTeam();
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
    public void onTeamSuccess(BaseObjectBean<MyTeamBean> bean) {
        // Code 1 means the data is valid, and -1 means the session is no longer valid; any other
        // code shows the server message.
        if (bean.getErrorCode() == 1) {
            myBean = bean.getResult();
            // Level-one members are always appended here, whichever tab is selected, and the list
            // is not cleared first.
            mDatas.addAll(bean.getResult().getList_one());
            if (myBean.getList_one().size() <= 0) {
                ToastUtils.showLong("暂无数据");
            }

            // Labels become, for example, "一级(5)" when getNumber_one returns 5; indexes 0 and 1
            // depend on both tabs being added in initView.
            mTabTl.getTabAt(0).setText("一级(" + bean.getResult().getNumber_one() + ")");
            mTabTl.getTabAt(1).setText("二级(" + bean.getResult().getNumber_two() + ")");
            mAdapter.notifyDataSetChanged();
        } else if (bean.getErrorCode() == -1) {
            // Shared login flags are reset before logout so that other screens no longer treat the
            // user as logged in.
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        } else {
            ToastUtils.showLong(bean.getErrorMsg());
        }
    }

    @Override
    public void onError(Throwable e) {
        ToastUtils.showShort("网络异常，请稍后重试");
    }

}
