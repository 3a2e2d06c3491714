package com.garbetix.baselib.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One page of my published skills, needs or moments, with the moments cover above it.
 */
public class ManageBean {

    private String live_image;
    private String avatar;
    private List<ListBean> list;

    public String getLive_image() {
        return live_image;
    }

    public String getAvatar() {
        return avatar;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One published skill (type 1), need (type 2) or moment (type 3). xiangji marks the camera row
     * that the moments list adds itself. The camera row, and a row sent without a type, are drawn
     * as moments (view type 3).
     */
    public static class ListBean implements MultiItemEntity {

        private boolean xiangji;
        private int type;
        private int id;
        private String image;
        private String name;
        private String top_money;
        private String sale_money;
        private String price;
        private String status;
        private String servertime;
        private String budget;
        private List<String> images;
        private String day;
        private String month;
        private String content;
        private String time;

        public ListBean() {
        }

        public ListBean(boolean xiangji) {
            this.xiangji = xiangji;
        }

        public boolean isXiangji() {
            return xiangji;
        }

        public int getType() {
            return type;
        }

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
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

        public String getStatus() {
            return status;
        }

        public String getServertime() {
            return servertime;
        }

        public String getBudget() {
            return budget;
        }

        public List<String> getImages() {
            return images;
        }

        public String getDay() {
            return day;
        }

        public String getMonth() {
            return month;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        @Override
        public int getItemType() {
            return xiangji || type == 0 ? 3 : type;
        }
    }
}
