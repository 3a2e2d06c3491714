/*
 * Supplies the home screen's top data, bottom data, menu and update check. Each call goes through
 * the no-argument getApi and passes its map or agentId straight through.
 */
package com.garbetix.homelib.model;

import com.garbetix.baselib.bean.BaseArrayBean;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.HomeBottomBran;
import com.garbetix.baselib.bean.HomeTopBean;
import com.garbetix.baselib.bean.LeftDataBean;
import com.garbetix.baselib.bean.UpdataAppBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.homelib.cuntract.HomeContract;

import io.reactivex.Flowable;

import java.util.Map;

public class HomeModel implements HomeContract.HomeModel {

    @Override
    public Flowable<BaseObjectBean<HomeTopBean>> getHomeTopData(Map<String, String> map) {
        return RetrofitClient.getInstance().getApi().getHomeTopData(map);
    }

    @Override
    public Flowable<BaseArrayBean<LeftDataBean>> getMenuData() {
        // Reuses getLeftMenuData, the same call DemandHallModel.getLeftMenuData makes, so the home
        // menu and the demand hall left menu come from one API method.
        return RetrofitClient.getInstance().getApi().getLeftMenuData();
    }

    @Override
    public Flowable<BaseObjectBean<HomeBottomBran>> getHomeBottomData(Map<String, String> map) {
        return RetrofitClient.getInstance().getApi().getHomeBottomData(map);
    }

    @Override
    public Flowable<BaseObjectBean<UpdataAppBean>> updateApp(String agentId) {
        // Emits the wrapped BaseObjectBean<UpdataAppBean>, while HomeView.onUpdateApp takes the
        // bare bean, so unwrapping happens outside this class.
        return RetrofitClient.getInstance().getApi().updateApp(agentId);
    }

}
