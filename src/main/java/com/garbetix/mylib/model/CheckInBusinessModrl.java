/*
 * Fetches the check-in business data for the current user through the token-signed API client. The
 * class name is spelled Modrl but implements MyContract.CheckInBusinessModel, so code that creates
 * it must use this spelling.
 */
package com.garbetix.mylib.model;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.CheckInBusinessBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.mylib.cuntract.MyContract;

import io.reactivex.Flowable;

/**
 * 商业种子
 */
public class CheckInBusinessModrl implements MyContract.CheckInBusinessModel {
    @Override
    public Flowable<BaseObjectBean<CheckInBusinessBean>> getCheckInBusiness() {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getCheckInBusiness();
    }
}
