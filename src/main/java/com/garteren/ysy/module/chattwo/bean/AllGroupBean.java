/*
 * Wraps one page of the all-groups reply; data holds GroupBean entries, the same type the other
 * group lists use.
 */
package com.garteren.ysy.module.chattwo.bean;

import java.util.List;

/**
 * Reply of the list of all groups, one page.
 */
public class AllGroupBean {
    private int code;
    private String msg;
    private List<GroupBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<GroupBean> getData() {
        return data;
    }
}
