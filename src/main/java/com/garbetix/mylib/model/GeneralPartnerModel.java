/*
 * Submits a partner application and reads the general data record. Both calls use the session
 * token and keep no state between them.
 */
package com.garbetix.mylib.model;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.GeneralBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.mylib.cuntract.MyContract;

import io.reactivex.Flowable;

import java.util.Map;

public class GeneralPartnerModel implements MyContract.GeneralPartnerModel {
    @Override
    public Flowable<BaseObjectBean<NullBean>> getGeneral(Map<String, String> map) {
        // Uses the same partnerApply endpoint as DreamFundModel.getGeneral, with the caller's map
        // forwarded unchanged.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).partnerApply(map);
    }

    @Override
    public Flowable<BaseObjectBean<GeneralBean>> getGeneralData() {
        // Shares the getGeneralData endpoint with MyModel.getGeneralData; both return a
        // GeneralBean.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getGeneralData();
    }
}
