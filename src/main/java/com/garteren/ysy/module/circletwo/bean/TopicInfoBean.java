/*
 * Wraps a single TopicBean, so the page header reads the same fields as topic list rows.
 */
package com.garteren.ysy.module.circletwo.bean;

/**
 * A topic's page header: banner image and number of dynamics.
 */
public class TopicInfoBean {
    private int code;
    private String msg;
    private TopicBean data;

    public TopicBean getData() {
        return data;
    }
}
