package com.garbetix.baselib.bean;

import java.util.List;

/**
 * Envelope of every list reply: {"errorCode":1,"errorMsg":"...","result":[...]}.
 * result may be null on failure, so check it before iterating.
 */
public class BaseArrayBean<T> {

    private int errorCode;
    private String errorMsg;
    private List<T> result;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public List<T> getResult() {
        return result;
    }

    public void setResult(List<T> result) {
        this.result = result;
    }
}
