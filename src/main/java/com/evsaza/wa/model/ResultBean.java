/*
 * Maps the common reply fields; since code is a primitive int, a reply without it reads 0, never
 * 200.
 */
package com.evsaza.wa.model;

/**
 * Envelope of every reply; code 200 means success.
 */
public class ResultBean {
    private int code;
    private String desc;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
