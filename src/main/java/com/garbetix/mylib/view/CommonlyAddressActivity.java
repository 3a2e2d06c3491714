/*
 * Lists the user's saved addresses and lets the user open, pick or delete one. The intent extra
 * "type" picks the mode. In mode 0 a tap opens the address editor with the entry's fields, and in
 * mode 1 a tap broadcasts the entry inside this app and closes the screen. A delete sends only the
 * entry's id to the presenter; on success the list is fetched again. onStart fetches the list each
 * time the screen becomes visible, so changes made in the editor show up on return. The menu's add
 * button opens the editor in its other mode.
 */
package com.garbetix.mylib.view;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.EventUtil;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.BaseArrayBean;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.CommonlyBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.log.WLog;
import com.garbetix.mylib.R;
import com.garbetix.mylib.adapter.CommonlyAddressAdapter;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.presenter.CommonlyAddressPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 常用地址
 */
public class CommonlyAddressActivity extends BaseMvpActivity<CommonlyAddressPresenter> implements MyContract.CommonlyAddressView {

    private List<CommonlyBean> mDatas = new ArrayList<>();
    private CommonlyAddressAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private GridLayoutManager gManager;
    /**
     * Read from the "type" extra with a default of 0; any value other than 0 or 1 makes a tap on
     * an entry do nothing.
     */
    private int mType = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_commonly_address;
    }

    @Override
    public void initView() {
        mPresenter = new CommonlyAddressPresenter();
        mPresenter.attachView(this);
        mType = getIntent().getIntExtra("type", 0);
        initTitle("常用地址", true);
        mRecyclerView = findViewById(R.id.recycler_view);
        gManager = new GridLayoutManager(this, 1);
        mRecyclerView.setLayoutManager(gManager);
        mAdapter = new CommonlyAddressAdapter(this, mDatas);
        mAdapter.setHasStableIds(true);
        mRecyclerView.setAdapter(mAdapter);
        // The adapter reports an action code with each click: 0 is a tap on the entry, 1 is a
        // delete, and any other code is ignored.
        mAdapter.setOnItemClickLitener((view, position, action) -> {
            if (action == 0) {
                if (mType == 0) {
                    // The editor gets type 1 plus every field of the tapped entry, unlike the add
                    // button, which sends type 0 and no fields.
                    EventUtil.open(this, "com.garbetix.mylib.view.AddCommonlyAddressActivity",
                            new Intent().putExtra("type", 1)
                                    .putExtra("id", mDatas.get(position).getId())
                                    .putExtra("lat", mDatas.get(position).getLat())
                                    .putExtra("lon", mDatas.get(position).getLon())
                                    .putExtra("address", mDatas.get(position).getAddress())
                                    .putExtra("name", mDatas.get(position).getName())
                                    .putExtra("city", mDatas.get(position).getCity_name())
                                    .putExtra("detail_address", mDatas.get(position).getDetail_address())
                                    .putExtra("phone", mDatas.get(position).getMobile()));
                }
                else if (mType == 1) {
                    Intent intent = new Intent();
                    intent.setAction("com.garbetix.returnaddress");
                    // Setting the package limits delivery to receivers in this app for the
                    // address-return action.
                    intent.setPackage(getPackageName());
                    intent.putExtra("city", mDatas.get(position).getCity_name());
                    intent.putExtra("longitude", mDatas.get(position).getLon());
                    intent.putExtra("name", mDatas.get(position).getName());
                    // The id is sent as a String here, while the editor intent above gets it in
                    // its original type.
                    intent.putExtra("id", mDatas.get(position).getId() + "");
                    intent.putExtra("latitude", mDatas.get(position).getLat());
                    intent.putExtra("phone", mDatas.get(position).getMobile());
                    intent.putExtra("address", mDatas.get(position).getAddress());
                    intent.putExtra("detail_address", mDatas.get(position).getDetail_address());
                    sendBroadcast(intent);
                    // The screen closes right after the broadcast, so the receiving screen gets
                    // control back with the chosen address.
                    finish();
                }
            } else if (action == 1) {
                WLog.i("删除位置");
                Map<String, String> map = new HashMap<>();
                // The delete request carries only the entry's id, turned into a String; the list
                // refreshes once onSuccesss reports code 1.
                map.put("id", mDatas.get(position).getId() + "");
                mPresenter.delAddress(map);
            }
        });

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
    public void onAddressSuccess(BaseArrayBean<CommonlyBean> bean) {
        // The list is cleared before the code is checked, so on any code other than 1 it ends up
        // empty. The notify call at the end runs in every branch.
        mDatas.clear();
        if (bean.getErrorCode() == 1) {
            mDatas.addAll(bean.getResult());
        } else if (bean.getErrorCode() == -1) {
            ToastUtils.showShort(bean.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        } else {
            ToastUtils.showShort(bean.getErrorMsg());
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccesss(BaseObjectBean<NullBean> bean) {
        // The server message is shown for every result. Code 1 then reloads the list, -1 ends the
        // session, and other codes do nothing more.
        ToastUtils.showShort(bean.getErrorMsg());
        if (bean.getErrorCode() == 1) {
            mPresenter.getAddressData();
        } else if (bean.getErrorCode() == -1) {
            ToastUtils.showShort(bean.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.add_to_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The list is fetched on every start, including the return from the editor. This needs
        // mPresenter to have been created and attached already by initView.
        mPresenter.getAddressData();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add_to_btn) {
            // Type 0 with no address fields opens the editor for a new entry.
            EventUtil.open(this, "com.garbetix.mylib.view.AddCommonlyAddressActivity",
                    new Intent().putExtra("type", 0));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
