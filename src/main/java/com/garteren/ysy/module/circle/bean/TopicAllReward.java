/*
 * Holds the full reward list as TopicRewardBean, the same element type that DyDetailBean's short
 * rewardlist uses.
 */
package com.garteren.ysy.module.circle.bean;

import java.util.List;

/**
 * Every reward given to a dynamic, newest first.
 */
public class TopicAllReward {
    private int code;
    private String msg;
    private List<TopicRewardBean> data;

    public List<TopicRewardBean> getData() {
        return data;
    }
}
