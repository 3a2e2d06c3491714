/*
 * Holds one of my published skills, loaded so it can be edited: its category, name, contact,
 * place, hours, service modes, prices, spec, description and pictures. Several values come packed
 * as text, such as comma-separated ids and a JSON array in a string, so callers must unpack them
 * before use. All fields are read-only and filled by a parser.
 */
package com.garbetix.baselib.bean;

import java.util.List;

/**
 * One of my published skills, loaded for editing.
 */
public class PubshSkillInfoBean {

    private SkillInfoBean skill_info;

    public SkillInfoBean getSkill_info() {
        return skill_info;
    }

    /**
     * server_ids is comma-separated; spec is a JSON array held as a string.
     */
    public static class SkillInfoBean {

        /**
         * The first-level category's name, sent beside its id so a form can show it without
         * another lookup.
         */
        private String typeonename;
        /**
         * Category ids are ints, so a missing value reads 0.
         */
        private int typeone_id;
        private int typetwo_id;
        private String name;
        private String mobile;
        private String city;
        /**
         * Coordinates are text, so a caller must parse them before using them as numbers.
         */
        private String lon;
        private String lat;
        private String address;
        /**
         * Start and end times are text, not parsed into times.
         */
        private String starttime;
        private String endtime;
        /**
         * A caller has to split this; for example "3,7" splits into "3" and "7", which then need
         * parsing to ints.
         */
        private String server_ids;
        private String top_money;
        private String sale_money;
        /**
         * Must be parsed as JSON before its entries can be used.
         */
        private String spec;
        private String describe;
        /**
         * HTML, so it needs an HTML-aware view to show as formatted text.
         */
        private String detail_html;
        /**
         * Main pictures and detail pictures are kept as two separate lists, and either may be null
         * or empty.
         */
        private List<String> main_images_arr;
        private List<String> skill_images_arr;

        public String getTypeonename() {
            return typeonename;
        }

        public int getTypeone_id() {
            return typeone_id;
        }

        public int getTypetwo_id() {
            return typetwo_id;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getCity() {
            return city;
        }

        public String getLon() {
            return lon;
        }

        public String getLat() {
            return lat;
        }

        public String getAddress() {
            return address;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getServer_ids() {
            return server_ids;
        }

        public String getTop_money() {
            return top_money;
        }

        public String getSale_money() {
            return sale_money;
        }

        public String getSpec() {
            return spec;
        }

        public String getDescribe() {
            return describe;
        }

        public String getDetail_html() {
            return detail_html;
        }

        public List<String> getMain_images_arr() {
            return main_images_arr;
        }

        public List<String> getSkill_images_arr() {
            return skill_images_arr;
        }
    }
}
