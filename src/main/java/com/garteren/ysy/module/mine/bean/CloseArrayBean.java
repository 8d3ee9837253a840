package com.garteren.ysy.module.mine.bean;

/**
 * One close relation: the other user (uid, nickname, avatar, age, gender, ident, v_id) and the
 * current user (me_*), with the intimacy the other gave (intimate_single) and both gave together
 * (intimate_sum).
 */
public class CloseArrayBean {
    private int uid;
    private String nickname;
    private String avatar;
    private String age;
    private int gender;
    private int ident;
    private int v_id;
    private String me_avatar;
    private int me_ident;
    private int me_vid;
    private int intimate_single;
    private int intimate_sum;

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAge() {
        return age;
    }

    public int getGender() {
        return gender;
    }

    public int getIdent() {
        return ident;
    }

    public int getV_id() {
        return v_id;
    }

    public String getMe_avatar() {
        return me_avatar;
    }

    public int getMe_ident() {
        return me_ident;
    }

    public int getMe_vid() {
        return me_vid;
    }

    public int getIntimate_single() {
        return intimate_single;
    }

    public int getIntimate_sum() {
        return intimate_sum;
    }
}
