/*
 * Holds one reply as parsed from JSON, shared by dynamic comment lists, single-comment replies and
 * the response to posting a reply.
 */
package com.garteren.ysy.module.circletwo.bean;

/**
 * A reply under a dynamic's comment; is_reply 1 when it answers another reply (whose author is
 * other_nickname).
 */
public class ChildCommentBean {
    /**
     * d_sid is the reply's own id, and d_cid links it to the comment it sits under.
     */
    private int d_sid;
    private int d_cid;
    private String uid;
    private String nickname;
    private String avatar;
    private String text;
    private int good;
    private int whatgood;
    private int is_reply;
    private String other_nickname;
    private long update_time;

    public int getD_sid() {
        return d_sid;
    }

    public int getD_cid() {
        return d_cid;
    }

    /**
     * Parent, author, text, counts and time have setters, so a reply can be filled in after
     * parsing; d_sid, is_reply and other_nickname come only from the JSON.
     */
    public void setD_cid(int d_cid) {
        this.d_cid = d_cid;
    }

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getGood() {
        return good;
    }

    public void setGood(int good) {
        this.good = good;
    }

    public int getWhatgood() {
        return whatgood;
    }

    public void setWhatgood(int whatgood) {
        this.whatgood = whatgood;
    }

    public int getIs_reply() {
        return is_reply;
    }

    public String getOther_nickname() {
        return other_nickname;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }
}
