package com.garteren.ysy.module.circletwo.bean;

/**
 * A tree-hole reply read through CircleTwoService; the tree-hole screens, which read its data, are
 * not in the build yet.
 */
public class HoleList2Bean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }
}
