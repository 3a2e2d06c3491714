/*
 * One page of bid needs. list holds rows with id, name, image, payment and status fields, filled
 * through reflection. A missing list stays null, so check it before iterating.
 */
package com.garbetix.baselib.bean;

import java.util.List;

/**
 * One page of the needs I bid on, as a merchant.
 */
public class BusinessDemandBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Static nesting lets reflection create rows without an outer instance.
     */
    public static class ListBean {

        private int id;
        /**
         * There are two pay-time fields: paytime_timestamp is a long and paytime an int. Which one
         * a screen reads decides the range, since an int tops out at 2147483647.
         */
        private long paytime_timestamp;
        private String status;
        private String image;
        private String name;
        private String servertime;
        private String pay_money;
        private String project_status;
        private String cancel_status;
        private int paytime;

        public int getId() {
            return id;
        }

        public long getPaytime_timestamp() {
            return paytime_timestamp;
        }

        public String getStatus() {
            return status;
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

        public String getPay_money() {
            return pay_money;
        }

        public String getProject_status() {
            return project_status;
        }

        public String getCancel_status() {
            return cancel_status;
        }

        public int getPaytime() {
            return paytime;
        }
    }
}
