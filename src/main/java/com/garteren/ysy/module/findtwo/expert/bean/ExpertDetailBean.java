/*
 * Status code and message plus data, a single ExpertInfoBean, all read through getters only.
 */
package com.garteren.ysy.module.findtwo.expert.bean;

/**
 * Reply of Experts/getExpertDetails: one expert.
 */
public class ExpertDetailBean {
    private int code;
    private String msg;
    private ExpertInfoBean data;

    public int getCode() {
        return code;
    }
    public String getMsg() {
        return msg;
    }
    public ExpertInfoBean getData() {
        return data;
    }
}
