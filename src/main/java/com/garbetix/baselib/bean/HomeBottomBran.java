/*
 * Holds the lower part of the home page: a list of recommended categories, each with its id, name
 * and its own list of skills. The two nested levels are read in order, category then skills, and
 * every field is read-only and filled by a parser.
 */
package com.garbetix.baselib.bean;

import java.util.List;

/**
 * Lower part of the home page: recommended categories.
 */
public class HomeBottomBran {

    private List<RecommendBean> recommend;

    public List<RecommendBean> getRecommend() {
        return recommend;
    }

    /**
     * One recommended category and its skills. id is an int because it is read back with
     * getIntExtra.
     */
    public static class RecommendBean {

        private int id;
        private String name;
        private List<ListBean> list;

        /**
         * The category's id; 0 when the field is absent.
         */
        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One skill under a category, with the provider's nickname and gender so a card can be
         * drawn from this object alone.
         */
        public static class ListBean {

            private int id;
            private String name;
            private String image;
            /**
             * Distance is text, shown as sent; no unit or rounding is applied here.
             */
            private String distance;
            private String nickname;
            /**
             * Gender is an int code; this class gives its values no meaning, and a missing value
             * reads 0.
             */
            private int gender;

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

            public String getNickname() {
                return nickname;
            }

            public int getGender() {
                return gender;
            }
        }
    }
}
