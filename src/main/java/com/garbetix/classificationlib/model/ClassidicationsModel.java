/*
 * Fetches the left and right menu lists by delegating to the API obtained from the RetrofitClient
 * singleton, calling getApi() with no token argument, unlike the other models in this package.
 */
package com.garbetix.classificationlib.model;

import com.garbetix.baselib.bean.BaseArrayBean;
import com.garbetix.baselib.bean.LeftDataBean;
import com.garbetix.baselib.bean.RightDataBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.classificationlib.cuntract.ClassidicationContract;

import io.reactivex.Flowable;

public class ClassidicationsModel implements ClassidicationContract.ClassidicationsModel {

    @Override
    public Flowable<BaseArrayBean<LeftDataBean>> getLeftMenuData() {
        return RetrofitClient.getInstance().getApi().getLeftMenuData();
    }

    @Override
    public Flowable<BaseArrayBean<RightDataBean>> getRightMenuData(String parentId) {
        // parentId is forwarded as given, and nothing here checks it for null or empty.
        return RetrofitClient.getInstance().getApi().getRightMenuData(parentId);
    }
}
