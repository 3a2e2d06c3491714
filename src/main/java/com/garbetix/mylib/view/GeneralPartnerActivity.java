/*
 * Collects the name, phone, address and optional invite code for a partner application and submits
 * them. initView attaches GeneralPartnerPresenter and loads any stored partner data, which
 * onGenDataSuccess copies into the four fields. A click on the apply button checks the inputs and
 * sends them through getGeneral, whose answer comes back in onGeneralSuccess. A broadcast can
 * close the screen from elsewhere, and a -1 error code from either request logs the user out.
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

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.EventUtil;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.GeneralBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.mylib.R;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.presenter.GeneralPartnerPresenter;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class GeneralPartnerActivity extends BaseMvpActivity<GeneralPartnerPresenter>implements View.OnClickListener, MyContract.GeneralPartnerView {
    /**
     * These four fields are both filled from the server data and read back when the form is
     * submitted.
     */
    private EditText general_name, general_phone, general_address, general_activation;
    @Override
    public int getLayoutId() {
        return R.layout.activity_general_partner;
    }

    @Override
    public void initView() {
        initTitle("梦想合伙人",true);
        mPresenter = new GeneralPartnerPresenter();
        mPresenter.attachView(this);
        general_name = findViewById(R.id.general_name);
        general_phone = findViewById(R.id.general_phone);
        general_address = findViewById(R.id.general_address);
        general_activation = findViewById(R.id.general_activation);
        // This screen closes itself when the "com.garbetix.finish" broadcast arrives. The receiver
        // is registered here and must be unregistered in onDestroy, or the activity would leak.
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("com.garbetix.finish");
        registerReceiver(mReceiver,intentFilter);
        mPresenter.getGeneralData();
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
    protected void onDestroy() {
        super.onDestroy();
        if(mReceiver!=null){
            unregisterReceiver(mReceiver);
        }
    }
    /**
     * Only the "com.garbetix.finish" action closes the activity. Any other action that reaches
     * this receiver is ignored.
     */
    BroadcastReceiver mReceiver=new BroadcastReceiver() {
        @SuppressLint("SetTextI18n")
        @Override
        public void onReceive(Context context, Intent intent) {
            if(Objects.equals(intent.getAction(), "com.garbetix.finish")){
                GeneralPartnerActivity.this.finish();
            }
        }
    };
    @Override
    public void onGeneralSuccess(BaseObjectBean<NullBean> accountNumBean) {
        // Code 1 moves on to the dream fund screen, opened by class name. Code -1 clears the login
        // flag, token and password flag in ConstantUtils, then logs out and closes the screen. Any
        // other code shows the server message as a long toast and keeps the form open for
        // correction.
        if(accountNumBean.getErrorCode()==1){
            EventUtil.open(GeneralPartnerActivity.this, "com.garbetix.mylib.view.DreamFundActivtiy");
        }else if(accountNumBean.getErrorCode()==-1){
            ToastUtils.showShort(accountNumBean.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        }else{
            ToastUtils.showLong(accountNumBean.getErrorMsg());
        }
    }

    @Override
    public void onGenDataSuccess(BaseObjectBean<GeneralBean> generalBean) {
        if(generalBean.getErrorCode()==1){
            general_name.setText(generalBean.getResult().getPartner().getName());
            general_phone.setText(generalBean.getResult().getPartner().getMobile());
            general_address.setText(generalBean.getResult().getPartner().getAddress());
            general_activation.setText(generalBean.getResult().getPartner().getInvite());
            // With no stored invite code, the activation field stays focusable so a code can be
            // entered. With a stored code, it becomes non-focusable only when invite_status is
            // "0"; any other status leaves it focusable.
            if(TextUtils.isEmpty(generalBean.getResult().getPartner().getInvite())){
                general_activation.setFocusable(true);
            }else {
                if(generalBean.getResult().getInvite_status().equals("0")){
                    general_activation.setFocusable(false);
                }else {
                    general_activation.setFocusable(true);
                }
            }
        }else if(generalBean.getErrorCode()==-1){
            ToastUtils.showShort(generalBean.getErrorMsg());
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.partner_apply_btn){
            String userName = general_name.getText().toString().trim();
            String phone = general_phone.getText().toString().trim();
            String address = general_address.getText().toString().trim();
            String activation = general_activation.getText().toString().trim();
            // Checks run in order and stop at the first failure: empty name, empty phone, phone
            // rejected by ConstantUtils.isMobileNO, then empty address. Each failure shows its own
            // toast and sends nothing.
            if (TextUtils.isEmpty(userName)) {
                ToastUtils.showShort("请输入姓名");
                return;
            }
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showShort("请输入手机号");
                return;
            }
            if(!ConstantUtils.isMobileNO(phone)){
                ToastUtils.showShort("手机号码不正确");
                return;
            }
            if (TextUtils.isEmpty(address)) {
                ToastUtils.showShort("请输入地址");
                return;
            }
            Map<String, String> map=new HashMap<>();
            map.put("name",userName);
            map.put("mobile",phone);
            map.put("address",address);
            // The "invite" key is added only when a code was typed, so an empty field leaves it
            // out of the request instead of sending an empty value.
            if(!TextUtils.isEmpty(activation)){
                map.put("invite",activation);
            }
            mPresenter.getGeneral(map);
        }
    }
}
