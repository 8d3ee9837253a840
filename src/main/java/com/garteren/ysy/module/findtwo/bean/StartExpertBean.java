package com.garteren.ysy.module.findtwo.bean;

/**
 * Reply of ExpertService (starting an expert order). Its fields come with the expert screens that read them.
 */
public class StartExpertBean {
}
