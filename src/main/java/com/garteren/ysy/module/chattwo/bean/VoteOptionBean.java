/*
 * Mutable holder that is filled as an option of a new vote is edited; unlike the reply beans it
 * has setters and no code or msg.
 */
package com.garteren.ysy.module.chattwo.bean;

/**
 * One option of a vote being created: its text and the path of its picture, if any.
 */
public class VoteOptionBean {
    private String option;
    private String picUrl;

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }
}
