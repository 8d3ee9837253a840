/*
 * Holds one page of users with a code and a message: the DataBean pairs a sum with an arr list of
 * ArrBean rows, one per listed user.
 */
package com.garteren.ysy.module.mine.bean;

import java.util.List;

/**
 * A page of the users the current user blacklisted or blocked (屏蔽), with their count.
 */
public class PingListBean {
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
        /**
         * sum counts the whole list on the server, so it can exceed arr.size() for a single page;
         * for example sum 35 with pages of 20 leaves 15 on the next page.
         */
        private int sum;
        private List<ArrBean> arr;

        public int getSum() {
            return sum;
        }

        public List<ArrBean> getArr() {
            return arr;
        }

        /**
         * One listed user; uid is the int id that an action on this row would need to name the
         * user.
         */
        public static class ArrBean {
            private int uid;
            private String nickname;
            private String avatar;
            private int gender;
            /**
             * age, height and weight are strings, so units or suffixes are whatever the value
             * already holds and no arithmetic is done on them.
             */
            private String age;
            private String constellation;
            private String education;
            private String height;
            private String weight;
            /**
             * A raw long whose unit this class does not fix.
             */
            private long create_time;

            public int getUid() {
                return uid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getGender() {
                return gender;
            }

            public String getAge() {
                return age;
            }

            public String getConstellation() {
                return constellation;
            }

            public String getEducation() {
                return education;
            }

            public String getHeight() {
                return height;
            }

            public String getWeight() {
                return weight;
            }

            public long getCreate_time() {
                return create_time;
            }
        }
    }
}
