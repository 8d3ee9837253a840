/*
 * Holds the unread-count reply. data is the count itself as an int, so it reads 0 when the reply
 * leaves it out.
 */
package com.garteren.ysy.module.findtwo.expert.bean;

/**
 * Reply of getExpertUnreadMessageCount: the messages of the user's consultations not yet read.
 */
public class UnReadBean {
    private int code;
    private String msg;
    private int data;

    public int getCode() {
        return code;
    }
    public String getMsg() {
        return msg;
    }
    public int getData() {
        return data;
    }
}
