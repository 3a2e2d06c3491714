/*
 * Holds a count and a list of merchant rows. Nothing here ties number to the list size, so the two
 * can differ.
 */
package com.garbetix.baselib.bean;

import java.util.List;

/**
 * Merchants brought in by the user, with their count.
 */
public class CheckInBusinessBean {

    private int number;
    private List<ListBean> list;

    public int getNumber() {
        return number;
    }

    /**
     * Stays null when the key is missing, so check it before iterating.
     */
    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String avatar;
        private String createtime;
        /**
         * confirm, refund_status and gender are int codes that default to 0. This class does not
         * interpret them.
         */
        private int confirm;
        private String nickname;
        private int refund_status;
        private int gender;

        public String getAvatar() {
            return avatar;
        }

        public String getCreatetime() {
            return createtime;
        }

        public int getConfirm() {
            return confirm;
        }

        public String getNickname() {
            return nickname;
        }

        public int getRefund_status() {
            return refund_status;
        }

        public int getGender() {
            return gender;
        }
    }
}
