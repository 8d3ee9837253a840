/*
 * Holds the homepage reply: a code, a message and a DataBean carrying a list of PlainBean items
 * plus one WechatBean. The items and the WechatBean are the only parts with setters, so edits made
 * on screen change these objects in place rather than rebuilding the reply.
 */
package com.garteren.ysy.module.mine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The own homepage's data: its items (name, value, whether editable) and its WeChat part (number, lollipop price, visibility) is handed to
 * WechatSetFragment.
 */
public class HomepageListBean {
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
     * Neither this class nor PlainBean is Serializable; only the WechatBean below can be put whole
     * into a Bundle or Intent extra.
     */
    public static class DataBean {
        private List<PlainBean> list;
        private WechatBean wechat;

        public List<PlainBean> getList() {
            return list;
        }

        public WechatBean getWechat() {
            return wechat;
        }

        /**
         * Serializable so it can travel as a Bundle or Intent extra; its three fields are a String
         * and two ints, which serialize with it.
         */
        public static class WechatBean implements Serializable {
            private String wechat_number;
            private int wechat_gift_number;
            /**
             * An int flag, not a boolean, so any nonzero value or value beyond 0 and 1 is kept as
             * given.
             */
            private int wechat_switch;

            public String getWechat_number() {
                return wechat_number;
            }

            public void setWechat_number(String wechat_number) {
                this.wechat_number = wechat_number;
            }

            public int getWechat_gift_number() {
                return wechat_gift_number;
            }

            public void setWechat_gift_number(int wechat_gift_number) {
                this.wechat_gift_number = wechat_gift_number;
            }

            public int getWechat_switch() {
                return wechat_switch;
            }

            public void setWechat_switch(int wechat_switch) {
                this.wechat_switch = wechat_switch;
            }
        }
    }
}
