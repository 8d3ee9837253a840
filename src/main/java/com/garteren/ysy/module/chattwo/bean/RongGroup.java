/*
 * Wraps the lookup reply that maps an IM group number back to a single GroupBean in data.
 */
package com.garteren.ysy.module.chattwo.bean;

/**
 * Reply of the group behind an IM group number.
 */
public class RongGroup {
    private int code;
    private String msg;
    private GroupBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public GroupBean getData() {
        return data;
    }
}
