/*
 * Holds one page of the moments feed: the cover image and avatar shown above it, and the list of
 * moments. Each LiveBean carries its poster's id, avatar and nickname, so a row can be drawn
 * without another lookup.
 */
package com.garbetix.baselib.bean;

import java.util.List;

/**
 * One page of the moments feed, with the cover image and avatar above it.
 */
public class FindDataBean {

    private String live_image;
    private String avatar;
    private List<LiveBean> live;

    public String getLive_image() {
        return live_image;
    }

    public String getAvatar() {
        return avatar;
    }

    public List<LiveBean> getLive() {
        return live;
    }

    public static class LiveBean {

        /**
         * An int, so a missing value reads 0 rather than null.
         */
        private int user_id;
        private String avatar;
        /**
         * Several pictures per moment, held as a list; it may be null or empty for a text-only
         * moment.
         */
        private List<String> images;
        private String nickname;
        private String content;
        private String time;

        public int getUser_id() {
            return user_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public List<String> getImages() {
            return images;
        }

        public String getNickname() {
            return nickname;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }
    }
}
