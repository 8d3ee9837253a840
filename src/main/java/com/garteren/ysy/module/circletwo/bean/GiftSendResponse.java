/*
 * Parses the reply to a gift send into code, msg and one DataBean.
 */
package com.garteren.ysy.module.circletwo.bean;

/**
 * The reply to sending a gift: the intimacy it added, the gifts' total, the gift's picture (for
 * the send animation) and the sender's balance left.
 */
public class GiftSendResponse {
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
         * intimate is the only numeric field; sum and wallet arrive as strings and must be parsed
         * before any arithmetic.
         */
        private double intimate;
        private String sum;
        private String url;
        private String wallet;

        public double getIntimate() {
            return intimate;
        }

        public void setIntimate(double intimate) {
            this.intimate = intimate;
        }

        public String getSum() {
            return sum;
        }

        public void setSum(String sum) {
            this.sum = sum;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getWallet() {
            return wallet;
        }

        public void setWallet(String wallet) {
            this.wallet = wallet;
        }
    }
}
