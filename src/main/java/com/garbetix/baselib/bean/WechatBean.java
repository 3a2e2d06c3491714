package com.garbetix.baselib.bean;

/**
 * The ShareSDK WeChat account data; only openid is read.
 */
public class WechatBean {

    private String openid;

    public String getOpenid() {
        return openid;
    }
}
