/*
 * Holds the parsed JSON content of an invite message, with getters only and one field per JSON
 * key.
 */
package com.garteren.ysy.rong.bean;

/**
 * The content of an InviteMsg: who invites (uid, nickname), the text shown after the name, and
 * what a tap opens by type (3 profile editing, 2 the web page url, 1 the credit score, else the
 * inviter's profile).
 */
public class InviteBean {
    private String uid;
    private String nickname;
    private String text;
    /**
     * An absent type leaves 0, which falls to the last case and opens the inviter's profile.
     */
    private int type;
    private String url;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
