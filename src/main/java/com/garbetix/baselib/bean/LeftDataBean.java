package com.garbetix.baselib.bean;

/**
 * A first-level category. more is set only on the "more" entry that the home menu appends
 * itself; the server does not send it. sort only backs the fourth constructor argument: no caller
 * reads it.
 */
public class LeftDataBean {

    private int id;
    private String name;
    private String image;
    private int sort;
    private boolean more;

    public LeftDataBean() {
    }

    public LeftDataBean(int id, String name, String image, int sort, boolean more) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.sort = sort;
        this.more = more;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public boolean isMore() {
        return more;
    }
}
