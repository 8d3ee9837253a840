/*
 * Gson model of a status code and a list of members. An absent data key leaves getData null, so
 * callers should check it as well as the code.
 */
package com.garteren.ysy.module.chat.bean;

import java.util.List;

/**
 * Reply of Chat/getGroupMem: a group's members, for @mentions.
 */
public class GroupMemListBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * All three fields are kept as the strings received; uid is not parsed into a number.
     */
    public static class DataBean {
        private String uid;
        private String nickname;
        private String avatar;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
