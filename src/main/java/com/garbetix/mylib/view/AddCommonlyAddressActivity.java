/*
 * Adds a new saved address or edits an existing one. A "type" extra of 0 means add; any other
 * value pre-fills the form from extras and later sends the record id. The location is picked on
 * UpdateLocatoinActivity and comes back as a broadcast with the action
 * "com.garbetix.selectaddress". The receiver for it is registered in initView and unregistered in
 * onDestroy, and it fills the address text, city and coordinates. Submitting checks the fields,
 * builds a string map for the presenter, and handles the reply in onAddSuccess.
 */
package com.garbetix.mylib.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.coorchice.library.SuperTextView;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.EventUtil;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.log.WLog;
import com.garbetix.mylib.R;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.presenter.AddCommonlyAddressPresenter;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * @describe:
 * <p> ${新增收货地址} </p>
 */

public class AddCommonlyAddressActivity extends BaseMvpActivity<AddCommonlyAddressPresenter> implements View.OnClickListener, MyContract.AddCommonlyAddressView {

    private SuperTextView selectAddress;
    private EditText userTakeoverName;
    private EditText userTakeoverPhone;
    private EditText commonlyAddress;
    private SuperTextView addCommonlyAddress;

    /**
     * A value of -1.0 marks that no location has been chosen yet; the submit check depends on it.
     */
    private double longitude = -1.0;
    private double latitude = -1.0;

    //0:新增收货地址 ，1：已有该地址,进行修改
    private int mType = 0;
    /**
     * The city name sent with the address, taken from the edit extras or from the location
     * broadcast.
     */
    private String mCity = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_commonly_address;
    }

    @Override
    public void initView() {
        mPresenter = new AddCommonlyAddressPresenter();
        mPresenter.attachView(this);
        mType = getIntent().getIntExtra("type", 0);

        selectAddress = findViewById(R.id.select_address);
        userTakeoverName = findViewById(R.id.user_takeover_name);
        userTakeoverPhone = findViewById(R.id.user_takeover_phone);
        commonlyAddress = findViewById(R.id.commonly_address);
        addCommonlyAddress = findViewById(R.id.add_commonly_address);

        if (mType != 0) {
            selectAddress.setText(getIntent().getStringExtra("address"));
            userTakeoverName.setText(getIntent().getStringExtra("name"));
            userTakeoverPhone.setText(getIntent().getStringExtra("phone"));
            commonlyAddress.setText(getIntent().getStringExtra("detail_address"));
            // In edit mode the "lon" and "lat" extras must be numeric strings; parseDouble throws
            // on null or on non-numeric text.
            longitude = Double.parseDouble(getIntent().getStringExtra("lon"));
            latitude = Double.parseDouble(getIntent().getStringExtra("lat"));
            mCity = getIntent().getStringExtra("city");

            addCommonlyAddress.setText("修改地址");
        }
        initTitle("常用地址", true);
        //注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.garbetix.selectaddress");
        // Registering here pairs with the unregister in onDestroy, so the receiver lives as long
        // as this activity.
        registerReceiver(mReceiver, filter);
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
    public void onAddSuccess(BaseObjectBean<NullBean> bean) {
        ToastUtils.showShort(bean.getErrorMsg());
        // Error code 1 closes the form after the server message; -1 also clears the login state
        // and logs out.
        if (bean.getErrorCode() == 1) {
            //添加收货地址成功的操作
            finish();
        } else if (bean.getErrorCode() == -1) {
            ToastUtils.showShort(bean.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;//修改支付密码状态
            logout();
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.add_commonly_address) {
            //新增收获地址按钮
            WLog.i("新增收获地址");
            String name = userTakeoverName.getText().toString().trim();
            String phone = userTakeoverPhone.getText().toString().trim();
            String detailAddress = commonlyAddress.getText().toString().trim();

            if (TextUtils.isEmpty(name)) {
                ToastUtils.showShort("收货人姓名不能为空");
                return;
            }
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showShort("收货人手机号不能为空");
                return;
            }

            if (TextUtils.isEmpty(detailAddress)) {
                ToastUtils.showShort("详细地址不能为空");
                return;
            }

            // Rejects only while both coordinates are negative. The initial (-1.0, -1.0) fails
            // here, while a broadcast location such as latitude 30.5, longitude 120.1 passes.
            if (longitude < 0 && latitude < 0) {
                ToastUtils.showShort("地址不能为空");
                return;
            }

            Map<String, String> map = new HashMap<>();
            map.put("name", name);
            map.put("mobile", phone);
            map.put("address", selectAddress.getText().toString().trim());
            // Concatenating with "" gives Java's default double text, for example 120.1 becomes
            // "120.1".
            map.put("lon", longitude + "");
            map.put("lat", latitude + "");
            map.put("city", mCity);
            map.put("detail_address", detailAddress);
            if (mType != 0) {
                // The edited record's id comes from the "id" extra, defaulting to 0 if the extra
                // is missing.
                map.put("id", getIntent().getIntExtra("id", 0) + "");
            }
            mPresenter.addAddress(map);

        } else if (id == R.id.select_address) {
            //选择地址按钮
            EventUtil.open(this, UpdateLocatoinActivity.class.getName());
        }
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Objects.equals(intent.getAction(), "com.garbetix.selectaddress")) {
                // String concatenation turns any missing province, city or area extra into the
                // text "null" in the label.
                selectAddress.setText(intent.getStringExtra("province") + intent.getStringExtra("city") + intent.getStringExtra("area"));
                commonlyAddress.setText(intent.getStringExtra("address"));
                mCity = intent.getStringExtra("city");
                // Missing coordinate extras default to 0, which is not negative and so passes the
                // submit check.
                latitude = intent.getDoubleExtra("latitude", 0);
                longitude = intent.getDoubleExtra("longitude", 0);
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is created with the activity, so this check always passes once initView has
        // registered it.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }
}
