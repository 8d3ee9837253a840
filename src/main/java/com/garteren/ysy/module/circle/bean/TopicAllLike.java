package com.garteren.ysy.module.circle.bean;

import java.util.List;

/**
 * Everyone who liked a dynamic, newest first.
 */
public class TopicAllLike {
    private int code;
    private String msg;
    private List<DyDetailBean.DataBean.GoodlistBean> data;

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

    public List<DyDetailBean.DataBean.GoodlistBean> getData() {
        return data;
    }

    public void setData(List<DyDetailBean.DataBean.GoodlistBean> data) {
        this.data = data;
    }
}
