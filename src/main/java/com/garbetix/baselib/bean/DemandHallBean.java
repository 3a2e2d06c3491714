/*
 * Holds one page of the demand hall: the banner image list and a list of needs. Both lists and
 * every nested field are read-only, so a parser fills them and a missing list stays null.
 */
package com.garbetix.baselib.bean;

import java.util.List;

/**
 * One page of the demand hall: banner pictures and needs.
 */
public class DemandHallBean {

    private List<AdvBean> adv;
    private List<ListBean> list;

    public List<AdvBean> getAdv() {
        return adv;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * Wraps one banner image address so the banner list is read as objects rather than plain
     * strings.
     */
    public static class AdvBean {

        private String image;

        public String getImage() {
            return image;
        }
    }

    public static class ListBean {

        /**
         * The need's id; an int, so it reads 0 when the field is absent.
         */
        private int id;
        private String name;
        private String image;
        /**
         * Distance arrives as text, and this class applies no unit or formatting to it.
         */
        private String distance;
        private String servertime;
        private String budget;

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

        public String getServertime() {
            return servertime;
        }

        public String getBudget() {
            return budget;
        }
    }
}
