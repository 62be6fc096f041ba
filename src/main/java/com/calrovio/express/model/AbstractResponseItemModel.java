/*
 * Abstract response holder with an int code, a message and a result of type T, written through
 * setters.
 */
package com.calrovio.express.model;

public abstract class AbstractResponseItemModel<T> {
    private int code;
    private String msg;
    private T result;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
