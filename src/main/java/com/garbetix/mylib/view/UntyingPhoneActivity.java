/*
 * Two-step phone verification screen, used either to change the bound phone number (type 0) or to
 * reset the payment password (type 1). The stored number is pre-filled and locked, and the user
 * requests a code and submits it. For type 0, a successful check of the old number sets
 * isVerification, clears and unlocks the field, and the next submit sends the new number to
 * changeMobile. For type 1, a successful check opens the pay-password screen. The presenter
 * replies through onSuccess, onVerificSuccess and onPhoneSuccess. Whenever a reply has error code
 * -1, the global login state is cleared and the screen closes.
 */
package com.garbetix.mylib.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.coorchice.library.SuperTextView;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.CountdownTimer;
import com.garbetix.baselib.EventUtil;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.bean.UserinfoBean;
import com.garbetix.mylib.R;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.presenter.UntyingPhonePresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

/**
 * 类的功能描述：修改手机号  忘记密码
 */
public class UntyingPhoneActivity extends BaseMvpActivity<UntyingPhonePresenter> implements MyContract.UntyingPhoneView, View.OnClickListener {
    private EditText user_phone,user_phone_code;
    private SuperTextView getcode_btn,mobile_phone_btn,tips_text;
    private CountdownTimer mCountdownTimer;
    /**
     * False while the current number is still being confirmed. It becomes true only after a type 0
     * check succeeds in onPhoneSuccess. From then on it sends submits to changeMobile and code
     * requests to the changemobile event.
     */
    private boolean isVerification = false;

    private int mType = 0;  //  0：修改手机号  1：忘记/重置支付密码


    @Override
    public int getLayoutId() {
        return R.layout.activity_untying_phone;
    }

    @Override
    public void initView() {
        // A missing "type" extra defaults to 0, the change-phone flow. Values other than 0 and 1
        // skip the setup below and leave the phone field editable.
        mType = getIntent().getIntExtra("type",0);

        initTitle(mType==0?"更换手机号":"忘记支付密码",true);

        mPresenter = new UntyingPhonePresenter();
        mPresenter.attachView(this);

        tips_text = findViewById(R.id.tips_text);
        mobile_phone_btn = findViewById(R.id.mobile_phone_btn);
        user_phone = findViewById(R.id.user_phone);
        user_phone_code = findViewById(R.id.user_phone_code);
        getcode_btn = findViewById(R.id.getcode_btn);

        // Both known types start the same way: the first stored user's mobile is shown in a field
        // that cannot take focus. The user therefore confirms the number on record and does not
        // type one.
        if (mType==1){
            List<UserinfoBean> all = LitePal.findAll(UserinfoBean.class);
            if (all.size()>0){
                user_phone.setText(all.get(0).getMobile());
            }
            tips_text.setText("验证本人身份");
            mobile_phone_btn.setText("下一步");
            user_phone.setCursorVisible(false);
            user_phone.setFocusable(false);
            user_phone.setFocusableInTouchMode(false);
        }else {
            if (mType==0){
                List<UserinfoBean> all = LitePal.findAll(UserinfoBean.class);
                if (all.size()>0){
                    user_phone.setText(all.get(0).getMobile());
                }
                tips_text.setText("验证本人身份");
                mobile_phone_btn.setText("下一步");
                user_phone.setCursorVisible(false);
                user_phone.setFocusable(false);
                user_phone.setFocusableInTouchMode(false);
            }
        }



        // Runs for 60 000 ms and ticks every 1000 ms, so 60 one-second steps. It is bound to the
        // get-code button.
        mCountdownTimer = new CountdownTimer(60 * 1000, 1000, getcode_btn);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Checks run in this order: empty phone, phone format, then empty code. The first one that
        // fails shows its toast and nothing is sent.
        if (R.id.mobile_phone_btn == id) {
            String phone = user_phone.getText().toString().trim();
            String tempCode = user_phone_code.getText().toString().trim();

            if (TextUtils.isEmpty(phone)){
                ToastUtils.showShort("请输入手机号");
                return;
            }

            if (!ConstantUtils.isMobileNO(phone)){
                ToastUtils.showShort("请输入正确的手机号");
                return;
            }

            if (TextUtils.isEmpty(tempCode)){
                ToastUtils.showShort("请输入手机验证码");
                return;
            }

            // Payment-password reset checks the number with the paypassword event and never
            // reaches changeMobile, whatever isVerification holds.
            if (mType==1){
                Map<String, String> map = new HashMap<>();
                map.put("mobile",phone);
                map.put("captcha",tempCode);
                map.put("event","paypassword");
                mPresenter.checkPhone(map);
                return;
            }
            // In type 0, the first submit checks the old number with the verify event. Only after
            // that check succeeds does a submit change the number, and that request carries no
            // event key.
            if (isVerification){
                Map<String, String> map = new HashMap<>();
                map.put("mobile",phone);
                map.put("captcha",tempCode);
                mPresenter.changeMobile(map);
            }else {
                Map<String, String> map = new HashMap<>();
                map.put("mobile",phone);
                map.put("captcha",tempCode);
                map.put("event","verify");
                //检查手机是否可用
                mPresenter.checkPhone(map);
            }

        } else if (R.id.getcode_btn == id) {
            String phone = user_phone.getText().toString().trim();

            if (!ConstantUtils.isMobileNO(phone)){
                ToastUtils.showShort("手机号码不正确");
                return;
            }

            // The countdown starts before the request goes out. Error paths in the response
            // handlers cancel it, so the button is freed again if the request fails.
            user_phone.setClickable(false);
            mCountdownTimer.start();

            // The event sent with the code request follows the current step: paypassword for a
            // reset, verify for the old number, and changemobile once the old number has been
            // confirmed.
            if (mType==1){  ///忘记密码
                mPresenter.getVerificationCode(phone,"paypassword");
            }else {
                if (isVerification){
                    mPresenter.getVerificationCode(phone,"changemobile");
                }else {
                    //获取验证码
                    mPresenter.getVerificationCode(phone,"verify");
                }
            }

        }
    }

