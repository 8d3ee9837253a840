/*
 * Holds a status code and a list of members. Each member has an id, a picture and the short facts
 * a list card shows: age, education, height, monthly pay and name.
 */
package com.garteren.ysy.module.matchmaker.bean;

import java.util.List;

/**
 * Reply of MatchMakerService; fields as the matchmaker screens read them.
 */
public class HighQualityMemBean {
    private List<DataBean> data;
    private int code;

    public List<DataBean> getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public static class DataBean {
        /**
         * cid is an int here, while MatchClientDetailBean.InfoBean carries cid as a String, so
         * code passing it between the two must convert it.
         */
        private int cid;
        private String img;
        private String age;
        private String education;
        private String height;
        private String monthly_pay;
        private String name;

        public int getCid() {
            return cid;
        }

        public String getImg() {
            return img;
        }

        public String getAge() {
            return age;
        }

        public String getEducation() {
            return education;
        }

        public String getHeight() {
            return height;
        }

        public String getMonthly_pay() {
            return monthly_pay;
        }

        public String getName() {
            return name;
        }
    }
}
