/*
 * Submits an application map and requests payment information, each through its own token-signed
 * endpoint. The two methods share no state, so any data the payment step needs must be put into
 * its map by the caller.
 */
package com.garbetix.mylib.model;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.bean.PayInfoBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.mylib.cuntract.MyContract;

import io.reactivex.Flowable;

import java.util.Map;

/**
 * 梦想基金
 */
public class DreamFundModel implements MyContract.DreamFundModel {
    @Override
    public Flowable<BaseObjectBean<NullBean>> getGeneral(Map<String, String> map) {
        // getGeneral calls the same partnerApply endpoint as GeneralPartnerModel.getGeneral, so a
        // change to that endpoint affects both models.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).partnerApply(map);
    }

    @Override
    public Flowable<BaseObjectBean<PayInfoBean>> payPartner(Map<String, String> map) {
        // Unlike getGeneral, the reply here carries a PayInfoBean instead of a NullBean.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).payPartner(map);
    }
}
