package com.garbetix.baselib.bean;

/**
 * Reply of the file upload, which has its own envelope:
 * {"code":1,"msg":"...","data":{"url":"..."}}. code 1 means success; data may be null on failure.
 */
public class UploadFileBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
