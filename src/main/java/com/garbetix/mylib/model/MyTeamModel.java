/*
 * Fetches the user's team data through the token-signed API client. The call takes no input, so
 * the session token alone decides whose team is returned.
 */
package com.garbetix.mylib.model;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.MyTeamBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.mylib.cuntract.MyContract;

import io.reactivex.Flowable;

/**
 * 我的团队人数
 */
public class MyTeamModel implements MyContract.MyTeamModel {
    @Override
    public Flowable<BaseObjectBean<MyTeamBean>> getMyTeam() {
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).getMyTeam();
    }
}
