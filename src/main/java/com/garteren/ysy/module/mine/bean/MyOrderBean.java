/*
 * Holds a code, a message and a flat list of orders, one DataBean per order, read only through
 * getters.
 */
package com.garteren.ysy.module.mine.bean;

import java.util.List;

/**
 * The user's orders: type 1 a date or activity sign-up (in yuan), any other an expert consultation
 * (in 桃花币, with the expert's name).
 */
public class MyOrderBean {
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
        /**
         * The order id is a string, so it is shown or sent back as given, never parsed.
         */
        private String oid;
        /**
         * The int that picks how a row is shown; name only matters for the rows whose type selects
         * it.
         */
        private int type;
        private String title;
        private String name;
        /**
         * money and payment_money are separate strings, so a row can show a list price and an
         * amount paid that differ.
         */
        private String money;
        private String payment_money;
        private long create_time;

        public String getOid() {
            return oid;
        }

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getName() {
            return name;
        }

        public String getMoney() {
            return money;
        }

        public String getPayment_money() {
            return payment_money;
        }

        public long getCreate_time() {
            return create_time;
        }
    }
}
