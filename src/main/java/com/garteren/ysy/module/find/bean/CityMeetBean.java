package com.garteren.ysy.module.find.bean;

import java.util.List;

/**
 * The city dates (同城约会) published in the user's city.
 */
public class CityMeetBean {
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

    public static class DataBean {
        private int id;
        private String title;
        private String nickname;
        private String city_name;
        private long meet_time;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getNickname() {
            return nickname;
        }

        public String getCity_name() {
            return city_name;
        }

        public long getMeet_time() {
            return meet_time;
        }
    }
}
