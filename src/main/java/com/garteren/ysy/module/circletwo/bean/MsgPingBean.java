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

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String uid;
        private String nickname;
        private String other_nickname;
        private String avatar;
        private String attach;
        private String text;
        private String c_text;
        private String voice;
        private String voice_back;
        private int voice_length;
        private int state;
        private int state_type;
        private long create_time;
        private boolean play;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getOther_nickname() {
            return other_nickname;
        }

        public void setOther_nickname(String other_nickname) {
            this.other_nickname = other_nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getAttach() {
            return attach;
        }

        public void setAttach(String attach) {
            this.attach = attach;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getC_text() {
            return c_text;
        }

        public void setC_text(String c_text) {
            this.c_text = c_text;
        }

        public String getVoice() {
            return voice;
        }

        public void setVoice(String voice) {
            this.voice = voice;
        }

        public String getVoice_back() {
            return voice_back;
        }

        public void setVoice_back(String voice_back) {
            this.voice_back = voice_back;
        }

        public int getVoice_length() {
            return voice_length;
        }

        public void setVoice_length(int voice_length) {
            this.voice_length = voice_length;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getState_type() {
            return state_type;
        }

        public void setState_type(int state_type) {
            this.state_type = state_type;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public boolean isPlay() {
            return play;
        }

        public void setPlay(boolean play) {
            this.play = play;
        }
    }
}
