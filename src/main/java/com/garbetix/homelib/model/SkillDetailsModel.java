/*
 * Loads skill details and sends the follow request. Both calls pass their map unchanged to the API
 * got with ConstantUtils.userToken, which is read again on each call.
 */
package com.garbetix.homelib.model;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.bean.SkillDetBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.homelib.cuntract.HomeContract;

import io.reactivex.Flowable;

import java.util.Map;

public class SkillDetailsModel implements HomeContract.SkillDetailsModel {

    @Override
    public Flowable<BaseObjectBean<SkillDetBean>> getSkillDetData(Map<String, String> map) {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getSkillDetData(map);
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> attention(Map<String, String> map) {
        // The reply holds a NullBean, so the view's onAttSuccess learns only the wrapped result,
        // not any new follow state.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).attention(map);
    }
}
