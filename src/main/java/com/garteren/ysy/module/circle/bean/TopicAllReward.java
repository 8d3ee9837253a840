package com.garteren.ysy.module.circle.bean;

import java.util.List;

/**
 * Every reward given to a dynamic, newest first.
 */
public class TopicAllReward {
    private int code;
    private String msg;
    private List<TopicRewardBean> data;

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

    public List<TopicRewardBean> getData() {
        return data;
    }

    public void setData(List<TopicRewardBean> data) {
        this.data = data;
    }
}
