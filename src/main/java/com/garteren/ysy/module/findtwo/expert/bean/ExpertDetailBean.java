package com.garteren.ysy.module.findtwo.expert.bean;

/**
 * Reply of ExpertService (an expert's details). Its fields come with the expert screens that read them.
 */
public class ExpertDetailBean {
}
