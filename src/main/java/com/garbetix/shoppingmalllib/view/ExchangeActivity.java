/*
 * Collects a delivery address and confirms an exchange. initView stores the goods id and registers
 * mReceiver, and tapping either address view opens CommonlyAddressActivity. When the address
 * broadcast arrives, the receiver stores its id and swaps the add prompt for the filled address
 * card. The confirm click sends goods_id and address_id through ExchangePresenter, and the reply
 * arrives in onExchangeSuccess. onDestroy unregisters the receiver.
 */
package com.garbetix.shoppingmalllib.view;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.coorchice.library.SuperTextView;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.EventUtil;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.shoppingmalllib.R;
import com.garbetix.shoppingmalllib.cuntract.MallContract;
import com.garbetix.shoppingmalllib.presenter.ExchangePresenter;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Confirms an exchange: it needs a goods id from the launching intent and an address delivered by
 * the com.garbetix.returnaddress broadcast.
 */
public class ExchangeActivity extends BaseMvpActivity<ExchangePresenter> implements MallContract.ExchangeView, View.OnClickListener {

    /**
     * Filled only by mReceiver, from the broadcast's name, address and phone extras.
     */
    private SuperTextView my_address_consignee, my_address_address, my_address_phone;
    private LinearLayout my_address_view;
    /**
     * Read once in initView from the goods_id extra; it is null if the extra is absent.
     */
    private String goodsId;
    private SuperTextView add_dizhi;
    /**
     * Holds the id extra of the chosen address and is sent as address_id. It stays null until a
     * broadcast arrives, and until then confirmation is refused.
     */
    private String cityId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_exchange;
    }

    @Override
    public void initView() {
        mPresenter = new ExchangePresenter();
        mPresenter.attachView(this);
        initTitle("选择地址", true);
        goodsId = getIntent().getStringExtra("goods_id");
        my_address_consignee = findViewById(R.id.my_address_consignee);
        my_address_address = findViewById(R.id.my_address_address);
        my_address_phone = findViewById(R.id.my_address_phone);
        my_address_view = findViewById(R.id.my_address_view);
        add_dizhi = findViewById(R.id.add_dizhi);
        //注册广播接收者
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.garbetix.returnaddress");
        // On Android 13 and later, the overload with flags is used, and RECEIVER_NOT_EXPORTED
        // keeps broadcasts from other apps out; earlier versions lack that overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, filter);
        }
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
    public void onError(Throwable throwable) {

    }

    /**
     * The address line joins the address and detail_address extras with no separator; for example,
     * extras A and 12 give 收获地址：A12.
     */
    @SuppressLint("SetTextI18n")
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Objects.equals(intent.getAction(), "com.garbetix.returnaddress")) {
                cityId = intent.getStringExtra("id");
                my_address_address.setText("收获地址：" + intent.getStringExtra("address")+intent.getStringExtra("detail_address"));
                my_address_phone.setText(intent.getStringExtra("phone"));
                my_address_consignee.setText("收货人："+intent.getStringExtra("name"));
                // Once the add prompt is hidden and the address card shown, later taps land on
                // my_address_view, which opens the same address screen.
                add_dizhi.setVisibility(View.GONE);
                my_address_view.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onExchangeSuccess(BaseObjectBean<NullBean> bean) {
        // The server message is shown for every code, and for -1 it is shown a second time before
        // the login fields are cleared.
        ToastUtils.showShort(bean.getErrorMsg());
        if (bean.getErrorCode() == 1) {
            finish();
        }else if (bean.getErrorCode() == -1) {
            ToastUtils.showShort(bean.getErrorMsg());
            ConstantUtils.isLogin=false;
            ConstantUtils.userToken="";
            ConstantUtils.isPassWord=false;
            logout();
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.querenduihuan) {
            if (TextUtils.isEmpty(goodsId)) {
                ToastUtils.showShort("商品错误，请重新选择商品");
                return;
            }
            // Both checks use TextUtils.isEmpty, so null and empty strings are rejected alike, and
            // the goods check runs first.
            if (TextUtils.isEmpty(cityId)) {
                ToastUtils.showShort("请选择地址");
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("goods_id", goodsId);
            map.put("address_id", cityId);
            mPresenter.getExchange(map);
        } else if (v.getId() == R.id.add_dizhi) {//添加地址
            // Both address actions open the same screen by class name, with the extra type set to
            // 1.
            EventUtil.open(this,"com.garbetix.mylib.view.CommonlyAddressActivity",new Intent().putExtra("type",1));
        } else if (v.getId() == R.id.my_address_view) {//修改地址
            EventUtil.open(this,"com.garbetix.mylib.view.CommonlyAddressActivity",new Intent().putExtra("type",1));

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView; unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered.
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
    }
}
