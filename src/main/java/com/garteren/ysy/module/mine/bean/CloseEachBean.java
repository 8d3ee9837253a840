/*
 * Wraps a code, a message and a DataBean whose arr list holds CloseArrayBean rows, reusing that
 * shared row type.
 */
package com.garteren.ysy.module.mine.bean;

import java.util.List;

/**
 * Reply of My/getCloseTwo: one page of the user's close relations, most intimate first.
 */
public class CloseEachBean {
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
        /**
         * Null when absent, not an empty list.
         */
        private List<CloseArrayBean> arr;

        public List<CloseArrayBean> getArr() {
            return arr;
        }
    }
}
