/*
 * Wraps the full liker list in DyDetailBean's GoodlistBean type, so likers from either reply share
 * one shape. code and msg have no getters.
 */
package com.garteren.ysy.module.circle.bean;

import java.util.List;

/**
 * Everyone who liked a dynamic, newest first.
 */
public class TopicAllLike {
    private int code;
    private String msg;
    private List<DyDetailBean.DataBean.GoodlistBean> data;

    public List<DyDetailBean.DataBean.GoodlistBean> getData() {
        return data;
    }
}
