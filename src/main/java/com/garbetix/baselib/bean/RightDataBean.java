/*
 * Read-only id and name pair; without setters or a constructor, both fields keep their defaults, 0
 * and null, until filled.
 */
package com.garbetix.baselib.bean;

/**
 * A second-level category.
 */
public class RightDataBean {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
