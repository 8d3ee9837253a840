package com.garteren.ysy.module.mine.bean;

import java.io.Serializable;

/**
 * The own homepage's data; its WeChat part (number, lollipop price, visibility) is handed to
 * WechatSetFragment.
 */
public class HomepageListBean {
    public static class DataBean {
        public static class WechatBean implements Serializable {
            private String wechat_number;
            private int wechat_gift_number;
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
