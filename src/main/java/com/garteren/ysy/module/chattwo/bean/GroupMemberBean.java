/*
 * Shared member row for the GroupDetailBean, GroupMemBean and ApplyRecordBean replies. It holds
 * profile data (nickname, avatar, gender, age, constellation) plus role, mute and presence flags.
 */
package com.garteren.ysy.module.chattwo.bean;

/**
 * A member of a group, or a user who applied to join one (a_id is then the application).
 * is_manage: 0 member, 1 manager, 2 creator; is_gae 1: muted.
 */
public class GroupMemberBean {
    private String uid;
    /**
     * a_id is a primitive int, so it reads 0 when the reply leaves it out, as it may for plain
     * members.
     */
    private int a_id;
    private String nickname;
    private String avatar;
    private int gender;
    private int age;
    private String constellation;
    private int is_manage;
    private int is_gae;
    /**
     * online is an int flag whose values are not spelled out here.
     */
    private int online;
    /**
     * The last login time is kept as a string, not a number.
     */
    private String lastlogintime;

    public String getUid() {
        return uid;
    }

    public int getA_id() {
        return a_id;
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

    public int getAge() {
        return age;
    }

    public String getConstellation() {
        return constellation;
    }

    public int getIs_manage() {
        return is_manage;
    }

    public int getIs_gae() {
        return is_gae;
    }

    public int getOnline() {
        return online;
    }

    public String getLastlogintime() {
        return lastlogintime;
    }
}
