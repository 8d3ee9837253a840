/*
 * Holds one page of invited users behind a double nesting: the reply's data is a DataBeanX holding
 * the total and its own data list, so rows come from getData().getData(), and either level may be
 * null.
 */
package com.garteren.ysy.module.mine.bean;

import java.util.List;

/**
 * A page of the users the current user invited, with their count.
 */
public class UserInviteListEntity {
    private int code;
    private String msg;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBeanX getData() {
        return data;
    }

    /**
     * total counts all invited users across pages; with total 12 and pages of 10, a second page
     * holds the last 2.
     */
    public static class DataBeanX {
        private int total;
        private List<DataBean> data;

        public int getTotal() {
            return total;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String avatar;
            private String nickname;
            private String age;
            /**
             * Named sex here, while other rows use gender, so a shared adapter cannot read both
             * through one getter.
             */
            private int sex;
            /**
             * A raw long whose unit this class does not fix.
             */
            private long create_time;

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAge() {
                return age;
            }

            public int getSex() {
                return sex;
            }

            public long getCreate_time() {
                return create_time;
            }
        }
    }
}
