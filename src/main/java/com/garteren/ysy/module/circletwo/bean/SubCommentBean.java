/*
 * Reuses HoleCommentBean's nested reply type as its payload, so a freshly written reply has the
 * same shape as the replies in a loaded comment list.
 */
package com.garteren.ysy.module.circletwo.bean;

/**
 * The reply just written under a tree-hole comment.
 */
public class SubCommentBean {
    private int code;
    private String msg;
    private HoleCommentBean.DataBean.CommentSubBean data;

    public int getCode() {
        return code;
    }

    public HoleCommentBean.DataBean.CommentSubBean getData() {
        return data;
    }
}
