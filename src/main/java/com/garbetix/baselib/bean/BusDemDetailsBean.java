/*
 * Plain data holder: compete carries one bid's order, payment, contact, content and status fields,
 * and need_server lists service strings. There are only getters, with no setters or constructor,
 * so values can only come in through reflection. Renaming a field therefore changes which key
 * fills it.
 */
package com.garbetix.baselib.bean;

import java.util.List;

/**
 * Details of a need I bid on, as a merchant.
 */
public class BusDemDetailsBean {

    private CompeteBean compete;
    /**
     * Stays null when the key is absent, so check it before iterating.
     */
    private List<String> need_server;

    public CompeteBean getCompete() {
        return compete;
    }

    public List<String> getNeed_server() {
        return need_server;
    }

    /**
     * Static nesting lets reflection create this class without an outer instance.
     */
    public static class CompeteBean {

        private String mobile;
        /**
         * pay_timestamp is a long, unlike the string times, so it can go into arithmetic directly.
         * It is 0 when missing.
         */
        private long pay_timestamp;
        private String out_trade_no;
        private String images;
        private String name;
        /**
         * Money values are kept as text as sent, so callers must parse them before arithmetic.
         */
        private String pay_money;
        private String address;
        private String pay;
        private String servertime;
        private String nickname;
        /**
         * project_status, status and cancel_status are separate strings whose codes are not
         * interpreted here.
         */
        private String project_status;
        private String status;
        private String withdrawprice;
        private String describe;
        private String comment;
        private String cancel_status;

        public String getMobile() {
            return mobile;
        }

        public long getPay_timestamp() {
            return pay_timestamp;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public String getImages() {
            return images;
        }

        public String getName() {
            return name;
        }

        public String getPay_money() {
            return pay_money;
        }

        public String getAddress() {
            return address;
        }

        public String getPay() {
            return pay;
        }

        public String getServertime() {
            return servertime;
        }

        public String getNickname() {
            return nickname;
        }

        public String getProject_status() {
            return project_status;
        }

        public String getStatus() {
            return status;
        }

        public String getWithdrawprice() {
            return withdrawprice;
        }

        public String getDescribe() {
            return describe;
        }

        public String getComment() {
            return comment;
        }

        public String getCancel_status() {
            return cancel_status;
        }
    }
}
