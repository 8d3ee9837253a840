/*
 * Wraps the rights reply, whose data carries a single is_manage level; a missing value reads 0,
 * the plain-member level, because the field is a primitive int.
 */
package com.garteren.ysy.module.chattwo.bean;

/**
 * Reply of a member's rights in a group: is_manage 0 member, 1 manager, 2 creator.
 */
public class GroupRightBean {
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
        private int is_manage;

        public int getIs_manage() {
            return is_manage;
        }
    }
}
