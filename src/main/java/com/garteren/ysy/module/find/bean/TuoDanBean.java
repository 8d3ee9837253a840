/*
 * Reply holder for the list fetched by FoundApiFactory.getTuodanList. BlindListFragment shows
 * title and price in each row and opens url when a row is tapped.
 */
package com.garteren.ysy.module.find.bean;

import java.util.List;

/**
 * The blind-date services (脱单) on offer: name, price and the page that describes one.
 */
public class TuoDanBean {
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
        private String title;
        /**
         * Kept as a String; the list row shows it as is, after a currency sign.
         */
        private String price;
        private String url;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getUrl() {
            return url;
        }
    }
}
