package com.garteren.ysy.module.matchmaker.bean;

/**
 * Reply of MatchMakerService; fields as the matchmaker screens read them.
 */
public class WXOrderBean {
}
