/*
 * Carries only the status code and message of a reply, with getters and no payload.
 */
package com.garteren.ysy.module.home.bean;

/**
 * Reply of the ask screen's request: a status code and its message.
 */
public class HomeBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
