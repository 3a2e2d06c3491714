/*
 * Changes the phone number bound to the account. checkPhone and getVerificationCode are sent
 * without a user token, while changeMobile is signed with the session token.
 */
package com.garbetix.mylib.model;

import com.garbetix.baselib.ConstantUtils;
import com.garbetix.baselib.bean.BaseObjectBean;
import com.garbetix.baselib.bean.NullBean;
import com.garbetix.baselib.network.RetrofitClient;
import com.garbetix.mylib.cuntract.MyContract;

import io.reactivex.Flowable;

import java.util.Map;

/**
 * 解绑手机号
 */
public class UntyingPhoneModel implements MyContract.UntyingPhoneModel {
    @Override
    public Flowable<BaseObjectBean<NullBean>> changeMobile(Map<String, String> map) {
        // The change is signed with the session token, and the new number and any code come from
        // the caller's map.
        return RetrofitClient.getInstance().getApi(ConstantUtils.userToken).changeMobile(map);
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> checkPhone(Map<String, String> map) {
        // Uses the token-free API, so a number can be checked before a session exists.
        return RetrofitClient.getInstance().getApi().checkPhone(map);
    }

    @Override
    public Flowable<BaseObjectBean<NullBean>> getVerificationCode(String phone, String type) {
        // The phone and type strings are forwarded as given, and this model does not check the
        // phone format.
        return RetrofitClient.getInstance().getApi().getVerificationCode(phone,type);
    }
}
