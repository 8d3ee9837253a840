/*
 * Wraps one uid in data, beside a status code. An unset uid reads 0.
 */
package com.garteren.ysy.module.matchmaker.bean;

/**
 * Reply of MatchMakerService; fields as the matchmaker screens read them.
 */
public class MakerIdBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /** The client's matchmaker. */
    public static class DataBean {
        private int uid;

        public int getUid() {
            return uid;
        }
    }
}
