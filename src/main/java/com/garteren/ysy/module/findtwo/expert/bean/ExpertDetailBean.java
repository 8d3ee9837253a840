package com.garteren.ysy.module.findtwo.expert.bean;

/**
 * Reply of ExpertService (an expert's details): the expert. Its other fields come with the expert
 * screens that read them.
 */
public class ExpertDetailBean {
    private ExpertInfoBean data;

    public ExpertInfoBean getData() {
        return data;
    }
}
