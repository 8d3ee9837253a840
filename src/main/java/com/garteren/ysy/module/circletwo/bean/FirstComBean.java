/*
 * Reuses HoleCommentBean.DataBean, so a single comment parses into the same type as an entry of
 * the comment list and can be shown the same way.
 */
package com.garteren.ysy.module.circletwo.bean;

/**
 * One comment of a tree-hole post: the one just written, or one with all its replies.
 */
public class FirstComBean {
    private int code;
    private String msg;
    private HoleCommentBean.DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public HoleCommentBean.DataBean getData() {
        return data;
    }
}
