/*
 * Parses a page of tree-hole comments, each with its newest replies nested inside it.
 */
package com.garteren.ysy.module.circletwo.bean;

import java.util.List;

/**
 * A page of a tree-hole post's comments, newest first (getTreeHoleDetailsCommentList).
 */
public class HoleCommentBean {
    private int code;
    private String msg;
    /**
     * data is read in the server's order; the getter is the only way to read it.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A comment: lz 1 when by the post's owner, login_lz 1 when the reader owns the post, is_hide 1 when
     * only the owner may read it, number its replies, comment_sub the newest of them; play is the
     * list's own state.
     */
    public static class DataBean {
        /**
         * t_cid is the comment's id; each reply in comment_sub has its own t_sid.
         */
        private int t_cid;
        /**
         * uid is an int here, while ChildCommentBean and HoleDetailTwo store uid as a String, so
         * compare uids across these types as text.
         */
        private int uid;
        private String nickname;
        private String avatar;
        private int gender;
        private String age;
        private String text;
        private String voice;
        private String voice_back;
        /**
         * voice_length is an int, like the whole-second value that publish sends for a post's
         * voice.
         */
        private int voice_length;
        private int good;
        /**
         * is_good and good both have setters, so a like can show at once; change them together to
         * keep them consistent.
         */
        private int is_good;
        private long create_time;
        private int lz;
        private int login_lz;
        private int is_hide;
        private int is_fold;
        /**
         * is_hide and login_lz are read-only, while is_fold and is_reward can be changed without a
         * new fetch.
         */
        private int is_reward;
        private int whatcomment;
        private int number;
        private List<CommentSubBean> comment_sub;
        /**
         * Gson leaves play false after parsing unless the JSON has a play key.
         */
        private boolean play;

        public int getT_cid() {
            return t_cid;
        }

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

        public String getText() {
            return text;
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

        public int getGood() {
            return good;
        }

        public int getIs_good() {
            return is_good;
        }

        public long getCreate_time() {
            return create_time;
        }

        public int getLz() {
            return lz;
        }

        public int getLogin_lz() {
            return login_lz;
        }

        public int getIs_hide() {
            return is_hide;
        }

        public int getIs_fold() {
            return is_fold;
        }

        public int getIs_reward() {
            return is_reward;
        }

        public int getWhatcomment() {
            return whatcomment;
        }

        public int getNumber() {
            return number;
        }

        public List<CommentSubBean> getComment_sub() {
            return comment_sub;
        }

        public boolean isPlay() {
            return play;
        }

        /**
         * Setters exist only for the fields the list changes: like state, like count, fold, reward
         * and play.
         */
        public void setIs_good(int is_good) {
            this.is_good = is_good;
        }

        public void setGood(int good) {
            this.good = good;
        }

        public void setIs_fold(int is_fold) {
            this.is_fold = is_fold;
        }

        public void setIs_reward(int is_reward) {
            this.is_reward = is_reward;
        }

        public void setPlay(boolean play) {
            this.play = play;
        }

        /** A reply; is_reply 1 when it answers another reply (by other_nickname). */
        public static class CommentSubBean {
            /**
             * t_sid is the reply's id, and uid is an int here, as it is in the comment.
             */
            private int t_sid;
            private int uid;
            private String nickname;
            private String text;
            private int good;
            private int is_good;
            private int is_reply;
            private String other_nickname;

            public int getT_sid() {
                return t_sid;
            }

            public int getUid() {
                return uid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getText() {
                return text;
            }

            public int getGood() {
                return good;
            }

            public int getIs_good() {
                return is_good;
            }

            public int getIs_reply() {
                return is_reply;
            }

            public String getOther_nickname() {
                return other_nickname;
            }

            /**
             * Only a reply's like state and like count can change after parsing.
             */
            public void setIs_good(int is_good) {
                this.is_good = is_good;
            }

            public void setGood(int good) {
                this.good = good;
            }
        }
    }
}
