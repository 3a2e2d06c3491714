/*
 * One page of orders as a list of flat ListBean rows; getList returns the stored list directly,
 * and it is null when never filled, so callers must check before iterating.
 */
package com.garbetix.baselib.bean;

import java.util.List;

/**
 * One page of the skill orders I bought.
 */
public class SkillOrderBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One row of the order list, a lighter view than SkillInfoBean.
     */
    public static class ListBean {

        private int id;
        private String payprice;
        private String image;
        private String name;
        private String servertime;
        private String unit;
        private String status;
        private String order_status;
        /**
         * An int flag, while the status fields beside it are Strings.
         */
        private int iscomment;
        private String cancel_status;
        /**
         * An int here, whereas SkillInfoBean stores pay_timestamp as a long.
         */
        private int paytime;

        public int getId() {
            return id;
        }

        public String getPayprice() {
            return payprice;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getServertime() {
            return servertime;
        }

        public String getUnit() {
            return unit;
        }

        public String getStatus() {
            return status;
        }

        public String getOrder_status() {
            return order_status;
        }

        public int getIscomment() {
            return iscomment;
        }

        public String getCancel_status() {
            return cancel_status;
        }

        public int getPaytime() {
            return paytime;
        }
    }
}
