package com.garbetix.baselib.bean;

/**
 * Rong IM profile of a chat partner. user_id is a String because it goes into an Intent
 * extra read with getStringExtra.
 */
public class RongBean {

    private String ry_id;
    private String nickname;
    private String avatar;
    private String user_id;

    public String getRy_id() {
        return ry_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUser_id() {
        return user_id;
    }
}
