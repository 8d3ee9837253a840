package com.garteren.ysy.module.chat.bean;

/**
 * Reply of ExpertService (an expert chat's record). Its fields come with the expert screens that read them.
 */
public class ExpertChatBean {
}
