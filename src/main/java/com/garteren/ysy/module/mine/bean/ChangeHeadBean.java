/*
 * Its fields are public and can be set directly, but only code and msg have getters, so data is
 * read as the field.
 */
package com.garteren.ysy.module.mine.bean;

/**
 * Reply with a status code, a message and a string (an uploaded head's url, or the IM group
 * number of a group the user already belongs to).
 */
public class ChangeHeadBean {
    public int code;
    public String msg;
    public String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
