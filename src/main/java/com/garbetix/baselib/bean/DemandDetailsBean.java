/*
 * Carries the detail of one need: a NeedsBean with the need and the user who posted it, plus a
 * list of service mode names. Every field, top-level or nested, has only a getter, so a parser
 * fills them and callers only read them. A key missing from the response leaves an object or list
 * null and an int 0.
 */
package com.garbetix.baselib.bean;

import java.util.List;

/**
 * Details of a need, with the names of its service modes.
 */
public class DemandDetailsBean {

    private NeedsBean needs;
    /**
     * Holds names only, not ids, so nothing here links a name back to a mode record.
     */
    private List<String> needs_server;

    public NeedsBean getNeeds() {
        return needs;
    }

    public List<String> getNeeds_server() {
        return needs_server;
    }

    /**
     * The need and its poster. self is 1 when the poster is the current user.
     */
    public static class NeedsBean {

        private String avatar;
        private int confirm;
        private String nickname;
        private int refund_status;
        private int gender;
        private int self;
        private String name;
        /**
         * The budget is text, so no currency or number format is enforced here.
         */
        private String budget;
        private String describe;
        private String servertime;
        private String address;
        /**
         * Age is kept as text rather than a number, so any range or unit is whatever the server
         * sends.
         */
        private String age;
        /**
         * The need's picture addresses; the list may be null or empty when the need has no
         * pictures.
         */
        private List<String> images;
        private String ry_id;
        private String mobile;

        public String getAvatar() {
            return avatar;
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

        public int getSelf() {
            return self;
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

        public List<String> getImages() {
            return images;
        }

        public String getRy_id() {
            return ry_id;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
