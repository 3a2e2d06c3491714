/*
 * Holds a need with no provider chosen yet: the need, its service mode names, the bids on it and a
 * bid count. The bids arrive as a list, and each CompeteBean also holds a row selection flag that
 * only the client sets. All other fields are read-only and filled by a parser. The count comes
 * from the server separately, so it need not equal the list size.
 */
package com.garbetix.baselib.bean;

import java.util.List;

/**
 * A need with no provider chosen yet, and the bids on it.
 */
public class NeedsInfoNochoseBean {

    private NeedBean need;
    /**
     * Holds mode names only, not ids.
     */
    private List<String> need_server;
    /**
     * May be null or empty when nobody has bid yet.
     */
    private List<CompeteBean> compete;
    /**
     * A server-side total; it can differ from compete.size() on a page.
     */
    private int compete_count;

    public NeedBean getNeed() {
        return need;
    }

    public List<String> getNeed_server() {
        return need_server;
    }

    public List<CompeteBean> getCompete() {
        return compete;
    }

    public int getCompete_count() {
        return compete_count;
    }

    /**
     * Keeps gender as an int code and age as text, as the server sends them.
     */
    public static class NeedBean {

        private String out_trade_no;
        private String name;
        private String budget;
        private String describe;
        private String servertime;
        private String address;
        private String age;
        private int gender;
        private List<String> images;

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public String getName() {
            return name;
        }

        public String getBudget() {
            return budget;
        }

        public String getDescribe() {
            return describe;
        }

        public String getServertime() {
            return servertime;
        }

        public String getAddress() {
            return address;
        }

        public String getAge() {
            return age;
        }

        public int getGender() {
            return gender;
        }

        public List<String> getImages() {
            return images;
        }
    }

    /**
     * One bid. check is the selection state of the list row; the server does not send it.
     */
    public static class CompeteBean {

        /**
         * id names the bid itself, while user_id names the bidder, so code that opens a profile
         * needs user_id.
         */
        private int id;
        private String money;
        private String mobile;
        private int user_id;
        private String avatar;
        private String goodness;
        private String nickname;
        private int refund_status;
        private int confirm;
        private int gender;
        /**
         * Starts false for every parsed bid, since the server never sends it.
         */
        private boolean check;

        public int getId() {
            return id;
        }

        public String getMoney() {
            return money;
        }

        public String getMobile() {
            return mobile;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getGoodness() {
            return goodness;
        }

        public String getNickname() {
            return nickname;
        }

        public int getRefund_status() {
            return refund_status;
        }

        public int getConfirm() {
            return confirm;
        }

        public int getGender() {
            return gender;
        }

        public boolean isCheck() {
            return check;
        }

        /**
         * The only setter in this file; it changes one row's flag, so keeping a single row
         * selected is up to the caller.
         */
        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
