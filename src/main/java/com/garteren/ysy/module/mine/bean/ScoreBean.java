/*
 * Holds the points reply: a code, a message and a DataBean carrying one IntegralBean of totals and
 * a list of SignInBean entries.
 */
package com.garteren.ysy.module.mine.bean;

import java.util.List;

/**
 * The user's points (level, points to the next level) and this week's check-ins.
 */
public class ScoreBean {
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
        private IntegralBean integral;
        /**
         * One entry per check-in; its length and order are whatever was filled in, so a week view
         * maps each entry by its create_time rather than by position.
         */
        private List<SignInBean> sign_in;

        public IntegralBean getIntegral() {
            return integral;
        }

        public List<SignInBean> getSign_in() {
            return sign_in;
        }

        /**
         * Totals for the current user; all counts are ints, so missing values read as 0.
         */
        public static class IntegralBean {
            private String nickname;
            private String avatar;
            private int grade;
            private int integral_sum;
            /**
             * Points still needed for the next grade; with integral_sum 80 and lower 20, the next
             * grade sits at 100 points.
             */
            private int lower;
            /**
             * Kept apart from integral_sum, so points that can be spent and points counted toward
             * the grade can differ.
             */
            private int integral_exchange;

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getGrade() {
                return grade;
            }

            public int getIntegral_sum() {
                return integral_sum;
            }

            public int getLower() {
                return lower;
            }

            public int getIntegral_exchange() {
                return integral_exchange;
            }
        }

        /**
         * One check-in: when it happened and the points it gave.
         */
        public static class SignInBean {
            private long create_time;
            private int integral;

            public long getCreate_time() {
                return create_time;
            }

            public int getIntegral() {
                return integral;
            }
        }
    }
}
