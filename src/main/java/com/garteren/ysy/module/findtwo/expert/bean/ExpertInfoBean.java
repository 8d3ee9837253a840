/*
 * Holds one expert's fields as parsed from a server reply and exposes them only through getters,
 * since no setter or constructor sets them. The same type serves as an entry of ExpertListBean's
 * list and, with its comment list, as an expert's detail.
 */
package com.garteren.ysy.module.findtwo.expert.bean;

import java.util.List;

/**
 * One expert as the lists and the detail show it: e_id is the expert's own uid, prices in 桃花币 (text per five
 * questions, voice per five minutes), score out of 10, arr the certified kinds, comment the latest ratings.
 */
public class ExpertInfoBean {
    private int e_id;
    private String uid;
    private String name;
    private String img;
    private String text;
    private int price;
    private int voice_price;
    /**
     * score arrives as text, so a caller that compares or averages scores has to parse it first.
     */
    private String score;
    private List<String> arr;
    private int is_online;
    private int voice_is_online;
    private List<ExpertRateBean> comment;

    public int getE_id() {
        return e_id;
    }
    public String getUid() {
        return uid;
    }
    public String getName() {
        return name;
    }
    public String getImg() {
        return img;
    }
    public String getText() {
        return text;
    }
    public int getPrice() {
        return price;
    }
    public int getVoice_price() {
        return voice_price;
    }
    public String getScore() {
        return score;
    }
    public List<String> getArr() {
        return arr;
    }
    public int getIs_online() {
        return is_online;
    }
    public int getVoice_is_online() {
        return voice_is_online;
    }
    public List<ExpertRateBean> getComment() {
        return comment;
    }
}
