package com.garteren.ysy.module.circletwo.bean;

/**
 * A topic's page header: banner image and number of dynamics.
 */
public class TopicInfoBean {
    private int code;
    private String msg;
    private TopicBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public TopicBean getData() {
        return data;
    }

    public void setData(TopicBean data) {
        this.data = data;
    }
}
