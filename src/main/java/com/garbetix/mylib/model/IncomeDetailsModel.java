/*
 * Reads two kinds of income logs through the token-signed API client. Each call is driven by a map
 * from the caller, and both return the same bean type.
 */
package com.garbetix.mylib.model;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.MoneyBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.mylib.cuntract.MyContract;

import io.reactivex.Flowable;

import java.util.Map;

/**
 * 收益权明细
 */
public class IncomeDetailsModel implements MyContract.IncomeDetailsModel {
    @Override
    public Flowable<BaseObjectBean<MoneyBean>> getMoneyLog(Map<String, String> map) {
        // getMoneyLog and getRecommend both return MoneyBean, so a caller can handle either reply
        // with the same code.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getMoneyLog(map);
    }

    @Override
    public Flowable<BaseObjectBean<MoneyBean>> getRecommend(Map<String, String> map) {
        // Only the endpoint differs from getMoneyLog; the map is forwarded unchanged.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getRecommend(map);
    }
}
