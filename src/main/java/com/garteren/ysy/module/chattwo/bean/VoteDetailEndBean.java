/*
 * Wraps a finished vote's results: a text line and each option with its count. Unlike the
 * reply-only fields, maxSum has a setter, because a screen stores it on each option after parsing.
 */
package com.garteren.ysy.module.chattwo.bean;

import java.util.List;

/**
 * Reply of a vote's results: its text and each option's count (sum); maxSum is set by the screen.
 */
public class VoteDetailEndBean {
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
        private String text;
        private List<OptionBean> option;

        public String getText() {
            return text;
        }

        public List<OptionBean> getOption() {
            return option;
        }

        public static class OptionBean {
            private String option;
            private int sum;
            /**
             * maxSum holds 0 until setMaxSum runs, so a share worked out as sum / maxSum needs it
             * set first; sum 3 with maxSum 12 gives a quarter.
             */
            private int maxSum;

            public String getOption() {
                return option;
            }

            public int getSum() {
                return sum;
            }

            public int getMaxSum() {
                return maxSum;
            }

            public void setMaxSum(int maxSum) {
                this.maxSum = maxSum;
            }
        }
    }
}
