/*
 * Receives WeChat SDK callbacks for payment: the IWXAPI built in onCreate with the app id routes
 * each incoming intent, first in onCreate and again in onNewIntent, to onResp on this activity.
 * onResp shows a toast for pay responses, broadcasts success, and closes the activity after any
 * response.
 */
package com.garbetix.mmsm.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.ToastUtils;
import com.garbetix.baselib.log.WLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity  extends Activity implements IWXAPIEventHandler {


    /**
     * Created in onCreate; onNewIntent relies on it being set already.
     */
    private IWXAPI api;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(WXPayEntryActivity.this, ConstantUtils.wxAppId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest delivered intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        WLog.i(resp.errCode + "支付结果：" + resp.getType());
        // Only responses of type 5 get a toast or broadcast; the errCode branches below apply to
        // that type alone.
        if (resp.getType() == 5) {
            // Only success (0) sends the "com.garbetix.pay" broadcast. -2 means the user cancelled,
            // and any other code counts as failure.
            if (resp.errCode == 0) {
                ToastUtils.showLong("支付成功");
                Intent intent = new Intent();
                intent.setAction("com.garbetix.pay");
                sendBroadcast(intent);
            } else if (resp.errCode == -2){
                ToastUtils.showLong("已取消支付");
            } else {
                ToastUtils.showLong("支付失败");
            }
        }
        finish();
    }


}
