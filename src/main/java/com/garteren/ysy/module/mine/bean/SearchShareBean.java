/*
 * Holds a code, a message and a flat list of CloseArrayBean rows, the same row type the
 * close-relation lists use, so one adapter can draw both.
 */
package com.garteren.ysy.module.mine.bean;

import java.util.List;

/**
 * Reply of My/searchShare: the close relations whose nickname holds the search text.
 */
public class SearchShareBean {
    private int code;
    private String msg;
    private List<CloseArrayBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<CloseArrayBean> getData() {
        return data;
    }
}
