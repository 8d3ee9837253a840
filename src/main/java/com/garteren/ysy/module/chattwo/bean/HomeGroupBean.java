/*
 * Wraps the group home reply; its DataBean holds two GroupBean lists, my and recommend, so both
 * sections use the same entry type as the all-groups and IM-lookup replies.
 */
package com.garteren.ysy.module.chattwo.bean;

import java.util.List;

/**
 * Reply of the group home: the user's own groups and the recommended ones.
 */
public class HomeGroupBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<GroupBean> my;
        private List<GroupBean> recommend;

        public List<GroupBean> getMy() {
            return my;
        }

        public List<GroupBean> getRecommend() {
            return recommend;
        }
    }
}
