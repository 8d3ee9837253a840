/*
 * Wraps the group-nickname reply; data is the nickname string itself, not a nested object.
 */
package com.garteren.ysy.module.chattwo.bean;

/**
 * Reply of a member's group nickname.
 */
public class GroupUserInfo {
    private int code;
    private String msg;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
