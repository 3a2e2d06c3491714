/*
 * Single-field holder whose image string locates the banner picture.
 */
package com.garbetix.baselib.bean;

/**
 * One banner picture.
 */
public class BannerBean {

    private String image;

    public String getImage() {
        return image;
    }
}
