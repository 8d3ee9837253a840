/*
 * Plain holder for one group entry, reused by AllGroupBean, HomeGroupBean and RongGroup, so a
 * field change here reaches all three replies.
 */
package com.garteren.ysy.module.chattwo.bean;

/**
 * One group as the group lists show it: its ids (g_id on the server, group_num in the IM), name,
 * pictures and member count.
 */
public class GroupBean {
    private int g_id;
    /**
     * group_num is a string and g_id is an int; the two ids can't stand in for each other.
     */
    private String group_num;
    private String group_name;
    private String logo;
    private String back_img;
    private int sum;

    public int getG_id() {
        return g_id;
    }

    public String getGroup_num() {
        return group_num;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getLogo() {
        return logo;
    }

    public String getBack_img() {
        return back_img;
    }

    public int getSum() {
        return sum;
    }
}
