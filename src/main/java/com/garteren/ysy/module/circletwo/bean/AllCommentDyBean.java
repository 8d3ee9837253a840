/*
 * Holds the parsed reply for one dynamic comment and its thread; field names follow the JSON keys,
 * and msg has no getter.
 */
package com.garteren.ysy.module.circletwo.bean;

import java.util.List;

/**
 * One comment of a dynamic with all its replies.
 */
public class AllCommentDyBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * d_cid identifies the comment, and each reply in sub carries the same value as its own
         * d_cid.
         */
        private int d_cid;
        private String uid;
        private String nickname;
        private String avatar;
        private int gender;
        private String age;
        private int vip_grade;
        private int is_avatar;
        private String text;
        private int good;
        private int whatgood;
        private long update_time;
        /**
         * Unlike DyCommenBean.DataBean, this type has no reply-count field, so the size of sub is
         * the only count of replies.
         */
        private List<ChildCommentBean> sub;

        public int getD_cid() {
            return d_cid;
        }

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getGender() {
            return gender;
        }

        public String getAge() {
            return age;
        }

        public int getVip_grade() {
            return vip_grade;
        }

        public int getIs_avatar() {
            return is_avatar;
        }

        public String getText() {
            return text;
        }

        /**
         * Text, good and whatgood are the only fields with setters, so a comment on screen can
         * change them without a new fetch.
         */
        public void setText(String text) {
            this.text = text;
        }

        public int getGood() {
            return good;
        }

        public void setGood(int good) {
            this.good = good;
        }

        public int getWhatgood() {
            return whatgood;
        }

        public void setWhatgood(int whatgood) {
            this.whatgood = whatgood;
        }

        public long getUpdate_time() {
            return update_time;
        }

        public List<ChildCommentBean> getSub() {
            return sub;
        }
    }
}
