/*
 * Holds another user's profile page in four parts: UserBean with their profile, then lists of
 * their moments, skills and needs. Each nested class keeps only the fields its own list needs, so
 * the moments and needs classes here differ from those used by other feeds. Every field is
 * read-only and filled by a parser; a missing list stays null and a missing int reads 0.
 */
package com.garbetix.baselib.bean;

import java.util.List;

/**
 * Another user's profile with their moments, skills and needs.
 */
public class FollowDetailsBean {

    private UserBean userinfo;
    private List<LiveBean> live;
    private List<SkillBean> skill;
    private List<NeedsBean> needs;

    public UserBean getUserinfo() {
        return userinfo;
    }

    public List<LiveBean> getLive() {
        return live;
    }

    public List<SkillBean> getSkill() {
        return skill;
    }

    public List<NeedsBean> getNeeds() {
        return needs;
    }

    public static class UserBean {

        private String avatar;
        private String nickname;
        private int gender;
        private int confirm;
        private int refund_status;
        /**
         * Whether the current user follows this user, kept as an int; the class itself gives its
         * values no meaning.
         */
        private int attention;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public int getGender() {
            return gender;
        }

        public int getConfirm() {
            return confirm;
        }

        public int getRefund_status() {
            return refund_status;
        }

        public int getAttention() {
            return attention;
        }
    }

    /**
     * Unlike the feed's moment class, images here is one string, not a list, so a row gets a
     * single picture.
     */
    public static class LiveBean {

        private String images;

        public String getImages() {
            return images;
        }
    }

    /**
     * Skill prices come as three separate strings, and this class computes nothing from them.
     */
    public static class SkillBean {

        private int id;
        private String top_money;
        private String sale_money;
        private String price;
        private String main_images;
        private String name;

        /**
         * The skill's id, an int that reads 0 when absent.
         */
        public int getId() {
            return id;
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

        public String getMain_images() {
            return main_images;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Also holds images as one string rather than a list, and keeps only id, time, budget, picture
     * and name.
     */
    public static class NeedsBean {

        private int id;
        private String servertime;
        private String budget;
        private String images;
        private String name;

        /**
         * The need's id; 0 when the field is absent.
         */
        public int getId() {
            return id;
        }

        public String getServertime() {
            return servertime;
        }

        public String getBudget() {
            return budget;
        }

        public String getImages() {
            return images;
        }

        public String getName() {
            return name;
        }
    }
}
