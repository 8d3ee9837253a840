/*
 * Parses one page of a dynamic's comments; each entry has the same shape as AllCommentDyBean's
 * comment, plus a reply count.
 */
package com.garteren.ysy.module.circletwo.bean;

import java.util.List;

/**
 * A page of a dynamic's comments, each with its first replies (sub) and its number of replies
 * (comment).
 */
public class DyCommenBean {
    private int code;
    private String msg;
    /**
     * data can be replaced through setData, and each entry's replies use ChildCommentBean, as in
     * AllCommentDyBean.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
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
        /**
         * comment counts all of the replies, while sub holds only the first ones, so comment can
         * be larger than sub's size.
         */
        private int comment;
        private long update_time;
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

        /**
         * Author, text and counts have setters; id, gender, age and the grade fields are read-only
         * after parsing.
         */
        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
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

        public int getComment() {
            return comment;
        }

        public void setComment(int comment) {
            this.comment = comment;
        }

        public long getUpdate_time() {
            return update_time;
        }

        public List<ChildCommentBean> getSub() {
            return sub;
        }
    }
}
