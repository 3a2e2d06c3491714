/*
 * Serves the demand hall's three requests. The two menu calls use the no-argument getApi, while
 * the demand list passes ConstantUtils.userToken.
 */
package com.garbetix.homelib.model;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.BaseArrayBean;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.DemandHallBean;
import com.garbetix.baselib.bean.LeftDataBean;
import com.garbetix.baselib.bean.RightDataBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.homelib.cuntract.HomeContract;

import io.reactivex.Flowable;

import java.util.Map;

public class DemandHallModel implements HomeContract.DemandHallModel {

    @Override
    public Flowable<BaseArrayBean<LeftDataBean>> getLeftMenuData() {
        return RetrofitClient.getInstance().getApi().getLeftMenuData();
    }

    @Override
    public Flowable<BaseArrayBean<RightDataBean>> getRightMenuData(String id) {
        // The id is forwarded untouched, so an empty or null id reaches the API call as given.
        return RetrofitClient.getInstance().getApi().getRightMenuData(id);
    }

    @Override
    public Flowable<BaseObjectBean<DemandHallBean>> getDemandData(Map<String, String> map) {
        // The only call in this class that hands the user token to getApi.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getDemandData(map);
    }
}
