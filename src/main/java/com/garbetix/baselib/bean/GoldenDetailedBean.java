package com.garbetix.baselib.bean;

import java.util.List;

/**
 * One page of the coin ledger.
 */
public class GoldenDetailedBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * score is a signed decimal string.
     */
    public static class ListBean {

        private String createtime;
        private String score;
        private String memo;

        public String getCreatetime() {
            return createtime;
        }

        public String getScore() {
            return score;
        }

        public String getMemo() {
            return memo;
        }
    }
}
