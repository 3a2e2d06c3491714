/*
 * Flat, read-only record of one bought skill order, carrying payment, refund, cancellation,
 * delivery address and service fields. Every field is a String except pay_timestamp, a long, and
 * num, an int, so amounts and times need parsing by the caller.
 */
package com.garbetix.baselib.bean;

/**
 * Details of a skill order I bought.
 */
public class SkillInfoBean {

    /**
     * order_status, status and cancel_status are three independent Strings; none is derived from
     * another here.
     */
    private String order_status;
    private String out_trade_no;
    private String status;
    private String describe;
    /**
     * A String like the other amounts, so compare or add it only after parsing.
     */
    private String drawback_price;
    private String cancel_status;
    private String pay;
    private String remind;
    /**
     * The only long here; SkillOrderBean.ListBean keeps its paytime as an int.
     */
    private long pay_timestamp;
    /**
     * The address_ fields form one delivery block: mobile, name, address and detail address.
     */
    private String address_mobile;
    private String image;
    private String name;
    private String top_money;
    private String sale_money;
    private String payprice;
    private String unit;
    private int num;
    private String address_name;
    private String address_address;
    private String address_detail_address;
    private String server_id;
    private String servertime;

    public String getOrder_status() {
        return order_status;
    }

    public String getOut_trade_no() {
        return out_trade_no;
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

    public String getCancel_status() {
        return cancel_status;
    }

    public String getPay() {
        return pay;
    }

    public String getRemind() {
        return remind;
    }

    public long getPay_timestamp() {
        return pay_timestamp;
    }

    public String getAddress_mobile() {
        return address_mobile;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getTop_money() {
        return top_money;
    }

    public String getSale_money() {
        return sale_money;
    }

    public String getPayprice() {
        return payprice;
    }

    public String getUnit() {
        return unit;
    }

    public int getNum() {
        return num;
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
}
