/*
 * Submits a withdrawal request by passing the caller's field map to the token-signed API client
 * and returning the reply stream.
 */
package com.garbetix.mylib.model;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.mylib.cuntract.MyContract;

import io.reactivex.Flowable;

import java.util.Map;

/**
 * 提现
 */
public class CashWithdrawalModel implements MyContract.CashWithdrawalModel {
    @Override
    public Flowable<BaseObjectBean<NullBean>> getWithdraw(Map<String, String> map) {
        // All withdrawal fields come from the caller's map and are forwarded without change under
        // the current session token.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getWithdraw(map);
    }
}
