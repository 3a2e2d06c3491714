/*
 * Loads category-hall data through the no-argument getApi. Unlike the token-passing models,
 * neither call hands ConstantUtils.userToken over. Each returned Flowable is given back
 * unsubscribed, so the caller chooses threads and handles errors.
 */
package com.garbetix.homelib.model;

import com.garbetix.baselib.bean.BaseArrayBean;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.CategoryHallBean;
import com.garbetix.baselib.bean.RightDataBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.homelib.cuntract.HomeContract;

import io.reactivex.Flowable;

import java.util.Map;

public class CategoryHallModel implements HomeContract.CategoryHallModel {

    @Override
    public Flowable<BaseArrayBean<RightDataBean>> getRightMenuData(String id) {
        // Same API call as DemandHallModel.getRightMenuData, so both screens get identical
        // right-menu data for a given id.
        return RetrofitClient.getInstance().getApi().getRightMenuData(id);
    }

    @Override
    public Flowable<BaseObjectBean<CategoryHallBean>> getTypeSecondData(Map<String, String> map) {
        return RetrofitClient.getInstance().getApi().getTypeSecondData(map);
    }
}
