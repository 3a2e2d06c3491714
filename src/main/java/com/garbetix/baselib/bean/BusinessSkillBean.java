/*
 * One page of sold skill orders. list holds rows with id, name, image, price and status fields. A
 * missing list stays null, so check it before iterating.
 */
package com.garbetix.baselib.bean;

import java.util.List;

/**
 * One page of my sold skill orders, as a merchant.
 */
public class BusinessSkillBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Static nesting lets reflection create rows without an outer instance.
     */
    public static class ListBean {

        private int id;
        private String status;
        /**
         * status and order_status are distinct strings; this class does not interpret either one.
         */
        private String order_status;
        private long paytime_timestamp;
        private String image;
        private String name;
        private String servertime;
        /**
         * paytime is an int beside the long paytime_timestamp, so it cannot hold values past
         * 2147483647.
         */
        private int paytime;
        private String payprice;
        private String cancel_status;

        public int getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public String getOrder_status() {
            return order_status;
        }

        public long getPaytime_timestamp() {
            return paytime_timestamp;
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

        public int getPaytime() {
            return paytime;
        }

        public String getPayprice() {
            return payprice;
        }

        public String getCancel_status() {
            return cancel_status;
        }
    }
}
