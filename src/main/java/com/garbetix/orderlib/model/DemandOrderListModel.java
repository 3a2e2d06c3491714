/*
 * Backs the demand order list by passing the list parameters or the needs id straight to the API
 * object, which is fetched anew with ConstantUtils.userToken on each call.
 */
package com.garbetix.orderlib.model;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.DemandOrderBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.orderlib.cuntract.OrderContract;

import io.reactivex.Flowable;

import java.util.Map;

public class DemandOrderListModel implements OrderContract.DemandOrderListModel {

    @Override
    public Flowable<BaseObjectBean<DemandOrderBean>> getNeedsList(Map<String, String> params) {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken)
                .getNeedsList(params);
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> getNeedsCancel(String needs_id) {
        // Nothing is subscribed here: the API's Flowable is handed back as is.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken)
                .getNeedsCancel(needs_id);
    }


}
