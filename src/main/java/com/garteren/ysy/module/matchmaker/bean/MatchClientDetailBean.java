/*
 * Models the detail reply for one client: data holds the profile (info) and the remarks (remarks).
 * The profile mixes plain strings with lists of strings for real, house, vehicle, is_education_arr
 * and attach. Only InfoBean is Serializable, so only the profile, and not the wrapper or the
 * remarks, can travel as a serialized extra.
 */
package com.garteren.ysy.module.matchmaker.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of MatchMakerService; fields as the matchmaker screens read them.
 */
public class MatchClientDetailBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private InfoBean info;
        /**
         * This is the list MatchRemarkAdapter renders. It reads null when the reply leaves the key
         * out.
         */
        private List<RemarksBean> remarks;

        public InfoBean getInfo() {
            return info;
        }

        public List<RemarksBean> getRemarks() {
            return remarks;
        }

        /** One remark the matchmaker wrote on the client, and when. */
        public static class RemarksBean {
            private String text;
            private String time;

            public String getText() {
                return text;
            }

            public String getTime() {
                return time;
            }
        }

        /**
         * InfoBean is Serializable so the profile can be handed to another screen as one object.
         * Its ids, cid and uid, are Strings here.
         */
        public static class InfoBean implements Serializable {
            /**
             * real, house, vehicle, is_education_arr and attach are lists of strings, while
             * MatchCustomDetailBean carries similarly named facts as int flags (is_real, is_house
             * and so on). Code moving between the two replies has to map one form to the other.
             */
            private List<String> real;
            private List<String> house;
            private List<String> vehicle;
            private List<String> is_education_arr;
            private List<String> attach;
            private String cid;
            private String name;
            private String uid;
            private String age;
            private String education;
            private String height;
            private String monthly_pay;
            private String img;
            private String assess;
            private String assets;
            private String phone;
            private String marriage;
            private String recommend;
            private String city;
            /**
             * The other_ fields pair with this bean's own age, city, education, height and
             * marriage fields. They mirror the other_ fields of MatchCustomDetailBean, and all of
             * them are Strings.
             */
            private String other_age;
            private String other_city;
            private String other_education;
            private String other_height;
            private String other_income;
            private String other_marriage;

            public List<String> getReal() {
                return real;
            }

            public List<String> getHouse() {
                return house;
            }

            public List<String> getVehicle() {
                return vehicle;
            }

            public List<String> getIs_education_arr() {
                return is_education_arr;
            }

            public List<String> getAttach() {
                return attach;
            }

            public String getCid() {
                return cid;
            }

            public String getName() {
                return name;
            }

            public String getUid() {
                return uid;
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

            public String getImg() {
                return img;
            }

            public String getAssess() {
                return assess;
            }

            public String getAssets() {
                return assets;
            }

            public String getPhone() {
                return phone;
            }

            public String getMarriage() {
                return marriage;
            }

            public String getRecommend() {
                return recommend;
            }

            public String getCity() {
                return city;
            }

            public String getOther_age() {
                return other_age;
            }

            public String getOther_city() {
                return other_city;
            }

            public String getOther_education() {
                return other_education;
            }

            public String getOther_height() {
                return other_height;
            }

            public String getOther_income() {
                return other_income;
            }

            public String getOther_marriage() {
                return other_marriage;
            }
        }
    }
}
