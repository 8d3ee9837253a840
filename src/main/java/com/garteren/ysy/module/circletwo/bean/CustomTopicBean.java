package com.garteren.ysy.module.circletwo.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The topic picker's two lists: the newest topics and the hottest ones.
 */
public class CustomTopicBean {
    private int code;
    private String msg;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        @SerializedName("new")
        private List<TopicBean> newX;
        private List<TopicBean> heat;

        public List<TopicBean> getNewX() {
            return newX;
        }

        public void setNewX(List<TopicBean> newX) {
            this.newX = newX;
        }

        public List<TopicBean> getHeat() {
            return heat;
        }

        public void setHeat(List<TopicBean> heat) {
            this.heat = heat;
        }
    }
}
