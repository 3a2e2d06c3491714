/*
 * Runs the purchase calls, each with ConstantUtils.userToken passed to getApi: create an order,
 * fetch its payment info, and report payment success. Every map goes to the API unchanged, and
 * nothing here subscribes.
 */
package com.garbetix.homelib.model;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.CreateSkillOrderBean;
import com.garbetix.baselib.bean.PayInfoBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.homelib.cuntract.HomeContract;

import io.reactivex.Flowable;

import java.util.Map;

public class PurchaseModel implements HomeContract.PurchaseModel {

    @Override
    public Flowable<BaseObjectBean<CreateSkillOrderBean>> getCreateSkillOrder(Map<String, String> map) {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getCreateSkillOrder(map);
    }

    //获取支付信息
    @Override
    public Flowable<BaseObjectBean<PayInfoBean>> getPaySkillOrder(Map<String, String> map) {
        // Returns the PayInfoBean wrapper that PurchaseView.onPaySuccess with a bean argument
        // receives.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getPaySkillOrder(map);
    }

    @Override
    public Flowable<BaseObjectBean<String>> paySuccess(Map<String, String> map) {
        // Calls the API method paySueecss. Its String payload has no matching PurchaseView
        // callback.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).paySueecss(map);
    }
}
