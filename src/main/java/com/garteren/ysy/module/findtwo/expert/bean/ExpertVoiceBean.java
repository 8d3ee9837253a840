/*
 * Keeps only the status code and message of the reply, with no field to hold a payload.
 */
package com.garteren.ysy.module.findtwo.expert.bean;

/**
 * Reply of PersonalHomePage/getExpertOrUserDetails.
 */
public class ExpertVoiceBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }
    public String getMsg() {
        return msg;
    }
}
