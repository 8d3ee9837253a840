/*
 * Same two-field shape as ChatResponseBean: a status code and a message, both read-only.
 */
package com.garteren.ysy.module.findtwo.expert.bean;

/**
 * Reply of Experts/getUserAndExpertChatOrder.
 */
public class ChatStateBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }
    public String getMsg() {
        return msg;
    }
}
