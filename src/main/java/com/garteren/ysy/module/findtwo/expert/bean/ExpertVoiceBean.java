package com.garteren.ysy.module.findtwo.expert.bean;

/**
 * Reply of ExpertService (an expert's or user's details for a call). Its fields come with the expert screens that read them.
 */
public class ExpertVoiceBean {
}
