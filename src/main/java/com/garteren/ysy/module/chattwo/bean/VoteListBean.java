/*
 * Holds one page of a group's vote list; each DataBean gives the vote's id, the starter's
 * nickname, the title, end_time and the two status flags.
 */
package com.garteren.ysy.module.chattwo.bean;

import java.util.List;

/**
 * Reply of a group's votes, one page: status 2 ended; is_vote 1 when the user has voted.
 */
public class VoteListBean {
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
        private int v_id;
        private String nickname;
        private String title;
        /**
         * end_time is a long, unlike the int fields beside it; its unit is not fixed by this
         * class.
         */
        private long end_time;
        private int status;
        private int is_vote;

        public int getV_id() {
            return v_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getTitle() {
            return title;
        }

        public long getEnd_time() {
            return end_time;
        }

        public int getStatus() {
            return status;
        }

        public int getIs_vote() {
            return is_vote;
        }
    }
}
