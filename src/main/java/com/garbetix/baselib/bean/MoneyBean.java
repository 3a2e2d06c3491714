/*
 * Holds one page of the money log; each row has an id, memo, time, the signed amount and the
 * balance after it. All fields are read-only.
 */
package com.garbetix.baselib.bean;

import java.util.List;

/**
 * One page of the money log. money is a signed decimal string.
 */
public class MoneyBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private int id;
        private String memo;
        private String createtime;
        private String money;
        /**
         * The balance after this entry, kept as text; nothing here checks it against money.
         */
        private String after;

        public int getId() {
            return id;
        }

        public String getMemo() {
            return memo;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getMoney() {
            return money;
        }

        public String getAfter() {
            return after;
        }
    }
}
