/*
 * Wraps a list of TopicBean rows. Only the list is exposed, so code and msg are never read through
 * this class.
 */
package com.garteren.ysy.module.circletwo.bean;

import java.util.List;

/**
 * Topics whose text contains the searched words (also the hot topics list).
 */
public class SearchTopicBean {
    private int code;
    private String msg;
    private List<TopicBean> data;

    public List<TopicBean> getData() {
        return data;
    }
}
