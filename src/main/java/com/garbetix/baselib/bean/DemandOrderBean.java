/*
 * Carries one page of demand orders: paging counters, then a list of orders, each with its own
 * list of competitor entries. The three classes nest as page, order and competitor and only store
 * values; nothing here keeps compete_count equal to the size of the compete list or checks the
 * paging numbers.
 */
package com.garbetix.baselib.bean;

import java.util.List;

public class DemandOrderBean {

    /**
     * count, page_num and page_id are plain ints that read as 0 when never set.
     */
    private int count;
    private int page_num;
    private int page_id;
    /**
     * Null until set, so callers must check it before iterating.
     */
    private List<ListBean> list;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPage_num() {
        return page_num;
    }

    public void setPage_num(int page_num) {
        this.page_num = page_num;
    }

    public int getPage_id() {
        return page_id;
    }

    public void setPage_id(int page_id) {
        this.page_id = page_id;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One order row; static nested, so it can be created without an outer page object.
     */
    public static class ListBean {
        /**
         * compete : [{"id":14,"avatar":"/20180127/151694133747592.jpg"}]
         * compete_count : 1
         * id : 868
         * name : 欸嘿
         * project_status : 待选服务商
         * createtime : 1970-01-01 08:00:00
         */

        private int id;
        /**
         * compete_id is a single id kept apart from the compete list below.
         */
        private int compete_id;
        private String name;
        private String project_status;
        /**
         * createtime and paytime stay as strings; no date parsing happens here.
         */
        private String createtime;
        /**
         * A stored number, separate from compete.size(); the two can differ if the reply sends
         * them that way.
         */
        private int compete_count;
        private List<CompeteBean> compete;
        /**
         * compete_status, like project_status and cancel_status, is free text rather than an enum,
         * so any comparison must match the exact string sent.
         */
        private String compete_status;
        /**
         * images and image are two separate fields with no link between them.
         */
        private String images;
        private String image;
        private String cancel_status;
        private String paytime;

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getImages() {
            return images;
        }

        public String getCancel_status() {
            return cancel_status;
        }

        public String getPaytime() {
            return paytime;
        }

        public void setPaytime(String paytime) {
            this.paytime = paytime;
        }

        public void setCancel_status(String cancel_status) {
            this.cancel_status = cancel_status;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getCompete_status() {
            return compete_status;
        }

        public void setCompete_status(String compete_status) {
            this.compete_status = compete_status;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getCompete_id() {
            return compete_id;
        }

        public void setCompete_id(int compete_id) {
            this.compete_id = compete_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getProject_status() {
            return project_status;
        }

        public void setProject_status(String project_status) {
            this.project_status = project_status;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public int getCompete_count() {
            return compete_count;
        }

        public void setCompete_count(int compete_count) {
            this.compete_count = compete_count;
        }

        public List<CompeteBean> getCompete() {
            return compete;
        }

        public void setCompete(List<CompeteBean> compete) {
            this.compete = compete;
        }

        /**
         * One competitor entry holding an id and the avatar path string exactly as the reply gives
         * it.
         */
        public static class CompeteBean {
            /**
             * id : 14
             * avatar : /20180127/151694133747592.jpg
             */

            private int id;
            private String avatar;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }
    }
}
