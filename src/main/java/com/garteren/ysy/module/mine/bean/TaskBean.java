/*
 * Holds a code, a message and a flat list of tasks, read only through getters.
 */
package com.garteren.ysy.module.mine.bean;

import java.util.List;

/**
 * The tasks that earn points, with whether each is done and where it leads (jump).
 */
public class TaskBean {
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

    public static class DataBean {
        private String name;
        /**
         * Points the task gives, as an int.
         */
        private int integral;
        /**
         * An int flag rather than a boolean, so any value other than 0 or 1 stays as given.
         */
        private int is_finish;
        /**
         * An int code that the screen showing the task maps to a destination; this class attaches
         * no meaning to it.
         */
        private int jump;

        public String getName() {
            return name;
        }

        public int getIntegral() {
            return integral;
        }

        public int getIs_finish() {
            return is_finish;
        }

        public int getJump() {
            return jump;
        }
    }
}
