/*
 * Carries four strings, two nicknames and two uids, with one of each pair under an invitation_
 * prefix. Every getter and every setter turns null into an empty string, so a field read back is
 * never null, even before its setter has run.
 */
package com.garteren.ysy.module.chattwo.bean;

public class GroupSysbean {

    private String invitation_nickname;
    private String nickname;
    private String invitation_uid;
    private String uid;

    public String getInvitation_nickname() {
        return invitation_nickname == null ? "" : invitation_nickname;
    }

    public void setInvitation_nickname(String invitation_nickname) {
        this.invitation_nickname = invitation_nickname == null ? "" : invitation_nickname;
    }

    public String getNickname() {
        return nickname == null ? "" : nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname == null ? "" : nickname;
    }

    public String getInvitation_uid() {
        return invitation_uid == null ? "" : invitation_uid;
    }

    public void setInvitation_uid(String invitation_uid) {
        this.invitation_uid = invitation_uid == null ? "" : invitation_uid;
    }

    public String getUid() {
        return uid == null ? "" : uid;
    }

    public void setUid(String uid) {
        this.uid = uid == null ? "" : uid;
    }
}
