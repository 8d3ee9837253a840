/*
 * Holds one pair of users for list rows: the other user's fields, and the current user's own
 * fields carried under the me_ prefix. Only getters exist, so the values are fixed once the object
 * is filled.
 */
package com.garteren.ysy.module.mine.bean;

/**
 * One mutual like: the other user and the current user, with the intimacy each gave.
 */
public class CloseArrayBean {
    private int uid;
    private String nickname;
    private String avatar;
    /**
     * The me_ fields pair with avatar, ident and v_id, letting one row draw both sides without a
     * second lookup.
     */
    private String me_avatar;
    private String age;
    private int gender;
    private int ident;
    private int me_ident;
    private int v_id;
    private int me_vid;
    /**
     * Both intimacy values are doubles, so a display needs its own rounding or formatting.
     */
    private double intimate_single;
    private double intimate_sum;

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getMe_avatar() {
        return me_avatar;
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

    public int getMe_ident() {
        return me_ident;
    }

    public int getV_id() {
        return v_id;
    }

    public int getMe_vid() {
        return me_vid;
    }

    public double getIntimate_single() {
        return intimate_single;
    }

    public double getIntimate_sum() {
        return intimate_sum;
    }
}
