/*
 * Holds the fields parsed from the JSON content of a group invite message. It has only getters, so
 * its values come from that JSON, and each field is named after its key.
 */
package com.garteren.ysy.rong.bean;

/**
 * The content of a GroupInviteMsg: who invites (uid, nickname) to which group (g_id, group_name),
 * the text shown after them, and what a tap opens by type (1 the group's detail, 2 the web page
 * url).
 */
public class GroupInviteBean {
    private String uid;
    private String nickname;
    private String group_name;
    private String text;
    /**
     * Both ints default to 0 when their key is absent, and 0 matches neither type 1 nor type 2.
     */
    private int type;
    private int g_id;
    private String url;

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getGroup_name() {
        return group_name;
    }

    public String getText() {
        return text;
    }

    public int getType() {
        return type;
    }

    public int getG_id() {
        return g_id;
    }

    public String getUrl() {
        return url;
    }
}
