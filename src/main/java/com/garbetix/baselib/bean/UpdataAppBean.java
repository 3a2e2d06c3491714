package com.garbetix.baselib.bean;

/**
 * App version check. The versions are integer strings that callers parse with Integer.parseInt.
 */
public class UpdataAppBean {

    private String newversion;
    private String oldversion;
    private String downloadurl;
    private String content;

    public String getNewversion() {
        return newversion;
    }

    public String getOldversion() {
        return oldversion;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public String getContent() {
        return content;
    }
}
