package com.garteren.ysy.module.matchmaker.bean;

/**
 * Reply of MatchMakerService; fields as the matchmaker screens read them.
 */
public class MakerIdBean {
    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
