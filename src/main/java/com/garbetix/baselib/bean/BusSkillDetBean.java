/*
 * Data holder for one sold skill order. It covers the buyer address, the order and payment, prices
 * with sale fields, quantity and statuses. There are only getters, so values arrive by reflection,
 * and a missing key leaves primitives at 0 and strings null.
 */
package com.garbetix.baselib.bean;

/**
 * Details of a skill order I sold, as a merchant. distance is in km; a negative value is not
 * shown.
 */
public class BusSkillDetBean {

    private String address_mobile;
    /**
     * pay_timestamp is a long for direct arithmetic, while servertime stays a string.
     */
    private long pay_timestamp;
    private String out_trade_no;
    private String image;
    private String name;
    /**
     * distance is a double here, but CategoryHallBean keeps distance as a string, so the two are
     * formatted differently.
     */
    private double distance;
    private String pay;
    /**
     * payprice, costprice and drawback_price are text and must be parsed before any sum.
     */
    private String payprice;
    private String address_name;
    private String address_address;
    private String address_detail_address;
    private String server_id;
    private String servertime;
    private String costprice;
    /**
     * num and sale default to 0 when absent, which looks the same as an explicit zero.
     */
    private int num;
    private String order_status;
    private int sale;
    /**
     * top_money and sale_money stay strings, so callers parse them before comparing them with a
     * price.
     */
    private String top_money;
    private String sale_money;
    private String status;
    private String describe;
    private String drawback_price;
    private String comment;

    public String getAddress_mobile() {
        return address_mobile;
    }

    public long getPay_timestamp() {
        return pay_timestamp;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public double getDistance() {
        return distance;
    }

    public String getPay() {
        return pay;
    }

    public String getPayprice() {
        return payprice;
    }

    public String getAddress_name() {
        return address_name;
    }

    public String getAddress_address() {
        return address_address;
    }

    public String getAddress_detail_address() {
        return address_detail_address;
    }

    public String getServer_id() {
        return server_id;
    }

    public String getServertime() {
        return servertime;
    }

    public String getCostprice() {
        return costprice;
    }

    public int getNum() {
        return num;
    }

    public String getOrder_status() {
        return order_status;
    }

    public int getSale() {
        return sale;
    }

    public String getTop_money() {
        return top_money;
    }

    public String getSale_money() {
        return sale_money;
    }

    public String getStatus() {
        return status;
    }

    public String getDescribe() {
        return describe;
    }

    public String getDrawback_price() {
        return drawback_price;
    }

    public String getComment() {
        return comment;
    }
}
