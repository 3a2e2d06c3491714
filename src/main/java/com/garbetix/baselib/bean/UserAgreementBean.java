package com.garbetix.baselib.bean;

/**
 * Holds the user agreement as an HTML string, which is null until set.
 */
public class UserAgreementBean {

    private String user_agreement;

    public String getUser_agreement() {
        return user_agreement;
    }
}
