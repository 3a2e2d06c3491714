/*
 * Holds the upper part of the home page in three lists: banner images, the latest needs and the
 * hot skills. Each nested class keeps only the fields its section needs, and all of them are
 * read-only and filled by a parser.
 */
package com.garbetix.baselib.bean;

import java.util.List;

/**
 * Upper part of the home page: banner pictures, latest needs and hot skills.
 */
public class HomeTopBean {

    private List<IndexAdvBean> index_adv;
    private List<NeedsBean> needs;
    private List<SkillBean> skill;

    public List<IndexAdvBean> getIndex_adv() {
        return index_adv;
    }

    public List<NeedsBean> getNeeds() {
        return needs;
    }

    public List<SkillBean> getSkill() {
        return skill;
    }

    /**
     * Wraps one banner image address so the banner list is read as objects.
     */
    public static class IndexAdvBean {

        private String image;

        public String getImage() {
            return image;
        }
    }

    /**
     * Carries no id, so a row built from it cannot name a need by id.
     */
    public static class NeedsBean {

        private String nickname;
        private String name;
        private String avatar;

        public String getNickname() {
            return nickname;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    /**
     * Unlike the needs entries, a skill carries an int id, which reads 0 when absent.
     */
    public static class SkillBean {

        private int id;
        private String name;
        private String image;
        /**
         * Distance is plain text with no unit handling.
         */
        private String distance;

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
    }
}
