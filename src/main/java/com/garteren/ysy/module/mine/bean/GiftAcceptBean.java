package com.garteren.ysy.module.mine.bean;

import com.garteren.ysy.bean.SimpleResponse;

/**
 * Reply of the sent gifts' request in GiftMySendContract, which nothing makes yet: a status code
 * and its message.
 */
public class GiftAcceptBean extends SimpleResponse {
}
