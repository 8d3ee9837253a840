/*
 * Same code, msg and data shape as the other replies, but what msg holds depends on code. Callers
 * must branch on code before reading either msg or data.
 */
package com.garteren.ysy.module.findtwo.bean;

import java.util.List;

/**
 * Reply of PersonalHomePage/JudgeExpertOrder_two: 200 with the usable coupons or 400 without (msg the
 * price), 201/207 an open order (msg its o_id).
 */
public class StartExpertBean {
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

    /**
     * A coupon usable for the order: u_cid, name, type (1 free, 2 minus price, 3 minus price above
     * full_reduction, 4 discount in tenths); check is the dialog's choice.
     */
    public static class DataBean {
        /**
         * All amounts and ids are ints, unlike the string money fields of ExperTopBean.
         */
        private int u_cid;
        private String name;
        private int type;
        private int price;
        private int full_reduction;
        private int discount;
        /**
         * The only mutable field: it starts false and changes through setCheck, while every other
         * field has only a getter.
         */
        private boolean check;

        public int getU_cid() {
            return u_cid;
        }
        public String getName() {
            return name;
        }
        public int getType() {
            return type;
        }
        public int getPrice() {
            return price;
        }
        public int getFull_reduction() {
            return full_reduction;
        }
        public int getDiscount() {
            return discount;
        }
        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
