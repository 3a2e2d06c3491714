/*
 * One hall page with two lists. adv holds banner pictures by image address, and list holds skills
 * with id, name, image, distance, pricing and a sale count.
 */
package com.garbetix.baselib.bean;

import java.util.List;

/**
 * One page of a category hall: banner pictures and skills.
 */
public class CategoryHallBean {

    private List<AdvBean> adv;
    private List<ListBean> list;

    public List<AdvBean> getAdv() {
        return adv;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Has the same shape as BannerBean but is a separate type, so the two are not interchangeable.
     */
    public static class AdvBean {

        private String image;

        public String getImage() {
            return image;
        }
    }

    /**
     * One skill. sale is 1 when the full-reduction discount applies.
     */
    public static class ListBean {

        private int id;
        private String name;
        private String image;
        /**
         * distance is kept as the string sent, not as a number.
         */
        private String distance;
        /**
         * sale is an int that stays 0 when the key is missing.
         */
        private int sale;
        private String top_money;
        private String sale_money;
        private String price;
        /**
         * pay_num defaults to 0 when absent.
         */
        private int pay_num;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getDistance() {
            return distance;
        }

        public int getSale() {
            return sale;
        }

        public String getTop_money() {
            return top_money;
        }

        public String getSale_money() {
            return sale_money;
        }

        public String getPrice() {
            return price;
        }

        public int getPay_num() {
            return pay_num;
        }
    }
}
