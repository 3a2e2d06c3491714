package com.garbetix.baselib.bean;

import java.util.List;

/**
 * One page of the users I follow.
 */
public class MyFollowBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        /**
         * The followed user's id; an int that reads 0 when absent.
         */
        private int id;
        private String avatar;
        private String nickname;
        /**
         * The gender, confirm and refund_status codes are ints; this class gives their values no
         * meaning.
         */
        private int gender;
        private int confirm;
        private int refund_status;

        public int getId() {
            return id;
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
