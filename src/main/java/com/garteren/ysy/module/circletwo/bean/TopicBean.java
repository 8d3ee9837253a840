/*
 * Describes one topic. It implements Serializable so a whole TopicBean can be put in an Intent
 * extra, and its setters let a screen build or adjust one locally.
 */
package com.garteren.ysy.module.circletwo.bean;

import java.io.Serializable;

/**
 * A topic: its text (without the leading #), banner image, number of dynamics, and whether it is
 * marked hot. Handed between screens in an Intent.
 */
public class TopicBean implements Serializable {
    private String text;
    private String img;
    /**
     * Kept as a String, so the count is displayed exactly as sent; comparing or adding counts
     * needs parsing first.
     */
    private String sum;
    /**
     * An int flag that only setHot changes after parsing.
     */
    private int hot;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSum() {
        return sum;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }
}
