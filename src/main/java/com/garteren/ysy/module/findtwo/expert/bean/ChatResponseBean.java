/*
 * Carries only code and msg, with getters and no data field, so callers can branch on code alone.
 */
package com.garteren.ysy.module.findtwo.expert.bean;

/**
 * Reply of ExpertSendNews_two (a consultation message sent).
 */
public class ChatResponseBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }
    public String getMsg() {
        return msg;
    }
}
