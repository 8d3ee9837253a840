package com.garteren.ysy.module.findtwo.expert.bean;

/**
 * Reply of ExpertService (the expert list). Its fields come with the expert screens that read them.
 */
public class ExpertListBean {
}
