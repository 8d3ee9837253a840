package com.garteren.ysy.module.mine.bean;

/**
 * Reply of the sent gifts' request in GiftMySendContract: a status code and its message.
 */
public class GiftAcceptBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
