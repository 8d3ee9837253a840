/*
 * Plain holder for one reward: the giver's profile fields, the gift's picture, a count and a
 * creation time. It is the element type of both DyDetailBean.DataBean.rewardlist and
 * TopicAllReward.data, so code written for one reads the other. Every field but the time has a
 * setter, so an entry can also be built or edited in code.
 */
package com.garteren.ysy.module.circle.bean;

/**
 * One reward given to a dynamic: who gave it, which gift and how many.
 */
public class TopicRewardBean {
    private int uid;
    private String nickname;
    private String avatar;
    private int gender;
    /**
     * age is a String, unlike the int gender and grade fields. It is shown as given, with no
     * arithmetic on it.
     */
    private String age;
    private int vip_grade;
    private int is_avatar;
    private String img;
    /**
     * The count of the gift in this reward, as an int.
     */
    private int g_nums;
    /**
     * The only field without a setter. It keeps whatever value the object was filled with and
     * cannot be changed afterwards.
     */
    private long create_time;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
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

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getVip_grade() {
        return vip_grade;
    }

    public void setVip_grade(int vip_grade) {
        this.vip_grade = vip_grade;
    }

    public int getIs_avatar() {
        return is_avatar;
    }

    public void setIs_avatar(int is_avatar) {
        this.is_avatar = is_avatar;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getG_nums() {
        return g_nums;
    }

    public void setG_nums(int g_nums) {
        this.g_nums = g_nums;
    }

    public long getCreate_time() {
        return create_time;
    }
}
