/*
 * A LitePal model of the logged-in user: extending LitePalSupport gives it the library's save and
 * update calls, so a setter changes only the object in memory until one of those is run. Setters
 * exist only for fields edited on the device; id, token, ry_token, code and qrcode have getters
 * alone. With LitePal's update and updateAll, a field set to its Java default, 0 or null, is
 * skipped unless named in setToDefault, so setConfirm(0), setIdentity(0), setPartner(0) or
 * setGender(0) may not reach the table that way.
 */
package com.garbetix.baselib.bean;

import org.litepal.crud.LitePalSupport;

/**
 * The logged-in user, stored locally with LitePal (only the first row is read).
 * confirm: 0 unverified, 1 verified, 2 under review. identity: 0 not a merchant, 1 merchant.
 * partner: 0 not a partner. gender: 0 female. pay_password is an MD5 hex string.
 */
public class UserinfoBean extends LitePalSupport {

    /**
     * LitePal's id column; it has no setter, as the library assigns it.
     */
    private long id;
    /**
     * token and ry_token are only read back, never changed through this class.
     */
    private String token;
    private String ry_token;
    /**
     * Stored as given; setPay_password does no hashing of its own.
     */
    private String pay_password;
    /**
     * confirm, identity and partner are int codes, so 0 is a real value and not an unset marker.
     */
    private int confirm;
    private int identity;
    private int partner;
    private String code;
    private String qrcode;
    private String mobile;
    private String nickname;
    private String avatar;
    private int gender;
    private String username;
    /**
     * wx_open and ali_account are plain Strings that may be null when never set.
     */
    private String wx_open;
    private String ali_account;
    private String province;
    private String city;

    public long getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getRy_token() {
        return ry_token;
    }

    public String getPay_password() {
        return pay_password;
    }

    public void setPay_password(String pay_password) {
        this.pay_password = pay_password;
    }

    public int getConfirm() {
        return confirm;
    }

    public void setConfirm(int confirm) {
        this.confirm = confirm;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public int getPartner() {
        return partner;
    }

    public void setPartner(int partner) {
        this.partner = partner;
    }

    public String getCode() {
        return code;
    }

    public String getQrcode() {
        return qrcode;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getWx_open() {
        return wx_open;
    }

    public void setWx_open(String wx_open) {
        this.wx_open = wx_open;
    }

    public String getAli_account() {
        return ali_account;
    }

    public void setAli_account(String ali_account) {
        this.ali_account = ali_account;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
