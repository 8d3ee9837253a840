/*
 * Wraps the settings reply for one member of one group. DataBean mixes values for the whole group
 * (notice, validate, count, sum) with the member's own (is_disturb, g_nickname). It also nests
 * ArrBean entries, each with uid, nickname and avatar, for the head previews.
 */
package com.garteren.ysy.module.chattwo.bean;

import java.util.List;

/**
 * Reply of a group's settings for one member: the notice, join validation (1 on), the member's
 * no-disturb (1 on) and group nickname, the pending applications (count), the member total (sum)
 * and the first members' heads (arr).
 */
public class GroupSetBean {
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
        private String notice;
        /**
         * The flags are ints rather than booleans, so a key missing from the reply reads 0, which
         * is off.
         */
        private int validate;
        private int is_disturb;
        private String g_nickname;
        private int count;
        private int sum;
        /**
         * The length of arr is independent of sum; nothing here ties the two together.
         */
        private List<ArrBean> arr;

        public String getNotice() {
            return notice;
        }

        public int getValidate() {
            return validate;
        }

        public int getIs_disturb() {
            return is_disturb;
        }

        public String getG_nickname() {
            return g_nickname;
        }

        public int getCount() {
            return count;
        }

        public int getSum() {
            return sum;
        }

        public List<ArrBean> getArr() {
            return arr;
        }

        /**
         * A slim member view with no role or profile fields, unlike GroupMemberBean.
         */
        public static class ArrBean {
            private String uid;
            private String nickname;
            private String avatar;

            public String getUid() {
                return uid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
