/*
 * Fetches demand details by forwarding the request map to the API obtained with
 * ConstantUtils.userToken. The token is read on every call, so a changed value is used by the next
 * request.
 */
package com.garbetix.homelib.model;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.DemandDetailsBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.homelib.cuntract.HomeContract;

import io.reactivex.Flowable;

import java.util.Map;

public class DemandDetailsModel implements HomeContract.DemandDetailsModel {

    @Override
    public Flowable<BaseObjectBean<DemandDetailsBean>> getDemandDetailsBean(Map<String, String> map) {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getDemandDetails(map);
    }
}
