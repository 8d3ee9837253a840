/*
 * Holds one page of a group's activity list, with code and msg beside the data list;
 * GroupActivityAdapter reads each DataBean's title and attach.
 */
package com.garteren.ysy.module.chattwo.bean;

import java.util.List;

/**
 * Reply of a group's activities, one page: each with its title, first picture (attach) and H5 url.
 */
public class ActListBean {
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
     * One row of GroupActivityAdapter: attach goes straight to GlideUtil.load for img_pic, and
     * title goes to tv_title.
     */
    public static class DataBean {
        private String aid;
        private String title;
        private String attach;
        private String url;

        public String getAid() {
            return aid;
        }

        public String getTitle() {
            return title;
        }

        public String getAttach() {
            return attach;
        }

        public String getUrl() {
            return url;
        }
    }
}
