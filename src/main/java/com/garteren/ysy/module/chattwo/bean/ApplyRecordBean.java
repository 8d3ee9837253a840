/*
 * Wraps the join-application reply, splitting applicants into two GroupMemberBean lists; in each
 * entry, a_id names the application rather than a membership.
 */
package com.garteren.ysy.module.chattwo.bean;

import java.util.List;

/**
 * Reply of a group's join applications: the pending ones (now) and the agreed ones (ago).
 */
public class ApplyRecordBean {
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
        private List<GroupMemberBean> now;
        /**
         * Either list stays null if the reply never fills it.
         */
        private List<GroupMemberBean> ago;

        public List<GroupMemberBean> getNow() {
            return now;
        }

        public List<GroupMemberBean> getAgo() {
            return ago;
        }
    }
}
