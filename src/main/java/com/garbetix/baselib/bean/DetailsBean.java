/*
 * Holds one wallet transaction as read-only text fields: amount, status, memo, receiver, time and
 * two order numbers, filled by a parser and only read afterwards.
 */
package com.garbetix.baselib.bean;

/**
 * One wallet transaction. Every field is shown as text.
 */
public class DetailsBean {

    private String money;
    private String status;
    private String memo;
    private String receive;
    private String createtime;
    /**
     * trade_no and out_trade_no are separate order numbers kept side by side; this class does not
     * relate them.
     */
    private String trade_no;
    private String out_trade_no;

    public String getMoney() {
        return money;
    }

    public String getStatus() {
        return status;
    }

    public String getMemo() {
        return memo;
    }

    public String getReceive() {
        return receive;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }
}
