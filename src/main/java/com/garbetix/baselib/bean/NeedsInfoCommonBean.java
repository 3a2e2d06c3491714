/*
 * Holds a need that already has a chosen provider: the need's order data, the chosen bid, and a
 * flag for whether a bid exists. The bid is a single object, not a list. All fields are read-only
 * and filled by a parser; a missing object stays null and a missing int reads 0.
 */
package com.garbetix.baselib.bean;

/**
 * A need with its chosen provider's bid (a single object).
 */
public class NeedsInfoCommonBean {

    private NeedBean need;
    /**
     * May be null when no bid is sent, so callers should check it before reading fields.
     */
    private CompeteBean compete;
    /**
     * An int flag beside compete; it is the server's word on whether a bid exists, and nothing
     * here checks it against compete.
     */
    private int has_compete;

    public NeedBean getNeed() {
        return need;
    }

    public CompeteBean getCompete() {
        return compete;
    }

    public int getHas_compete() {
        return has_compete;
    }

    public static class NeedBean {

        private String out_trade_no;
        /**
         * Project and cancel status are text, so checks compare strings.
         */
        private String project_status;
        private String describe;
        private String comment;
        /**
         * An amount kept as text, with no format enforced here.
         */
        private String withdrawprice;
        private String cancel_status;
        /**
         * Unlike the other time-like fields, paytime is an int, so it reads 0 when absent.
         */
        private int paytime;
        private String remind;
        private String name;

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public String getProject_status() {
            return project_status;
        }

        public String getDescribe() {
            return describe;
        }

        public String getComment() {
            return comment;
        }

        public String getWithdrawprice() {
            return withdrawprice;
        }

        public String getCancel_status() {
            return cancel_status;
        }

        public int getPaytime() {
            return paytime;
        }

        public String getRemind() {
            return remind;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * The chosen bidder's contact, pitch and price, with their profile codes.
     */
    public static class CompeteBean {

        private String mobile;
        private String goodness;
        private String money;
        private String avatar;
        private String nickname;
        private int gender;
        private int confirm;
        private int refund_status;

        public String getMobile() {
            return mobile;
        }

        public String getGoodness() {
            return goodness;
        }

        public String getMoney() {
            return money;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public int getGender() {
            return gender;
        }

        public int getConfirm() {
            return confirm;
        }

        public int getRefund_status() {
            return refund_status;
        }
    }
}
