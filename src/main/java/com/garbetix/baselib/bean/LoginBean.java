package com.garbetix.baselib.bean;

/**
 * Result of login and userinfo: {"userinfo":{...}}.
 */
public class LoginBean {

    private UserinfoBean userinfo;

    public UserinfoBean getUserinfo() {
        return userinfo;
    }
}
