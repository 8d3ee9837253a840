/*
 * Holds a code, a message and a flat list of coupons, read only through getters; a missing list
 * reads as null.
 */
package com.garteren.ysy.module.mine.bean;

import java.util.List;

/**
 * A page of the user's coupons of one state (type 1 usable, 2 used).
 */
public class MyCouponBean {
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
        private int id;
        private String name;
        /**
         * The amount is a string, so any total or comparison needs parsing.
         */
        private String money;
        /**
         * category_type and status are plain int codes whose meanings live with whatever reads
         * them.
         */
        private int category_type;
        private int status;
        /**
         * A raw long; comparing it with the current time needs the same unit as this value.
         */
        private long end_time;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getMoney() {
            return money;
        }

        public int getCategory_type() {
            return category_type;
        }

        public int getStatus() {
            return status;
        }

        public long getEnd_time() {
            return end_time;
        }
    }
}
