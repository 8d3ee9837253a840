/*
 * Plain reply holder with read-only accessors: code and msg give the outcome, and data holds the
 * single header record.
 */
package com.garteren.ysy.module.findtwo.bean;

import java.util.List;

/**
 * Reply of PersonalHomePage/getMyExpertDetails: the expert workbench's header.
 */
public class ExperTopBean {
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

    /**
     * The expert's header: profile, text price, score out of 10, income this month and in all, certified kinds.
     */
    public static class DataBean {
        private String name;
        private String img;
        private String text;
        /**
         * price is an int while score and both income figures are Strings, so sums or comparisons
         * need parsing by the caller.
         */
        private int price;
        private String score;
        private String month_money;
        private String whole_money;
        /**
         * One String per certified kind, kept in the order received.
         */
        private List<String> arr;

        public String getName() {
            return name;
        }
        public String getImg() {
            return img;
        }
        public String getText() {
            return text;
        }
        public int getPrice() {
            return price;
        }
        public String getScore() {
            return score;
        }
        public String getMonth_money() {
            return month_money;
        }
        public String getWhole_money() {
            return whole_money;
        }
        public List<String> getArr() {
            return arr;
        }
    }
}
