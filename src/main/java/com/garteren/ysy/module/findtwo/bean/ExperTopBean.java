package com.garteren.ysy.module.findtwo.bean;

/**
 * Reply of ExpertService (the top experts). Its fields come with the expert screens that read them.
 */
public class ExperTopBean {
}
