package com.garteren.ysy.module.findtwo.expert.bean;

/**
 * Reply of ExpertService (unread expert messages). Its fields come with the expert screens that read them.
 */
public class UnReadBean {
}