    @Override
    public void onSuccess(BaseObjectBean<NullBean> bean) {
        ToastUtils.showShort(bean.getErrorMsg());
        // Code 1 ends the screen. Only in the second step of a phone change is the new number
        // written into the first stored user row, so the number saved locally matches the one just
        // submitted.
        if (bean.getErrorCode() == 1) {
            if (isVerification&&mType==0){
                List<UserinfoBean> all = LitePal.findAll(UserinfoBean.class);
                if (all.size()>0){
                    all.get(0).setMobile(user_phone.getText().toString().trim());
                    all.get(0).save();
                }
            }
            finish();
        } else if (bean.getErrorCode() == -1) {
            // Code -1 is treated as an expired token: the login flag, token and password flag are
            // reset, logout runs, and the screen closes.
            ToastUtils.showShort(bean.getErrorMsg());
            ConstantUtils.isLogin = false;     //token失效
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        }
    }

    @Override
    public void onVerificSuccess(BaseObjectBean<NullBean> bean) {
        ToastUtils.showShort(bean.getErrorMsg());
        // Code -1 also stops the countdown before logging out. Any other code except 1 stops it,
        // so the user can ask for a new code straight away. A reply of 1 lets the countdown keep
        // running.
        if (bean.getErrorCode() == -1) {
            ConstantUtils.isLogin = false;     //token失效
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            mCountdownTimer.cancel();
            mCountdownTimer.onFinish();
            logout();
            finish();
        } else if (bean.getErrorCode() != 1) {
            //取消定时器
            mCountdownTimer.cancel();
            mCountdownTimer.onFinish();
        }
    }

    @Override
    public void onPhoneSuccess(BaseObjectBean<NullBean> bean) {

        // Type 0 replies drive the switch from confirming the old number to entering a new one.
        // Other types go to the pay-password branch below.
        if (mType==0){
            ToastUtils.showShort(bean.getErrorMsg());
            if (bean.getErrorCode() == 1) {
                // Move to step two: new prompt and button text, both fields emptied, the phone
                // field made editable and focused, and the countdown reset so a code for the new
                // number can be requested at once.
                isVerification = true;
                tips_text.setText("请输入新手机号码");
                mobile_phone_btn.setText("更换");

                user_phone.setText("");
                user_phone_code.setText("");

                user_phone.setCursorVisible(true);
                user_phone.setFocusable(true);
                user_phone.setFocusableInTouchMode(true);
                user_phone.requestFocus();
                //取消定时器
                mCountdownTimer.cancel();
                mCountdownTimer.onFinish();
            } else {
                if (bean.getErrorCode() == -1) {
                    ToastUtils.showShort(bean.getErrorMsg());
                    ConstantUtils.isLogin = false;     //token失效
                    ConstantUtils.userToken = "";
                    ConstantUtils.isPassWord = false;
                    logout();
                    finish();
                }
            }

        }else {
            // For a reset, code 1 opens PayPassWordActivity with type "2" and closes this screen;
            // code -1 logs out. Other codes only show the message.
            ToastUtils.showShort(bean.getErrorMsg());
            if (bean.getErrorCode() == 1) {
                EventUtil.open(this,"com.garbetix.mylib.view.PayPassWordActivity",new Intent().putExtra("type","2"));
                finish();
            }else if (bean.getErrorCode() == -1) {
                ToastUtils.showShort(bean.getErrorMsg());
                ConstantUtils.isLogin = false;     //token失效
                ConstantUtils.userToken = "";
                ConstantUtils.isPassWord = false;
                logout();
                finish();
            }
        }



    }

    @Override
    public void onError(Throwable e) {
        // A failed request shows a generic network toast and resets the countdown, whatever step
        // the screen is in.
        ToastUtils.showShort("网络异常，请稍后重试");
        //取消定时器
        mCountdownTimer.cancel();
        mCountdownTimer.onFinish();
    }

    @Override
    public void showLoading() {
        showProgressBar("正在加载，请稍后……");
    }

    @Override
    public void hideLoading() {
        hideProgressBar();
    }
}
