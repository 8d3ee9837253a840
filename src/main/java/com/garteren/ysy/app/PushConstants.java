/*
 * Holds the fixed app key, message secret and channel name used for message push.
 */
package com.garteren.ysy.app;

/**
 * 消息推送的一些常量
 *
 */

public class PushConstants {
    public static final String APP_KEY = "YOUR_UMENG_APP_KEY";
    public static final String MESSAGE_SECRET = "";
    public static final String CHANNEL = "umeng";
}
