/*
 * Holds a code and a DataBean with a total and a list of gifts; it has no getter for msg, so a
 * failure can be told only from the code or a missing data.
 */
package com.garteren.ysy.module.mine.bean.gift;

import java.util.List;

/**
 * The gift box, received or sent: each gift with how many, and the received gifts' total value in
 * 桃花币.
 */
public class GiftBoxBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A string, so any summing or comparing needs parsing first.
         */
        private String total_price;
        private List<GiftBean> gift;

        public String getTotal_price() {
            return total_price;
        }

        public List<GiftBean> getGift() {
            return gift;
        }

        /**
         * One kind of gift with a count; girft_img_url is loaded as given.
         */
        public static class GiftBean {
            private String girft_name;
            private String girft_img_url;
            private int num;

            public String getGirft_name() {
                return girft_name;
            }

            public String getGirft_img_url() {
                return girft_img_url;
            }

            public int getNum() {
                return num;
            }
        }
    }
}
