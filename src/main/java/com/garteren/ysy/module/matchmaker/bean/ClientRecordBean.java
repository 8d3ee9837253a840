/*
 * Carries a list of MatchUserBean records and a status code. An absent list reads null and an
 * absent code reads 0.
 */
package com.garteren.ysy.module.matchmaker.bean;

import java.util.List;

/**
 * Reply of MatchMakerService; fields as the matchmaker screens read them.
 */
public class ClientRecordBean {
    private List<MatchUserBean> data;
    private int code;

    public List<MatchUserBean> getData() {
        return data;
    }

    public int getCode() {
        return code;
    }
}
