/*
 * Holds a code, a message and a list; a reader takes item 0 and must check that the list is
 * neither null nor empty first.
 */
package com.garteren.ysy.module.mine.bean.invite;

import java.util.List;

/**
 * The user's invite summary: the first item holds the invited users' count and the earnings.
 */
public class InviteUserEntity {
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
     * count is an int, while the money value summoney is a string, as in the other earnings beans.
     */
    public static class DataBean {
        private int count;
        private String summoney;

        public int getCount() {
            return count;
        }

        public String getSummoney() {
            return summoney;
        }
    }
}
