/*
 * Lets the user bind, or replace, a payout account for one of two services chosen by the "type"
 * extra: 0 for WeChat and any other value for Alipay. initView reads the "number" and "name"
 * extras to decide whether to show the bound account with a change button or the input form.
 * isBinding tracks which mode is active and steers binding_btn. Changing an account first requires
 * typing the bound name exactly, which switches to the input form. A submit keeps the entered
 * account and name in fields and sends them through the presenter; onDataSuccess writes them into
 * the first cached UserinfoBean when the server reports code 1.
 */
package com.garbetix.mylib.view;

import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.coorchice.library.SuperTextView;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseMvpActivity;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.bean.UserinfoBean;
import com.garbetix.mylib.R;
import com.garbetix.mylib.cuntract.MyContract;
import com.garbetix.mylib.presenter.BindingPresenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

public class BindingActivity extends BaseMvpActivity<BindingPresenter> implements MyContract.BindingView, View.OnClickListener {

    private SuperTextView userName;
    private SuperTextView userAccount;
    private SuperTextView bindingBtn;
    private LinearLayout showLayout;
    private LinearLayout inputLayout;
    private EditText accountInputEdit;
    private EditText accountRealName;
    /**
     * Account kind from the "type" extra, where 0 is WeChat and anything else is Alipay; it
     * decides the title, hint, request and which cached field is updated.
     */
    private int mType = 0;
    /**
     * True while the bound account is shown, in which case binding_btn opens the name check; false
     * means binding_btn submits the form.
     */
    private boolean isBinding = false;
    /**
     * Last submitted account for either service, kept together with realName so onDataSuccess can
     * save both after the server accepts.
     */
    private String WXNumber;
    private String realName;

    @Override
    public int getLayoutId() {
        return R.layout.activity_binding;
    }

