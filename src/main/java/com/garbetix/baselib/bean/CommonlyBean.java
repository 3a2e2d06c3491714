/*
 * Holds one saved address as read-only data: id, latitude and longitude, address text, contact
 * name, city, detail address and phone number. Nothing in the class assigns the fields, so they
 * are filled reflectively, as by a JSON parser.
 */
package com.garbetix.baselib.bean;

/**
 * A saved address. lat and lon are strings because they travel as String Intent extras.
 */
public class CommonlyBean {

    private int id;
    /**
     * Any caller that needs a number must parse this text first, and a null or non-numeric value
     * fails at that step.
     */
    private String lat;
    private String lon;
    private String address;
    private String name;
    private String city_name;
    private String detail_address;
    private String mobile;

    public int getId() {
        return id;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getDetail_address() {
        return detail_address;
    }

    public String getMobile() {
        return mobile;
    }
}
