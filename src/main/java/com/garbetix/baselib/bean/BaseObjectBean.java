package com.garbetix.baselib.bean;

/**
 * Envelope of every object reply: {"errorCode":1,"errorMsg":"...","result":{...}}.
 * errorCode 1 means success and -1 an invalid session; result may be null on failure.
 */
public class BaseObjectBean<T> {

    private int errorCode;
    private String errorMsg;
    private T result;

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

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
