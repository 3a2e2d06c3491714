/*
 * Drives a screen that either recovers a forgotten password or changes the login password, chosen
 * by the integer intent extra "type" (0, the default, for recovery; any other value for change).
 * Click handling validates the phone, code and both password fields, then hands them to
 * ForgetPasswordPresenter; its replies come back through onSuccess, onVerificSuccess and onError.
 * A CountdownTimer bound to the get-code button is started when a code is requested. It is stopped
 * on success, on a failed reply or on a network error. mTypes is read in initView before any
 * reply, and onSuccess relies on it.
 */
package com.garbetix.loginlib.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.coorchice.library.SuperTextView;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.CountdownTimer;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.log.WLog;
import com.garbetix.loginlib.R;
import com.garbetix.loginlib.cuntract.LoginContract;
import com.garbetix.loginlib.presenter.ForgetPasswordPresenter;

/**
 * Both flags start false, so the first toggle press on either password field reveals its text.
 */
public class ForgetPasswordActivity extends BaseMvpActivity<ForgetPasswordPresenter> implements LoginContract.ForgetPasswordView, View.OnClickListener {
    private SuperTextView logoImage, forgetPasswordBtn, forgetPasswordEmptyBtn;
    private CountdownTimer mCountdownTimer;
    private EditText forgetPasswordPhoneEdit, forgetPasswordCode, forgetPasswordPasswordEdit, forgetPasswordConfirmPasswordEdit;
    private SuperTextView forgetPasswordGetcodeBtn, forgetPasswordPasswordBtn, forgetPasswordConfirmPasswordBtn;
    private boolean isShowPassword = false, isShowConfirmPassword = false;
    /**
     * Mode copied from the intent extra; 0 means recovery, anything else means change.
     */
    private int mTypes;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void initView() {
        mTypes = getIntent().getIntExtra("type", 0);
        // The same mode test picks both the title and the submit button label, so the two always
        // match.
        initTitle(mTypes == 0 ? "找回密码" : "更改登陆密码", true);
        forgetPasswordBtn = findViewById(R.id.forget_password_btn);
        logoImage = findViewById(R.id.logo_image);
        forgetPasswordBtn.setText(mTypes == 0 ? "找回密码" : "更改登陆密码");
        // Reads the extra again instead of mTypes, with the same result; the logo is hidden only
        // in change mode (value 1).
        if (getIntent().getIntExtra("type", 0) == 1) {
            logoImage.setVisibility(View.GONE);
        }
        // The presenter must be attached before any click can reach it, because the click handlers
        // call mPresenter directly.
        mPresenter = new ForgetPasswordPresenter();
        mPresenter.attachView(this);
        forgetPasswordPhoneEdit = findViewById(R.id.forget_password_phone_edit);
        forgetPasswordEmptyBtn = findViewById(R.id.forget_password_empty_btn);
        forgetPasswordCode = findViewById(R.id.forget_password_code);
        forgetPasswordGetcodeBtn = findViewById(R.id.forget_password_getcode_btn);
        forgetPasswordPasswordEdit = findViewById(R.id.forget_password_password_edit);
        forgetPasswordConfirmPasswordEdit = findViewById(R.id.forget_password_confirm_password_edit);
        forgetPasswordPasswordBtn = findViewById(R.id.forget_password_password_btn);
        forgetPasswordConfirmPasswordBtn = findViewById(R.id.forget_password_confirm_password_btn);
        // Created once per screen and bound to the get-code button; it is reused for every code
        // request.
        mCountdownTimer = new CountdownTimer(60000, 1000, forgetPasswordGetcodeBtn);
        forgetPasswordEmptyBtn.setOnClickListener(this);
        forgetPasswordGetcodeBtn.setOnClickListener(this);
        forgetPasswordPasswordBtn.setOnClickListener(this);
        forgetPasswordConfirmPasswordBtn.setOnClickListener(this);
        // Shows the clear button only while the phone field holds text. Typing one digit makes it
        // visible, and clearing the field hides it again.
        forgetPasswordPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    forgetPasswordEmptyBtn.setVisibility(View.VISIBLE);
                } else {
                    forgetPasswordEmptyBtn.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onSuccess(BaseObjectBean<NullBean> bean) {
        // Error code 1 means success, -1 forces a logout, and any other code is a failure shown
        // with the server message.
        if (bean.getErrorCode() == 1) {
            // Recover-password mode runs the full countdown teardown here; change-password mode
            // only stops the ticks before finishing.
            if (mTypes == 0) {
                ToastUtils.showShort(bean.getErrorMsg());
                // Calling onFinish right after cancel runs the timer's finish handling at once
                // instead of waiting out the countdown.
                mCountdownTimer.cancel();
                mCountdownTimer.onFinish();
            } else {
                ToastUtils.showShort("更改成功");
                mCountdownTimer.cancel();
            }
            finish();
        } else if(bean.getErrorCode()==-1){
            ToastUtils.showShort(bean.getErrorMsg());
            ConstantUtils.isLogin=false;
            ConstantUtils.userToken="";
            ConstantUtils.isPassWord=false;
            logout();
            this.finish();
        }else {
            ToastUtils.showShort(bean.getErrorMsg());
            // On a failed reply the countdown is ended early so the user can request a new code
            // without waiting.
            mCountdownTimer.cancel();
            mCountdownTimer.onFinish();
        }
    }

    @Override
    public void onVerificSuccess(BaseObjectBean<NullBean> bean) {
        // A code-request reply only shows the server message; the countdown keeps running whatever
        // the outcome.
        ToastUtils.showShort(bean.getErrorMsg());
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
        // A network failure also ends the countdown at once, so the get-code button can be used
        // again straight away.
        mCountdownTimer.cancel();
        mCountdownTimer.onFinish();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.forget_password_btn) {
            /**找回密码按钮*/
            WLog.i("找回密码按钮");
            String phone = forgetPasswordPhoneEdit.getText().toString().trim();
            String code = forgetPasswordCode.getText().toString().trim();
            String password = forgetPasswordPasswordEdit.getText().toString().trim();
            String confirmPassword = forgetPasswordConfirmPasswordEdit.getText().toString().trim();
            // Checks run in order and only the first failure is shown. For example, a valid phone
            // and code with password "12345" stops at the length check, because 5 < 6. Both
            // passwords are trimmed before they are compared.
            if (!ConstantUtils.isMobileNO(phone)) {
                ToastUtils.showShort("手机号码不正确");
            } else if (TextUtils.isEmpty(code)) {
                ToastUtils.showShort("验证码不能为空");
            } else if (password.length() < 6) {
                ToastUtils.showShort("密码不能低于6位");
            } else if (!password.equals(confirmPassword)) {
                ToastUtils.showShort("两次密码输入不一致");
            } else {
                mPresenter.forgetpassword(phone, code, password);
            }
        } else if (i == R.id.forget_password_empty_btn) {
            // Clearing the text fires afterTextChanged with length 0, which hides this clear
            // button.
            forgetPasswordPhoneEdit.setText("");
        } else if (i == R.id.forget_password_getcode_btn) {
            /**获取验证码*/
            WLog.i("获取验证码按钮");
            String phone = forgetPasswordPhoneEdit.getText().toString().trim();
            if (!ConstantUtils.isMobileNO(phone)) {
                ToastUtils.showShort("手机号码不正确");
            } else {
                // The button is made unclickable before the timer starts and the request is sent,
                // so repeated taps cannot send several code requests.
                forgetPasswordGetcodeBtn.setClickable(false);
                mCountdownTimer.start();
                // Uses the same phone validation as submit, and sends the fixed purpose string
                // "resetpwd" whatever the screen's mode.
                mPresenter.getVerificationCode(phone, "resetpwd");
            }
        } else if (i == R.id.forget_password_password_btn) {
            /**密码显示*/
            if (isShowPassword) {
                forgetPasswordPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                // Swapping the transformation method moves the cursor to the start, so it is put
                // back at the end of the text.
                forgetPasswordPasswordEdit.setSelection(forgetPasswordPasswordEdit.getText().toString().length());
                forgetPasswordPasswordBtn.setDrawable(R.mipmap.biyan);
            } else {
                forgetPasswordPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                forgetPasswordPasswordEdit.setSelection(forgetPasswordPasswordEdit.getText().toString().length());
                forgetPasswordPasswordBtn.setDrawable(R.mipmap.zhengyan);
            }
            // The flag is flipped after the view is updated, so it always records whether the text
            // is currently shown.
            isShowPassword = !isShowPassword;
        } else if (i == R.id.forget_password_confirm_password_btn) {
            /**确认密码显示*/
            if (isShowConfirmPassword) {
                forgetPasswordConfirmPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                forgetPasswordConfirmPasswordEdit.setSelection(forgetPasswordConfirmPasswordEdit.getText().toString().length());
                forgetPasswordConfirmPasswordBtn.setDrawable(R.mipmap.biyan);
            } else {
                forgetPasswordConfirmPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                forgetPasswordConfirmPasswordEdit.setSelection(forgetPasswordConfirmPasswordEdit.getText().toString().length());
                forgetPasswordConfirmPasswordBtn.setDrawable(R.mipmap.zhengyan);
            }
            isShowConfirmPassword = !isShowConfirmPassword;
        }
    }
}
