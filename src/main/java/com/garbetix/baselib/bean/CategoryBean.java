/*
 * Two-level tree: data lists modules, and each module has a title and entries that hold only a
 * title.
 */
package com.garbetix.baselib.bean;

import java.util.List;

/**
 * The category tree read from the category.json asset.
 */
public class CategoryBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String moduleTitle;
        /**
         * Stays null for a module without the key, so check it before iterating.
         */
        private List<DataListBean> dataList;

        public String getModuleTitle() {
            return moduleTitle;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public static class DataListBean {

            private String title;

            public String getTitle() {
                return title;
            }
        }
    }
}
