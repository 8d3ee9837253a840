/*
 * Thin wrappers over the default EventBus for MessageEvent traffic.
 */
package com.garteren.ysy.utils;

import com.garteren.ysy.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtil {

    public static void register(Object subscriber) {
        // EventBus throws on a second registration of the same subscriber, so this check makes
        // repeated register calls harmless.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void sendEvent(MessageEvent event) {
        EventBus.getDefault().post(event);
    }
}
