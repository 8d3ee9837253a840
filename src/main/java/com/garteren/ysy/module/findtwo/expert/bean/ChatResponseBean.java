package com.garteren.ysy.module.findtwo.expert.bean;

/**
 * Reply of ExpertService (an expert's message sent). Its fields come with the expert screens that read them.
 */
public class ChatResponseBean {
}
