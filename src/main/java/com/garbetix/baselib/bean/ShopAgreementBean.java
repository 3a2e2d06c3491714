/*
 * Holds the shop agreement text as a single string field.
 */
package com.garbetix.baselib.bean;

public class ShopAgreementBean {
    private String shop_agreement;

    public String getShop_agreement() {
        return shop_agreement;
    }

    public void setShop_agreement(String shop_agreement) {
        this.shop_agreement = shop_agreement;
    }
}
