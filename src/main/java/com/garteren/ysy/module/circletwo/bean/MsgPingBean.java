/*
 * Holds one parsed page of like and comment notifications. Each DataBean describes one action,
 * with its actor, target, texts, voice data and time, and state plus state_type pick which kind of
 * target it was. text is the only field that can be replaced after parsing.
 */
package com.garteren.ysy.module.circletwo.bean;

import java.util.List;

/**
 * A page of like or comment notifications: the user uid (nickname) did it to a post of
 * other_nickname; state 1 for a dynamic and 2 for a tree-hole post, state_type 0 for the post
 * itself and 1 for one of its comments.
 */
public class MsgPingBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String uid;
        private String nickname;
        private String other_nickname;
        private String avatar;
        /**
         * Unlike the tree-hole list rows, the attachment here is a single String, not a list.
         */
        private String attach;
        private String text;
        /**
         * Kept separate from text, so a row can carry two texts at once; setText replaces only
         * text and leaves this one unchanged.
         */
        private String c_text;
        private String voice;
        private String voice_back;
        private int voice_length;
        private int state;
        private int state_type;
        private long create_time;
        /**
         * There is no setter for this flag in this class, so it keeps whatever value parsing left,
         * which is false when nothing sets it.
         */
        private boolean play;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getOther_nickname() {
            return other_nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAttach() {
            return attach;
        }

        public String getText() {
            return text;
        }

        /**
         * The only setter in the row, so text is the one field that can be rewritten after
         * parsing, for example to change what the row displays.
         */
        public void setText(String text) {
            this.text = text;
        }

        public String getC_text() {
            return c_text;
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

        public int getState() {
            return state;
        }

        public int getState_type() {
            return state_type;
        }

        public long getCreate_time() {
            return create_time;
        }

        public boolean isPlay() {
            return play;
        }
    }
}
