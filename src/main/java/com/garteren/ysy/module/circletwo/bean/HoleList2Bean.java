/*
 * Holds one parsed response page of tree-hole posts. The outer code, msg and data follow the
 * response envelope, and each DataBean row carries a post's text, media references, counters and
 * flags. Apart from the three setters, nothing can change the parsed values, so rows are read-only
 * except for their like state and the list's own play flag.
 */
package com.garteren.ysy.module.circletwo.bean;

import java.util.List;

/**
 * A page of tree-hole posts (getTreeHoleList, PersonalTreeHole_two), newest first.
 */
public class HoleList2Bean {
    /**
     * This bean never checks the status code itself, so each caller decides what a non-success
     * value means.
     */
    private int code;
    private String msg;
    /**
     * Stays null when nothing fills it, so read it only after a null check.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /** A post; play is the list's own state (its voice is playing). */
    public static class DataBean {
        private String title;
        private String text;
        private int type;
        /**
         * This list and attach_two are two independent lists of strings, and nothing here ties
         * their lengths or order together.
         */
        private List<String> attach;
        private List<String> attach_two;
        private String voice_back;
        private int voice_length;
        private String avatar;
        private long create_time;
        private int views;
        private int comment;
        private int good;
        private int is_good;
        private int whatcomment;
        private int money_reward;
        private int is_fire;
        private int t_id;
        private String voice;
        /**
         * Null unless the response includes the winning comment, so check getCommentlist before
         * reading its avatar or text.
         */
        private CommentlistBean commentlist;
        /**
         * Not read from the row's server fields. It starts false on every newly built row, so
         * reloading a page drops any playing marker.
         */
        private boolean play;

        public int getT_id() {
            return t_id;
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

        public CommentlistBean getCommentlist() {
            return commentlist;
        }

        public boolean isPlay() {
            return play;
        }

        /**
         * Together with setGood, lets a row's like flag and like count be changed in place without
         * fetching the page again.
         */
        public void setIs_good(int is_good) {
            this.is_good = is_good;
        }

        public void setGood(int good) {
            this.good = good;
        }

        /**
         * Nothing here keeps this flag exclusive across rows. Code that marks one row as playing
         * must clear the others itself if only one should play.
         */
        public void setPlay(boolean play) {
            this.play = play;
        }

        /** The comment that won the post's bounty. */
        public static class CommentlistBean {
            private String avatar;
            private String text;

            public String getAvatar() {
                return avatar;
            }

            public String getText() {
                return text;
            }
        }
    }
}