    @Override
    public void initView() {
        mType = getIntent().getIntExtra("type", 0);
        mPresenter = new BindingPresenter();
        mPresenter.attachView(this);
        userName = findViewById(R.id.user_name);
        userAccount = findViewById(R.id.user_account);
        bindingBtn = findViewById(R.id.binding_btn);
        showLayout = findViewById(R.id.show_layout);
        inputLayout = findViewById(R.id.input_layout);
        accountRealName = findViewById(R.id.account_real_name);
        accountInputEdit = findViewById(R.id.account_input_edit);
        if (mType == 0) {
            initTitle("绑定微信", true);
            accountInputEdit.setHint("请输入微信账号");
            // An empty or missing "number" extra means no account is bound, so only the input form
            // is shown.
            if (TextUtils.isEmpty(getIntent().getStringExtra("number"))) {
                //未绑定
                isBinding = false;
                showLayout.setVisibility(View.GONE);
                inputLayout.setVisibility(View.VISIBLE);
            } else {
                //已绑定
                isBinding = true;
                String name1 = getIntent().getStringExtra("name");
                showLayout.setVisibility(View.VISIBLE);
                inputLayout.setVisibility(View.GONE);
                bindingBtn.setText("更换账号");
                // Name and account go through ConstantUtils.getStrings with modes 0 and 1 before
                // they are displayed.
                userName.setText("姓名:" + ConstantUtils.getStrings(0,name1));
                userAccount.setText("微信账号:" + ConstantUtils.getStrings(1,getIntent().getStringExtra("number")));

            }
        } else {
            initTitle("绑定支付宝", true);
            accountInputEdit.setHint("请输入支付宝账号");
            if (TextUtils.isEmpty(getIntent().getStringExtra("number"))) {
                isBinding = false;
                showLayout.setVisibility(View.GONE);
                inputLayout.setVisibility(View.VISIBLE);
            } else {
                isBinding = true;
                String name1 = getIntent().getStringExtra("name");
                showLayout.setVisibility(View.VISIBLE);
                inputLayout.setVisibility(View.GONE);
                bindingBtn.setText("更换账号");
                userName.setText("姓名:" + ConstantUtils.getStrings(0,name1));
                userAccount.setText("支付宝账号:" + ConstantUtils.getStrings(1,getIntent().getStringExtra("number")));

            }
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
    public void onError(Throwable e) {
        ToastUtils.showShort("绑定失败，请稍后重试");
    }

    /**
     * The server message is always shown. Code 1 copies the submitted account into wx_open or
     * ali_account, chosen by mType, and the name into username on the first cached UserinfoBean,
     * then closes. Code -1 clears the global login state and logs out. Any other code keeps the
     * screen open for another try.
     */
    @Override
    public void onDataSuccess(BaseObjectBean<NullBean> bean) {
        ToastUtils.showShort(bean.getErrorMsg());
        if (bean.getErrorCode() == 1) {
            List<UserinfoBean> userinfoBeans = LitePal.findAll(UserinfoBean.class);
            // With no cached row, the save is skipped but the screen still closes.
            if (userinfoBeans.size() > 0) {
                if (mType == 0) {
                    userinfoBeans.get(0).setWx_open(WXNumber);
                } else {
                    userinfoBeans.get(0).setAli_account(WXNumber);
                }
                userinfoBeans.get(0).setUsername(realName);
                userinfoBeans.get(0).save();
            }
            finish();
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
    public void onClick(View view) {
        if (view.getId() == R.id.binding_btn) {
            if (isBinding) {
                //更换账号
                View view1 = LayoutInflater.from(this).inflate(R.layout.item_custom, null);
                EditText editText = view1.findViewById(R.id.account);
                editText.setHint("请输入验证姓名");
                BindingActivity activity = this;
                new AlertDialog.Builder(this)
                        .setTitle("验证信息")
                        .setView(view1)
                        .setPositiveButton("确定", (dialogInterface, i) -> {
                            // The typed name is trimmed and compared with String.equals against
                            // the "name" extra, so case must match and a missing extra never
                            // matches.
                            if (editText.getText().toString().trim().equals(getIntent().getStringExtra("name"))) {
                                // On a match the screen switches to input mode and clears
                                // isBinding, so the next button tap submits a new account instead
                                // of reopening this dialog.
                                activity.showLayout.setVisibility(View.GONE);
                                activity.inputLayout.setVisibility(View.VISIBLE);
                                activity.bindingBtn.setText("绑定");
                                activity.isBinding = false;
                            } else {
                                ToastUtils.showLong("验证失败");
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            } else {
                if (mType == 0) {
                    //绑定微信
                    String WXNumBer = accountInputEdit.getText().toString().trim();
                    String WXrealName = accountRealName.getText().toString().trim();
                    // The account is checked before the name, so when both are empty only the
                    // account prompt appears.
                    if (TextUtils.isEmpty(WXNumBer)) {
                        ToastUtils.showShort("输入微信账号");
                    } else if (TextUtils.isEmpty(WXrealName)) {
                        ToastUtils.showShort("输入真实姓名");
                    } else {
                        // Stored only after validation, because onDataSuccess reads these fields
                        // when the reply comes back.
                        WXNumber = WXNumBer;
                        realName = WXrealName;
                        Map<String,String> params = new HashMap<>();
                        params.put("name",WXrealName);
                        params.put("wx_open",WXNumBer);
                        mPresenter.bindingWX(params);
                    }

                } else {
                    //绑定支付宝
                    String ZFBNumber = accountInputEdit.getText().toString().trim();
                    String ZFBrealName = accountRealName.getText().toString().trim();
                    if (TextUtils.isEmpty(ZFBNumber)) {
                        ToastUtils.showShort("输入支付宝账号");
                    } else if (TextUtils.isEmpty(ZFBrealName)) {
                        ToastUtils.showShort("输入真实姓名");
                    } else {
                        // The Alipay account also goes into WXNumber; onDataSuccess picks the
                        // target field by mType.
                        WXNumber = ZFBNumber;
                        realName = ZFBrealName;
                        Map<String,String> params = new HashMap<>();
                        params.put("ali_account",ZFBNumber);
                        params.put("name",ZFBrealName);
                        mPresenter.BindingAli(params);
                    }
                }
            }
        }
    }
}
