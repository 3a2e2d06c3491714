/*
 * Holds the account balance reply: balance amounts, an identity number, and the flags and texts
 * that decide whether the withdrawal, refund and penalty notes are shown, with plain getters and
 * setters and no logic.
 */
package com.garbetix.baselib.bean;

/*账户余额信息返回实体类*/
public class AccountBean {

    /**
     * Both amounts are kept as strings exactly as received, so callers must parse them before
     * doing any arithmetic.
     */
    private String money;
    private String withdraw_money;
    /*身份判断*/
    private int identity;
    /*提现状态模块是否显示*/
    private String withdraw_status;
    /*是否显示退款说明*/
    private String refund_status;
    /*违规扣款说明*/
    private String break_price;
    /*是否显示违规扣款说明*/
    private int break_status;
    /*退款说明标题*/
    private String refund_title;
    /*退款说明内容*/
    private String refund_content;
    /*退款提现错误提示文字*/
    private String refund_word;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * An unset identity reads as 0, the int default, while unset string fields read as null.
     */
    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public String getBreak_price() {
        return break_price;
    }

    public void setBreak_price(String break_price) {
        this.break_price = break_price;
    }

    /**
     * break_status is an int whereas withdraw_status and refund_status are strings, so a caller
     * tests one as a number and the others by string comparison.
     */
    public int getBreak_status() {
        return break_status;
    }

    public void setBreak_status(int break_status) {
        this.break_status = break_status;
    }

    public String getRefund_title() {
        return refund_title;
    }

    public void setRefund_title(String refund_title) {
        this.refund_title = refund_title;
    }

    public String getRefund_content() {
        return refund_content;
    }

    public void setRefund_content(String refund_content) {
        this.refund_content = refund_content;
    }

    public String getRefund_status() {
        return refund_status;
    }

    public void setRefund_status(String refund_status) {
        this.refund_status = refund_status;
    }

    public String getRefund_word() {
        return refund_word;
    }

    public void setRefund_word(String refund_word) {
        this.refund_word = refund_word;
    }

    public String getWithdraw_status() {
        return withdraw_status;
    }

    public void setWithdraw_status(String withdraw_status) {
        this.withdraw_status = withdraw_status;
    }

    public String getWithdraw_money() {
        return withdraw_money;
    }

    public void setWithdraw_money(String withdraw_money) {
        this.withdraw_money = withdraw_money;
    }
}
