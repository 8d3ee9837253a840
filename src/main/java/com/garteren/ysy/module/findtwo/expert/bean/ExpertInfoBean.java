package com.garteren.ysy.module.findtwo.expert.bean;

/**
 * An expert as the expert screens read it: picture and name. Its other fields come with the
 * screens that read them.
 */
public class ExpertInfoBean {
    private String img;
    private String name;

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }
}
