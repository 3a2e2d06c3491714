package com.garbetix.baselib.bean;

/**
 * A newly created skill order: its id and the amount to pay.
 */
public class CreateSkillOrderBean {

    private int id;
    private String money;

    public int getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }
}
