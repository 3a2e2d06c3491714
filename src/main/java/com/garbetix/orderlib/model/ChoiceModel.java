/*
 * Implements the choice screen's model by handing each argument, unchanged, to the API object
 * built from RetrofitClient with ConstantUtils.userToken.
 */
package com.garbetix.orderlib.model;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.NeedsInfoNochoseBean;
import com.garbetix.baselib.bean.PayInfoBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.orderlib.cuntract.OrderContract;

import io.reactivex.Flowable;

import java.util.Map;

public class ChoiceModel implements OrderContract.ChoiceModel {

    @Override
    public Flowable<BaseObjectBean<NeedsInfoNochoseBean>> getNeedsInfoNochose(String needs_id) {
        // The token is read on every call, so a changed token applies to the next request. The
        // Flowable is returned without subscribing, leaving scheduling and error handling to the
        // caller.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken)
                .getNeedsInfoNochose(needs_id);
    }

    @Override
    public Flowable<BaseObjectBean<PayInfoBean>> getChooseCompete(Map<String, String> params) {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken)
                .getChooseCompete(params);
    }
}
