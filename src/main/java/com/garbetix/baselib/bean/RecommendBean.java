/*
 * Read-only holder whose money amount stays a String, with no setter or constructor.
 */
package com.garbetix.baselib.bean;

/**
 * Promotion commission total.
 */
public class RecommendBean {

    private String money;

    public String getMoney() {
        return money;
    }
}
