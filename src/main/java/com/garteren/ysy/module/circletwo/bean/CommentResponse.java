/*
 * Wraps the stored reply in a ChildCommentBean, the same type used for replies in comment lists,
 * alongside code and msg.
 */
package com.garteren.ysy.module.circletwo.bean;

/**
 * The reply to a new reply under a comment: the stored reply.
 */
public class CommentResponse {
    private int code;
    private String msg;
    private ChildCommentBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ChildCommentBean getData() {
        return data;
    }

    public void setData(ChildCommentBean data) {
        this.data = data;
    }
}
