/*
 * Holds one reply: a status code, a message and a list of ranking rows, read only through getters.
 * The list keeps the order it was filled in, and nothing here sorts it. A missing data list reads
 * as null rather than empty, so callers check before iterating.
 */
package com.garteren.ysy.module.mine.bean;

import java.util.List;

/**
 * The ranking of inviters' earnings.
 */
public class AwardListEntity {
    private int code;
    private String msg;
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

    /**
     * One ranking row; reason and number are free strings, so their display format is whatever
     * they hold.
     */
    public static class DataBean {
        private String avatar;
        private String nickname;
        private String reason;
        private String number;
        private int count;
        /**
         * Kept as a string like the other money fields, while count is an int that reads 0 when
         * missing.
         */
        private String summoney;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getReason() {
            return reason;
        }

        public String getNumber() {
            return number;
        }

        public int getCount() {
            return count;
        }

        public String getSummoney() {
            return summoney;
        }
    }
}
