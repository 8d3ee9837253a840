/*
 * Wraps an expert list reply: a status code, a message and the experts in server order. data stays
 * null when the reply carries none.
 */
package com.garteren.ysy.module.findtwo.expert.bean;

import java.util.List;

/**
 * Reply of the expert lists.
 */
public class ExpertListBean {
    private int code;
    private String msg;
    private List<ExpertInfoBean> data;

    public int getCode() {
        return code;
    }
    public String getMsg() {
        return msg;
    }
    public List<ExpertInfoBean> getData() {
        return data;
    }
}
