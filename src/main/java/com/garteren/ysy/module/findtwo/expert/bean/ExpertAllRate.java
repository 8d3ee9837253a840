/*
 * Status code and message plus data, a list with one ExpertRateBean per rating on the page; paging
 * is set by the request, not here.
 */
package com.garteren.ysy.module.findtwo.expert.bean;

import java.util.List;

/**
 * Reply of Experts/getExpertCommentList: a page of an expert's ratings.
 */
public class ExpertAllRate {
    private int code;
    private String msg;
    private List<ExpertRateBean> data;

    public int getCode() {
        return code;
    }
    public String getMsg() {
        return msg;
    }
    public List<ExpertRateBean> getData() {
        return data;
    }
}
