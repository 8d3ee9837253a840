/*
 * Carries no fields; DataBean is an empty nested type.
 */
package com.garteren.ysy.module.findtwo.bean;

/**
 * A close contact (a user with mutual likes) as a share list holds it.
 */
public class CloseBean {

    public static class DataBean {
    }
}
