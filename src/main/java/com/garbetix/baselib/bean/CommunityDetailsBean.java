package com.garbetix.baselib.bean;

/**
 * A coin-mall goods item. golden is a String because it is shown with setText; detail_content
 * is HTML.
 */
public class CommunityDetailsBean {

    private String image;
    private String name;
    private int exchange;
    private String golden;
    private String detail_content;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public int getExchange() {
        return exchange;
    }

    public String getGolden() {
        return golden;
    }

    public String getDetail_content() {
        return detail_content;
    }
}
