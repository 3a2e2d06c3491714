/*
 * Holds one page of the coin mall: the user's coin balance, banner images and the goods list. All
 * fields are read-only and filled by a parser.
 */
package com.garbetix.baselib.bean;

import java.util.List;

/**
 * One page of the coin mall, with the user's coin balance and banner pictures.
 */
public class MallListBean {

    /**
     * The balance comes as text, so comparing it with an item's price needs parsing first.
     */
    private String golden;
    private List<AdvBean> adv;
    private List<ListBean> list;

    public String getGolden() {
        return golden;
    }

    public List<AdvBean> getAdv() {
        return adv;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Wraps one banner image address.
     */
    public static class AdvBean {

        private String image;

        public String getImage() {
            return image;
        }
    }

    public static class ListBean {

        /**
         * The goods id, an int that reads 0 when absent.
         */
        private int id;
        private String name;
        private String image;
        private String golden;
        /**
         * An int count, while the price beside it is text, so the two are handled differently.
         */
        private int exchange;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getGolden() {
            return golden;
        }

        public int getExchange() {
            return exchange;
        }
    }
}
