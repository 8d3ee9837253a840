/*
 * Parses the topic picker's reply into two lists of TopicBean; only data has a getter.
 */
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

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * "new" is a Java keyword, so the JSON key new is read into newX.
         */
        @SerializedName("new")
        private List<TopicBean> newX;
        private List<TopicBean> heat;

        public List<TopicBean> getNewX() {
            return newX;
        }

        public List<TopicBean> getHeat() {
            return heat;
        }
    }
}
