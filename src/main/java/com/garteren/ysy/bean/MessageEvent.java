/*
 * Carries a final int code and an optional payload; the one-argument constructor leaves data null,
 * and there is no setter.
 */
package com.garteren.ysy.bean;

/**
 * EventBus payload: a code the subscribers switch on, and optional data.
 */
public class MessageEvent<T> {
    private final int code;
    private T data;

    public MessageEvent(int code) {
        this.code = code;
    }

    public MessageEvent(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
