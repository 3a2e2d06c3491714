/*
 * Holds one page of my coin-mall redemptions: each row has the goods name, image, coin cost,
 * status and shipping details, all as read-only strings.
 */
package com.garbetix.baselib.bean;

import java.util.List;

/**
 * One page of my redemptions.
 */
public class MyExchangeBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String name;
        private String image;
        private String golden;
        /**
         * Status is text, so checks against it compare strings.
         */
        private String status;
        /**
         * Shipping company and tracking number; either may be null before the item is shipped.
         */
        private String express_name;
        private String express_no;

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getGolden() {
            return golden;
        }

        public String getStatus() {
            return status;
        }

        public String getExpress_name() {
            return express_name;
        }

        public String getExpress_no() {
            return express_no;
        }
    }
}
