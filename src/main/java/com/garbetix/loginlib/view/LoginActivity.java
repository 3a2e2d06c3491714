/*
 * Runs the login screen: it checks the phone number and password, then passes them with the JPush
 * registration ID to LoginPresenter. A successful reply replaces every locally stored UserinfoBean
 * with the returned user. It then sets the global flags and token in ConstantUtils and closes the
 * screen. A -1 reply clears that global state and logs out. Other buttons open the register and
 * forgot-password screens by class name through EventUtil.
 */
package com.garbetix.loginlib.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;

import com.coorchice.library.SuperTextView;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.EventUtil;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.LoginBean;
import com.garbetix.baselib.bean.UserinfoBean;
import com.garbetix.baselib.log.WLog;
import com.garbetix.loginlib.R;
import com.garbetix.loginlib.cuntract.LoginContract;
import com.garbetix.loginlib.presenter.LoginPresenter;

import java.util.List;

import org.litepal.LitePal;

public class LoginActivity extends BaseMvpActivity<LoginPresenter> implements LoginContract.LoginView, View.OnClickListener {
    private SuperTextView emptyLoginFrame, showPasswordBtn;
    private EditText loginPhoneEdit, loginPasswordEdit;
    /**
     * Starts false, so the first press of the toggle reveals the password.
     */
    private boolean isShowPassword = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        initTitle("登录", true);
        mPresenter = new LoginPresenter();
        mPresenter.attachView(this);
        loginPhoneEdit = findViewById(R.id.login_phone_edit);
        emptyLoginFrame = findViewById(R.id.empty_login_frame);
        loginPasswordEdit = findViewById(R.id.login_password_edit);
        showPasswordBtn = findViewById(R.id.show_password_btn);
        emptyLoginFrame.setOnClickListener(this);
        showPasswordBtn.setOnClickListener(this);
        // Shows the clear button only while the phone field holds text.
        loginPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    emptyLoginFrame.setVisibility(View.VISIBLE);
                } else {
                    emptyLoginFrame.setVisibility(View.GONE);
                }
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
        // Prints the stack trace for debugging, then shows a generic network-error toast; no state
        // is changed.
        WLog.i("====>99999");
        e.printStackTrace();
        ToastUtils.showShort("网络错误，请稍后重试");
    }

    @Override

    public void onSuccess(BaseObjectBean<LoginBean> bean) {
        if (bean.getErrorCode() == 1) {
            // Every stored user row is deleted by id before the new one is saved at the end of
            // this branch, so only the latest login's record stays in the database.
            List<UserinfoBean> sList = LitePal.findAll(UserinfoBean.class);
            for (int i = 0; i <sList.size() ; i++) {
                LitePal.delete(UserinfoBean.class,sList.get(i).getId());
            }
            UserinfoBean userinfo = bean.getResult().getUserinfo();
            // connect is called only when the returned ry_token is non-empty.
            if (!TextUtils.isEmpty(bean.getResult().getUserinfo().getRy_token()))
                connect(bean.getResult().getUserinfo().getRy_token());
            // isPassWord is set to true when a pay password is present and to false otherwise.
            if (!TextUtils.isEmpty(bean.getResult().getUserinfo().getPay_password())) {
                ConstantUtils.isPassWord = true;
                WLog.i("有密码");
            } else {
                ConstantUtils.isPassWord = false;
                WLog.i("无密码");
            }
            userinfo.save();
            ConstantUtils.isLogin = true;
            // The token is stored globally only after the user row is saved and isLogin is set.
            ConstantUtils.userToken = bean.getResult().getUserinfo().getToken();
            hintKeyBoard();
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
        }
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.empty_login_frame) {
            loginPhoneEdit.setText("");
        } else if (i == R.id.show_password_btn) {
            if (isShowPassword) {
                loginPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                loginPasswordEdit.setSelection(loginPasswordEdit.getText().toString().length());
                showPasswordBtn.setDrawable(R.mipmap.biyan);
            } else {
                loginPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                loginPasswordEdit.setSelection(loginPasswordEdit.getText().toString().length());
                showPasswordBtn.setDrawable(R.mipmap.zhengyan);
            }
            isShowPassword = !isShowPassword;
        } else if (i == R.id.login_btn) {
            // The keyboard is hidden on every press, even when validation then fails.
            hintKeyBoard();
            /**登陆按钮*/
            String phone = loginPhoneEdit.getText().toString().trim();
            String password = loginPasswordEdit.getText().toString().trim();
            // Checks the phone first and then the password length after trimming. For example,
            // "abc12" is rejected because its length 5 is below 6.
            if (!ConstantUtils.isMobileNO(phone)) {
                ToastUtils.showLong("手机号码不正确");
            } else if (password.length() < 6) {
                ToastUtils.showLong("密码不正确");
            } else {
                // The device's push registration ID is read at submit time and sent with the
                // credentials.
                String registrationID = JPushInterface.getRegistrationID(this);
                mPresenter.login(phone, password, registrationID);
            }
        } else if (i == R.id.fast_login_btn) {
            /**快速注册按钮*/
            EventUtil.open(this, "com.garbetix.loginlib.view.RegisterActivity");
        } else if (i == R.id.forget_password_btn) {
            /**忘记密码*/
            EventUtil.open(this, "com.garbetix.loginlib.view.ForgetPasswordActivity");
        }
    }
}
