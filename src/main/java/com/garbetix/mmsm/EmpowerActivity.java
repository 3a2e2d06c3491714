/*
 * Binds a WeChat account to the logged-in user. Tapping the button starts authorization through
 * ShareSDK's Wechat platform. On success the openid from the platform's exported data is sent to
 * the server as "wx_open", and the reply decides whether the stored profile is updated, the
 * session is ended or only a message is shown. WeChat errors and cancellations just show a toast.
 */
package com.garbetix.mmsm;

import android.annotation.SuppressLint;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.base.BaseActivity;
import com.garbetix.baselib.bean.UserinfoBean;
import com.garbetix.baselib.bean.WechatBean;
import com.garbetix.baselib.log.WLog;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.baselib.network.RxScheduler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

public class EmpowerActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void initView() {
        initTitle("绑定微信",true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_empower;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.empower_wx_btn:
                // setActivity and the listener must be in place before showUser(null) starts the
                // authorization below.
                Platform plat = ShareSDK.getPlatform(Wechat.NAME);
                ShareSDK.setActivity(this);
                plat.setPlatformActionListener(new PlatformActionListener() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        WLog.i(platform.getDb().exportData());
                        // exportData returns the platform's stored account data as JSON, which
                        // Gson maps onto WechatBean to read the openid.
                        WechatBean wechatBean = new Gson().fromJson(platform.getDb().exportData(), WechatBean.class);
                        Map<String, String> map = new HashMap<>();
                        map.put("wx_open",wechatBean.getOpenid());
                        // Posted through runOnUiThread because the progress dialog is a view, and
                        // the callback is not assumed to arrive on the main thread.
                        runOnUiThread(()->showProgressBar("修改中，请稍后"));
                        RetrofitClient.getInstance().getApi(ConstantUtils.userToken).bindingWX(map).compose(RxScheduler.Flo_io_main())
                                .subscribe(bean -> {
                                    hideProgressBar();
                                    if (bean.getErrorCode()==1) {
                                        // Only the first stored profile row changes: it gets the
                                        // new openid, its username is cleared, and it is saved.
                                        // With no stored rows nothing is written.
                                        List<UserinfoBean> all = LitePal.findAll(UserinfoBean.class);
                                        if (all.size()>0){
                                            all.get(0).setWx_open(wechatBean.getOpenid());
                                            all.get(0).setUsername("");
                                            all.get(0).save();
                                        }
                                        finish();
                                    } else if (bean.getErrorCode()==-1){
                                        ToastUtils.showShort(bean.getErrorMsg());
                                        ConstantUtils.isLogin = false;
                                        ConstantUtils.userToken = "";
                                        ConstantUtils.isPassWord = false;
                                        logout();
                                        finish();
                                    }
                                    // Shows the server message for every code except -1, success
                                    // included; -1 already showed it above, so it appears once
                                    // either way.
                                    if (bean.getErrorCode()!=-1) ToastUtils.showShort(bean.getErrorMsg());


                                },throwable ->{
                                    hideProgressBar();
                                    ToastUtils.showShort("绑定失败");
                                });
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        runOnUiThread(()->ToastUtils.showShort("授权失败"));
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {

                        WLog.i("取消"+platform.toString());
                        runOnUiThread(()->ToastUtils.showShort("已取消授权，授权失败"));
                    }
                });
                plat.showUser(null);
                break;
        }
    }
}
