/*
 * Drives the sign-up screen: it collects a phone number, SMS code and a password typed twice, and
 * hands them to a RegisterPresenter that reports back through the view callbacks. initView must
 * run first, because it creates and attaches the presenter, looks up every widget, wires click and
 * text listeners to this activity, and opens the consent dialog. onClick routes each tap by view
 * id, and onSuccess, onVerificSuccess and onError turn presenter results into toasts, a finish or
 * a logout. The consent checkbox is shared between the dialog and the final submit check.
 */
package com.garbetix.loginlib.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.CountdownTimer;
import com.garbetix.baselib.EventUtil;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.bean.RegisterBean;
import com.garbetix.baselib.log.WLog;
import com.garbetix.loginlib.R;
import com.garbetix.loginlib.cuntract.LoginContract;
import com.garbetix.loginlib.presenter.RegisterPresenter;

/**
 * 注册
 */
public class RegisterActivity extends BaseMvpActivity<RegisterPresenter> implements LoginContract.RegisterView, View.OnClickListener {

    private EditText registerPhoneEdit;//注册手机号
    private SuperTextView emptyRegisterFrame;//清空
    private EditText registerPhoneCodeEdit;//注册验证码
    private EditText registerPasswordEdit;//注册密码
    private EditText registerConfirmPasswordEdit;//注册确认密码
    private SuperTextView registerPasswordBtn;//注册密码
    private SuperTextView registerConfirmPasswordBtn;//确认密码
    private CheckBox cb_reg;
    /**
     * Visibility flags for the two password fields; each starts false (masked) and is flipped on
     * every tap of its eye button.
     */
    private boolean isShowPassword = false;
    private boolean isShowConfirmPassword = false;
    /**
     * Built in initView around getPhoneCode, so it must exist before the code button can be
     * tapped.
     */
    private CountdownTimer mCountdownTimer;
    private SuperTextView userAgreement;
    private SuperTextView getPhoneCode, user_portrait;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        initTitle("注册", true);
        //代理对象
        mPresenter = new RegisterPresenter();
        // The presenter is created and attached here, before any listener that calls mPresenter is
        // set, so a tap can't reach a null presenter.
        mPresenter.attachView(this);

        //获取注册手机号
        registerPhoneEdit = findViewById(R.id.register_phone_edit);
        //清空手机号
        emptyRegisterFrame = findViewById(R.id.empty_register_frame);
        //获取验证码
        registerPhoneCodeEdit = findViewById(R.id.register_phone_code_edit);
        //获取密码
        registerPasswordEdit = findViewById(R.id.register_password_edit);
        registerConfirmPasswordEdit = findViewById(R.id.register_confirm_password_edit);
        //控制密码可见
        registerPasswordBtn = findViewById(R.id.register_password_btn);
        registerConfirmPasswordBtn = findViewById(R.id.register_confirm_password_btn);
        cb_reg = findViewById(R.id.cb_reg);
        userAgreement = findViewById(R.id.user_agreement);
        user_portrait = findViewById(R.id.reg_user_privacy);
        getPhoneCode = findViewById(R.id.get_phone_code);

