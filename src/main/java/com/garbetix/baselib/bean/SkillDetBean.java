/*
 * Bundles everything the skill screen needs into one tree: a main info block, plain service
 * strings, price specs, a single comment, other skills and live images. Every getter returns its
 * field itself, so a caller that edits a returned list edits the bean, and the edit travels with
 * it into the Intent extra. Adding a field whose type is not Serializable would make writing that
 * extra throw NotSerializableException, so new nested types must implement Serializable too.
 */
package com.garbetix.baselib.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Details of a skill. It is passed to the purchase screen as a Serializable Intent extra, so
 * it and all its nested classes are Serializable.
 */
public class SkillDetBean implements Serializable {

    /**
     * The main block; most fields shown on the detail screen come from here.
     */
    private SkillInfoBean skill_info;
    /**
     * Plain strings with no id or price attached, unlike skill_spec.
     */
    private List<String> skill_server;
    /**
     * Each entry is one selectable price option.
     */
    private List<SkillSpecBean> skill_spec;
    /**
     * A single object, not a list, so at most one comment is carried.
     */
    private SkillCommentBean skill_comment;
    /**
     * Other skills, each reduced to id, image, name and price.
     */
    private List<SkillOtherBean> skill_other;
    /**
     * Each entry carries one images String.
     */
    private List<LiveInfoBean> live_info;

    public SkillInfoBean getSkill_info() {
        return skill_info;
    }

    public List<String> getSkill_server() {
        return skill_server;
    }

    public List<SkillSpecBean> getSkill_spec() {
        return skill_spec;
    }

    public SkillCommentBean getSkill_comment() {
        return skill_comment;
    }

    public List<SkillOtherBean> getSkill_other() {
        return skill_other;
    }

    public List<LiveInfoBean> getLive_info() {
        return live_info;
    }

    /**
     * Flat record of the skill and its seller. All money values are Strings and are not parsed
     * here; user_id is an int, while RongBean keeps user_id as a String.
     */
    public static class SkillInfoBean implements Serializable {

        private String status;
        private int user_id;
        private String avatar;
        private String nickname;
        private int gender;
        private int confirm;
        private int refund_status;
        private String attention;
        /**
         * The only list inside this block; every other field is a single value.
         */
        private List<String> main_images;
        private String name;
        private String distance;
        private String price;
        private String describe;
        private String top_money;
        private String sale_money;
        private int sale;
        private String address;
        /**
         * starttime and endtime are kept as Strings with no parsing or ordering check.
         */
        private String starttime;
        private String endtime;
        /**
         * Raw HTML held as one String, not split or cleaned here.
         */
        private String detail_html;
        private String ry_id;
        private String mobile;

        public String getStatus() {
            return status;
        }

        public int getUser_id() {
            return user_id;
        }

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

        public String getAttention() {
            return attention;
        }

        public List<String> getMain_images() {
            return main_images;
        }

        public String getName() {
            return name;
        }

        public String getDistance() {
            return distance;
        }

        public String getPrice() {
            return price;
        }

        public String getDescribe() {
            return describe;
        }

        public String getTop_money() {
            return top_money;
        }

        public String getSale_money() {
            return sale_money;
        }

        public int getSale() {
            return sale;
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

        public String getDetail_html() {
            return detail_html;
        }

        public String getRy_id() {
            return ry_id;
        }

        public String getMobile() {
            return mobile;
        }
    }

    /**
     * One price option: money is a String paired with its unit, and id tells the options apart.
     */
    public static class SkillSpecBean implements Serializable {

        private int id;
        private String money;
        private String unit;

        public int getId() {
            return id;
        }

        public String getMoney() {
            return money;
        }

        public String getUnit() {
            return unit;
        }
    }

    /**
     * createtime stays a String exactly as received; nothing here formats it.
     */
    public static class SkillCommentBean implements Serializable {

        private String nickname;
        private String avatar;
        private String comment;
        private String createtime;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getComment() {
            return comment;
        }

        public String getCreatetime() {
            return createtime;
        }
    }

    public static class SkillOtherBean implements Serializable {

        private int id;
        private String image;
        private String name;
        private String price;

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }
    }

    /**
     * One entry of live_info; a list of these gives several images strings.
     */
    public static class LiveInfoBean implements Serializable {

        private String images;

        public String getImages() {
            return images;
        }
    }
}
