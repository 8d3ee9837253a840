/*
 * Carries a response that has only a numeric code and a message, no payload.
 */
package com.garteren.ysy.bean;

public class SimpleResponseNoData {
    public int code;
    public String msg;
}
