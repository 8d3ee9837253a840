package com.garteren.ysy.module.findtwo.expert.bean;

/**
 * Reply of ExpertService (a user's chat state with an expert). Its fields come with the expert screens that read them.
 */
public class ChatStateBean {
}
