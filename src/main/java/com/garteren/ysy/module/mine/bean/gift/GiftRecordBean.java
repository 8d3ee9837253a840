/*
 * Holds a code and a flat list of gift rows; like GiftBoxBean it has no getter for msg.
 */
package com.garteren.ysy.module.mine.bean.gift;

import java.util.List;

/**
 * Gifts received or sent one by one, newest first: from or to whom, which gift, how many, when.
 */
public class GiftRecordBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String nickname;
        private String avatar;
        private String girft_name;
        /**
         * How many of the gift one row covers, so a row for 3 of a gift is a single entry, not
         * three.
         */
        private int g_nums;
        /**
         * A raw long whose unit this class does not fix.
         */
        private long create_time;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getGirft_name() {
            return girft_name;
        }

        public int getG_nums() {
            return g_nums;
        }

        public long getCreate_time() {
            return create_time;
        }
    }
}
