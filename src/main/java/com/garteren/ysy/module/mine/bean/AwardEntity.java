/*
 * Holds one reply: a status code, its message and a single DataBean of earnings figures, all read
 * through getters only; with no setters or constructor, every field keeps its default (0 or null)
 * unless filled from outside the class.
 */
package com.garteren.ysy.module.mine.bean;

/**
 * The user's invite earnings: total, today's and today's count.
 */
public class AwardEntity {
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

    /**
     * Both money figures are strings, so sums or comparisons need parsing first; todaycount stays
     * 0 when absent.
     */
    public static class DataBean {
        private String summoney;
        private String todaymoney;
        private int todaycount;

        public String getSummoney() {
            return summoney;
        }

        public String getTodaymoney() {
            return todaymoney;
        }

        public int getTodaycount() {
            return todaycount;
        }
    }
}
