/*
 * Carries a response with a numeric code, a message and a string payload.
 */
package com.garteren.ysy.bean;

public class SimpleResponse{
    public int code;
    public String msg;
    public String data;
}
