package com.garbetix.baselib.bean;

/**
 * One price specification. It is sent to the server as JSON and read back only to count
 * the entries, so it has no accessors.
 */
public class SpecificationsBean {

    private String name;
    private String price;
    private String company;

    public SpecificationsBean() {
    }

    public SpecificationsBean(String name, String price, String company) {
        this.name = name;
        this.price = price;
        this.company = company;
    }
}
