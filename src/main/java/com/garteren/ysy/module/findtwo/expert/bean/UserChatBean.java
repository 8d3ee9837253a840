package com.garteren.ysy.module.findtwo.expert.bean;

/**
 * Reply of ExpertService (a user's expert chat history). Its fields come with the expert screens that read them.
 */
public class UserChatBean {
}
