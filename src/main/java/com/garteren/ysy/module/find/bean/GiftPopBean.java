/*
 * Reply holder for the gift picker: the outer code and msg carry the outcome, and data holds the
 * gift list and the wallet balance. Unlike the other reply beans here, each gift is mutable: every
 * field has a setter and num is a public field. A screen can therefore keep its selection state on
 * the same objects it displays.
 */
package com.garteren.ysy.module.find.bean;

import java.util.List;

/**
 * The gifts that can be sent (getGiftList) and the sender's wallet balance.
 */
public class GiftPopBean {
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
        private List<ArrBean> arr;
        /**
         * The balance arrives as a String, as does each gift's price, so comparing a cost with the
         * balance needs parsing by the caller.
         */
        private String wallet;

        public List<ArrBean> getArr() {
            return arr;
        }

        public String getWallet() {
            return wallet;
        }

        /** One gift; num is how many of it the user chose to send. */
        public static class ArrBean {
            /**
             * Public and without accessors, so it starts at 0 for every gift and whoever holds the
             * object changes it directly.
             */
            public int num;
            private int g_id;
            private int exchange_goods;
            private String girft_img_url;
            private String girft_info;
            private String girft_name;
            private String price;
            /**
             * A new object starts unselected (false); the accessor pair is isSelected and
             * setSelected rather than a get prefix.
             */
            private boolean isSelected;

            public int getG_id() {
                return g_id;
            }

            public void setG_id(int g_id) {
                this.g_id = g_id;
            }

            public int getExchange_goods() {
                return exchange_goods;
            }

            public void setExchange_goods(int exchange_goods) {
                this.exchange_goods = exchange_goods;
            }

            public String getGirft_img_url() {
                return girft_img_url;
            }

            public void setGirft_img_url(String girft_img_url) {
                this.girft_img_url = girft_img_url;
            }

            public String getGirft_info() {
                return girft_info;
            }

            public void setGirft_info(String girft_info) {
                this.girft_info = girft_info;
            }

            public String getGirft_name() {
                return girft_name;
            }

            public void setGirft_name(String girft_name) {
                this.girft_name = girft_name;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public boolean isSelected() {
                return isSelected;
            }

            public void setSelected(boolean selected) {
                isSelected = selected;
            }
        }
    }
}
