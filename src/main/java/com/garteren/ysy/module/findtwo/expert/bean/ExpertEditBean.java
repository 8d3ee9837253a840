package com.garteren.ysy.module.findtwo.expert.bean;

/**
 * Reply of ExpertService (an expert's own profile for editing). Its fields come with the expert screens that read them.
 */
public class ExpertEditBean {
}