        //隐私策略按钮监听器
        user_portrait.setOnClickListener(this);
        //清空手机号
        emptyRegisterFrame.setOnClickListener(this);
        //控制密码可见
        registerPasswordBtn.setOnClickListener(this);
        //控制密码可见
        registerConfirmPasswordBtn.setOnClickListener(this);
        //获取验证码按钮监听器
        getPhoneCode.setOnClickListener(this);
        //定义频率控制工具类，60s后才能重新点击获取验证码
        mCountdownTimer = new CountdownTimer(60 * 1000, 1000, getPhoneCode);
        // Keeps the clear button visible only while the phone field holds text, e.g. typing "1"
        // shows it and deleting that character hides it again.
        registerPhoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //清空手机号
                if (editable.length() > 0) {
                    emptyRegisterFrame.setVisibility(View.VISIBLE);
                } else {
                    emptyRegisterFrame.setVisibility(View.GONE);
                }

            }
        });
        cb_reg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                cb_reg.isChecked();
            }
        });
        //用户协议
        userAgreement.setOnClickListener(this);
        // The consent dialog is built and shown on every call to initView, so it appears each time
        // this screen is set up.
        showUserPolicyDialog();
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
    public void onSuccess(BaseObjectBean<RegisterBean> baseObjectBean) {
        // Error code 1 means success and closes the screen; -1 is treated as an invalid session;
        // any other code just shows the server message and leaves the form as it is.
        if (baseObjectBean.getErrorCode() == 1) {
            //注册成功
            ToastUtils.showShort("注册成功");
            finish();
        } else if (baseObjectBean.getErrorCode() == -1) {
            ToastUtils.showShort(baseObjectBean.getErrorMsg());
            // Resets the shared login state before logout() and finish(), so other screens reading
            // ConstantUtils see a logged-out user.
            ConstantUtils.isLogin = false;
            ConstantUtils.userToken = "";
            ConstantUtils.isPassWord = false;
            logout();
            finish();
        } else {
            ToastUtils.showShort(baseObjectBean.getErrorMsg());
        }
    }


    /**
     * Only reports the SMS request result; the countdown started in onClick keeps running whatever
     * the message says.
     */
    @Override
    public void onVerificSuccess(BaseObjectBean<NullBean> baseObjectBean) {
        ToastUtils.showShort(baseObjectBean.getErrorMsg());
    }


    /**
     * Any network or parsing failure gets the same generic toast, and the form input is left in
     * place for a retry.
     */
    @Override
    public void onError(Throwable e) {
        ToastUtils.showShort("网络错误，请稍后重试");
    }


    @Override
    public void onClick(View view) {
        // One listener serves every clickable view, so each view must have a distinct id for its
        // branch here to be reached.
        int id = view.getId();
        if (id == R.id.empty_register_frame) {
            registerPhoneEdit.setText("");
        } else if (id == R.id.get_phone_code) {
            WLog.i("获取验证码");
            // The number is trimmed before validation, so " 13800000000 " is checked and sent
            // without its spaces; on a bad number nothing is disabled and no request goes out.
            String phone = registerPhoneEdit.getText().toString().trim();
            if (!ConstantUtils.isMobileNO(phone)) {
                ToastUtils.showShort("手机号码不正确");
                return;
            }
            //获取验证码按钮倒计时
            getPhoneCode.setClickable(false);
            // The button is disabled and the countdown is started before the request, so a second
            // tap can't send a second SMS while the first is in flight.
            mCountdownTimer.start();
            //开启计时间隔后端获取短信验证码
            mPresenter.getVerificationCode(phone, "register");
        } else if (id == R.id.register_password_btn) {
            //密码输入框弹出显示密码可见状态
            if (isShowPassword) {
                // Switching back to masked input; the selection call after it puts the cursor at
                // the end of the text again so typing continues where it left off.
                registerPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                registerPasswordEdit.setSelection(registerPasswordEdit.getText().toString().length());
                registerPasswordBtn.setDrawable(R.mipmap.biyan);
            } else {
                registerPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                registerPasswordEdit.setSelection(registerPasswordEdit.getText().toString().length());
                registerPasswordBtn.setDrawable(R.mipmap.zhengyan);
            }
            // The flag is flipped after the change, so it always matches what the field currently
            // shows: true means visible with the zhengyan icon.
            isShowPassword = !isShowPassword;
        } else if (id == R.id.register_confirm_password_btn) {
            //确认密码输入框弹出显示密码可见状态
            if (isShowConfirmPassword) {
                registerConfirmPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                registerConfirmPasswordEdit.setSelection(registerConfirmPasswordEdit.getText().toString().length());
                registerConfirmPasswordBtn.setDrawable(R.mipmap.biyan);
            } else {
                registerConfirmPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                registerConfirmPasswordEdit.setSelection(registerConfirmPasswordEdit.getText().toString().length());
                registerConfirmPasswordBtn.setDrawable(R.mipmap.zhengyan);
            }
            // Same toggle as the main password field, kept in its own flag so the two fields can
            // be shown or hidden separately.
            isShowConfirmPassword = !isShowConfirmPassword;
        } else if (id == R.id.register_register_btn) {
            // 注册
            WLog.i("注册按钮");
            // All four inputs are trimmed, so leading and trailing spaces are not part of the
            // password that gets sent.
            String phoneNumber = registerPhoneEdit.getText().toString().trim();
            String phoneCode = registerPhoneCodeEdit.getText().toString().trim();
            String passwordEdit = registerPasswordEdit.getText().toString().trim();
            String confirmPasswordEdit = registerConfirmPasswordEdit.getText().toString().trim();
            // Checks run in order: phone, code, length, match, consent. The first failure shows a
            // toast and stops, and nothing is sent.
            if (!ConstantUtils.isMobileNO(phoneNumber)) {
                ToastUtils.showShort("手机号码不正确");
                return;
            }
            if (TextUtils.isEmpty(phoneCode)) {
                ToastUtils.showShort("验证码不能为空");
                return;
            }
            // The length is measured after trimming, e.g. " 12345 " counts as 5 characters and is
            // rejected.
            if (passwordEdit.length() < 6) {
                ToastUtils.showShort("密码不能低于6位");
                return;
            }
            // The comparison is exact and case-sensitive, on the trimmed values, so "Abc123" and
            // "abc123" do not match.
            if (!passwordEdit.equals(confirmPasswordEdit)) {
                ToastUtils.showShort("两次密码输入不一致");
                return;
            }
            if (!cb_reg.isChecked()) {
                ToastUtils.showShort("请先阅读并同意用户协议和隐私政策");
                return;
            }
            //开启提交注册
            mPresenter.register(phoneNumber, phoneCode, passwordEdit);
        } else if (id == R.id.user_agreement) {
            //弹出用户协议
            EventUtil.open(this, "com.garbetix.mylib.view.AgreementActivity", new Intent().putExtra("type", 0));
        } else if (id == R.id.reg_user_privacy) {
            //弹出隐私策略
            EventUtil.open(this, "com.garbetix.mylib.view.AgreementActivity", new Intent().putExtra("type", 2));
        }
    }

    /**
     * Builds a dialog that can't be cancelled, whose text holds two clickable links, and ticks
     * cb_reg only when the 同意 button is pressed.
     */
    private void showUserPolicyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.activity_reg_dialog, null);
        // The text view is taken from the inflated layout, not from the activity, so it belongs to
        // the dialog.
        TextView tv_title = view.findViewById(R.id.stvContent);
        //创建可点击的富文本字符串
        SpannableString spannableString = new SpannableString(getResources().getString(R.string.user_agreement));
        //设置用户协议携带点击事件
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                EventUtil.open(RegisterActivity.this, "com.garbetix.mylib.view.AgreementActivity", new Intent().putExtra("type", 0));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // The underline is removed so the link looks like plain styled text, while the
                // span still catches taps.
                ds.setUnderlineText(false);
            }
        }, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //让超链接变为可点击状态
        tv_title.setMovementMethod(LinkMovementMethod.getInstance());
        // The second span covers the whole privacy string and opens the same activity with type 2.
        SpannableString spannableString2 = new SpannableString(getResources().getString(R.string.user_privacy));
        spannableString2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                EventUtil.open(RegisterActivity.this, "com.garbetix.mylib.view.AgreementActivity", new Intent().putExtra("type", 2));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, 0, spannableString2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // setText then append keeps the spans that append adds, so the two links sit inline
        // between the plain sentences; LinkMovementMethod, set above, is what makes them respond
        // to taps.
        tv_title.setText("感谢您信任并使用美美上门！我们依据最新的监管要求修订了");
        tv_title.append(spannableString);
        tv_title.append("和");
        tv_title.append(spannableString2);
        tv_title.append("。请您点击同意之前仔细阅读并充分理解相关条款，完善后的内容更加有利于帮助您理解我们收集，使用，存储和分享您必要个人信息的情形。未经您的同意，我们不会从第三方处获取，共享或向其提供您的信息。我们将不断完善技术和安全管理，保护您的个人信息，美美上门将一如既往坚守使命，让家人更美好！");
        //添加对话框视图
        builder.setView(view);
        // With cancel turned off, back presses and outside taps don't close the dialog, so one of
        // its two buttons has to be chosen.
        builder.setCancelable(false);
        //同意按钮
        builder.setNegativeButton("同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Agreeing ticks the checkbox, which is the same check the submit branch requires
                // before it calls register.
                cb_reg.setChecked(true);
                dialogInterface.dismiss();
            }

        });
        //不同意按钮
        builder.setPositiveButton("不同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Declining only closes the dialog; the checkbox stays as it was, so the user can
                // still tick it by hand before submitting.
                dialogInterface.dismiss();
            }
        });
        // show() creates and shows the dialog in one call; no reference is kept, so it is
        // dismissed only through its buttons.
        builder.show();
    }
}
