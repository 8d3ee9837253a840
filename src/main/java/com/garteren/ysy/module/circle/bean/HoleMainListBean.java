/*
 * Keeps only a status code and message, both readable but never settable from outside. There is no
 * payload field, so any list data in the reply is not held.
 */
package com.garteren.ysy.module.circle.bean;

/**
 * A page of the older tree-hole main list, as TreeHoleMainContract's view receives it; nothing in
 * the app requests it any more (the tree-hole tab reads HoleList2Bean).
 */
public class HoleMainListBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
