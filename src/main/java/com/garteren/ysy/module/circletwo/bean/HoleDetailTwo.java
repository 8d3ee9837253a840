/*
 * Parses one tree-hole post in full: its text, attachments, voice, counters, bounty and appended
 * texts.
 */
package com.garteren.ysy.module.circletwo.bean;

import java.util.List;

/**
 * One tree-hole post with its appends (getTreeHoleDetails).
 */
public class HoleDetailTwo {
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

    /** The post; is_reward 1 once its bounty (money_reward) was given. */
    public static class DataBean {
        private int t_id;
        /**
         * uid is a String here but an int in HoleCommentBean.DataBean.
         */
        private String uid;
        private String title;
        private String text;
        /**
         * publish sends type 2 for a voice post and 0 otherwise.
         */
        private int type;
        private List<String> attach;
        private List<String> attach_two;
        private String voice;
        private String voice_back;
        private int voice_length;
        private String avatar;
        private long create_time;
        private int views;
        private int comment;
        private int good;
        private int is_good;
        private int whatcomment;
        /**
         * money_reward is an int here, while publish sends it as text, with 0 when the field was
         * left empty.
         */
        private int money_reward;
        private int is_fire;
        private int is_reward;
        /**
         * append holds the owner's added texts in the order received, and only their text is read.
         */
        private List<AppendBean> append;

        public int getT_id() {
            return t_id;
        }

        public String getUid() {
            return uid;
        }

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public int getType() {
            return type;
        }

        public List<String> getAttach() {
            return attach;
        }

        public List<String> getAttach_two() {
            return attach_two;
        }

        public String getVoice() {
            return voice;
        }

        public String getVoice_back() {
            return voice_back;
        }

        public int getVoice_length() {
            return voice_length;
        }

        public String getAvatar() {
            return avatar;
        }

        public long getCreate_time() {
            return create_time;
        }

        public int getViews() {
            return views;
        }

        public int getComment() {
            return comment;
        }

        public int getGood() {
            return good;
        }

        public int getIs_good() {
            return is_good;
        }

        public int getWhatcomment() {
            return whatcomment;
        }

        public int getMoney_reward() {
            return money_reward;
        }

        public int getIs_fire() {
            return is_fire;
        }

        public int getIs_reward() {
            return is_reward;
        }

        public List<AppendBean> getAppend() {
            return append;
        }

        /**
         * Only the like state and like count can change after parsing, so a like can show at once
         * without a new fetch.
         */
        public void setIs_good(int is_good) {
            this.is_good = is_good;
        }

        public void setGood(int good) {
            this.good = good;
        }

        /** A text the owner appended. */
        public static class AppendBean {
            private String text;

            public String getText() {
                return text;
            }
        }
    }
}
