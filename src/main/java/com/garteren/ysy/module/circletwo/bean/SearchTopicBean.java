package com.garteren.ysy.module.circletwo.bean;

import java.util.List;

/**
 * Topics whose text contains the searched words (also the hot topics list).
 */
public class SearchTopicBean {
    private int code;
    private String msg;
    private List<TopicBean> data;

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

    public List<TopicBean> getData() {
        return data;
    }

    public void setData(List<TopicBean> data) {
        this.data = data;
    }
}
