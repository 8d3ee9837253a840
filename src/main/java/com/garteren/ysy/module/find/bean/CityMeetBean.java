/*
 * Plain reply holder for the city-date list: code and msg carry the outcome and data the entries.
 * Each entry is a flat set of Strings with getters and no setters, so its values come only from
 * how the instance is built.
 */
package com.garteren.ysy.module.find.bean;

import java.util.List;

/**
 * The city dates (同城约会) published by the users of the user's city: each date's id, publisher,
 * title, time and place.
 */
public class CityMeetBean {
    /**
     * Status of the reply; the presenters in this module treat 200 as success and anything else as
     * an error.
     */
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
        /**
         * Every field, r_id and time included, stays a String, so any parsing or ordering is left
         * to the caller.
         */
        private String r_id;
        private String uid;
        private String title;
        private String nickname;
        private String city_name;
        private String time;
        private String address;

        public String getR_id() {
            return r_id;
        }

        public String getUid() {
            return uid;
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

        public String getTime() {
            return time;
        }

        public String getAddress() {
            return address;
        }
    }
}
