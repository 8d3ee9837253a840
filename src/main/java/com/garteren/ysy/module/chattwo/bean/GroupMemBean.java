/*
 * Wraps the member-list reply, which splits members by role into two GroupMemberBean lists; inside
 * manage, is_manage tells a manager (1) from the creator (2).
 */
package com.garteren.ysy.module.chattwo.bean;

import java.util.List;

/**
 * Reply of a group's member list: the creator and managers, and the plain members.
 */
public class GroupMemBean {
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
        private List<GroupMemberBean> manage;
        /**
         * plain holds the remaining members.
         */
        private List<GroupMemberBean> plain;

        public List<GroupMemberBean> getManage() {
            return manage;
        }

        public List<GroupMemberBean> getPlain() {
            return plain;
        }
    }
}
