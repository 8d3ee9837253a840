/*
 * Wraps a single DataBean rather than a list, so one reply describes the notice bar of one group.
 */
package com.garteren.ysy.module.chattwo.bean;

/**
 * Reply of a group's notice bar: the notice, the pending applications (sum), and the latest
 * item's type and H5 url.
 */
public class GroupLateBean {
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
        private String notice;
        private int sum;
        /**
         * type is an int code whose values this class does not define; url goes with it.
         */
        private int type;
        private String url;

        public String getNotice() {
            return notice;
        }

        public int getSum() {
            return sum;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }
}
