/*
 * Holds my team in two levels: a count and a member list for each. The counts come from the server
 * separately, so they need not equal the list sizes on a page. All fields are read-only.
 */
package com.garbetix.baselib.bean;

import java.util.List;

/**
 * My team. Both levels share the member class ListOneBean, since callers put them in one list.
 */
public class MyTeamBean {

    /**
     * A server-side total; a page with 10 members can still carry a larger count.
     */
    private int number_one;
    private int number_two;
    private List<ListOneBean> list_one;
    private List<ListOneBean> list_two;

    public int getNumber_one() {
        return number_one;
    }

    public int getNumber_two() {
        return number_two;
    }

    public List<ListOneBean> getList_one() {
        return list_one;
    }

    public List<ListOneBean> getList_two() {
        return list_two;
    }

    /**
     * One team member; both level lists hold this same type.
     */
    public static class ListOneBean {

        private String avatar;
        private String createtime;
        private int confirm;
        private String nickname;
        /**
         * An int count, 0 when the field is absent.
         */
        private int recommend_number;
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

        public int getRecommend_number() {
            return recommend_number;
        }

        public int getRefund_status() {
            return refund_status;
        }

        public int getGender() {
            return gender;
        }
    }
}
