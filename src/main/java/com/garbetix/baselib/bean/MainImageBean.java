package com.garbetix.baselib.bean;

/**
 * One cell of an image picker grid: a picture path, or the "add" cell when add is true.
 */
public class MainImageBean {

    private String path;
    private boolean add;

    public MainImageBean(String path, boolean add) {
        this.path = path;
        this.add = add;
    }

    public String getPath() {
        return path;
    }

    public boolean isAdd() {
        return add;
    }
}
