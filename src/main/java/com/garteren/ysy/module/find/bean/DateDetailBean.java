/*
 * Reply holder for one date's detail: code and msg carry the outcome and data the single record.
 * Unlike the list replies, data is one object, not a list.
 */
package com.garteren.ysy.module.find.bean;

/**
 * One date (约会): its publisher, title, time, place, words and how many have signed up; joined
 * tells whether the asking user has.
 */
public class DateDetailBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String r_id;
        private String uid;
        private String nickname;
        private String title;
        private String time;
        private String address;
        private String content;
        /**
         * Unlike the other fields these are ints; if never assigned they read 0, which looks the
         * same as a real zero.
         */
        private int join_num;
        private int joined;

        public String getR_id() {
            return r_id;
        }

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public String getAddress() {
            return address;
        }

        public String getContent() {
            return content;
        }

        public int getJoin_num() {
            return join_num;
        }

        public int getJoined() {
            return joined;
        }
    }
}
