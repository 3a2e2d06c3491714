/*
 * Shows the search screen with a toolbar that has a back arrow and no title. Network errors appear
 * as a short toast, and the loading callbacks do nothing.
 */
package com.garbetix.homelib.view;

import android.support.v7.app.ActionBar;

import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.homelib.R;
import com.garbetix.homelib.cuntract.HomeContract;
import com.garbetix.homelib.presenter.SearchPresenter;

public class SearchActivity extends BaseMvpActivity<SearchPresenter> implements HomeContract.SearchView {
    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        initTitle();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(Throwable e) {
        ToastUtils.showShort("网络异常，请稍后重试");
    }
    /**
     * Clears the toolbar title, installs the toolbar as the action bar, and sets the back icon and
     * the up arrow on it. This version takes no title or flag arguments.
     */
    protected void initTitle() {

        mToolbar = findViewById(com.garbetix.baselib.R.id.base_toolbar);
        //将Toolbar显示到界面
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        //获取到ActionBar
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(com.garbetix.baselib.R.mipmap.fanhui);
        //设置返回箭头
        actionBar.setDisplayHomeAsUpEnabled(true);

    }

}
