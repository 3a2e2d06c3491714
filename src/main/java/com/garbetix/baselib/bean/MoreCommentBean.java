/*
 * Holds one page of comments on a skill; each row has the commenter's nickname and avatar, the
 * comment text and its time, all as read-only strings.
 */
package com.garbetix.baselib.bean;

import java.util.List;

/**
 * One page of a skill's comments.
 */
public class MoreCommentBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String nickname;
        private String avatar;
        private String comment;
        /**
         * The time is text as sent, not parsed into a date.
         */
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
}
