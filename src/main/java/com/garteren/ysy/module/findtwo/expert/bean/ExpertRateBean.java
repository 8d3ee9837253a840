/*
 * Holds one rating as parsed from a reply, read only through getters.
 */
package com.garteren.ysy.module.findtwo.expert.bean;

/**
 * One rating of an expert: who wrote it (img, name), its text, the overall score sum out of 10, when (seconds),
 * and for the expert's own list its id c_id and whether deleting it was asked for (apply_del 1).
 */
public class ExpertRateBean {
    private int c_id;
    private String img;
    private String name;
    private String text;
    /**
     * sum is text, not a number, so parse it before any arithmetic.
     */
    private String sum;
    /**
     * create_time is in seconds, so multiply by 1000 before passing it to APIs that take
     * milliseconds, such as java.util.Date.
     */
    private long create_time;
    private int apply_del;

    public int getC_id() {
        return c_id;
    }
    public String getImg() {
        return img;
    }
    public String getName() {
        return name;
    }
    public String getText() {
        return text;
    }
    public String getSum() {
        return sum;
    }
    public long getCreate_time() {
        return create_time;
    }
    public int getApply_del() {
        return apply_del;
    }
}
