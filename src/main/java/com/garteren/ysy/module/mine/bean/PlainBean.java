/*
 * One name/value item; only data has a setter, so an edit replaces the value while name and
 * is_edit stay as loaded.
 */
package com.garteren.ysy.module.mine.bean;

/**
 * One item of the user's homepage: its name, its value, and whether it can be edited.
 */
public class PlainBean {
    private String name;
    private String data;
    /**
     * An int flag read as given; any nonzero value is kept unchanged.
     */
    private int is_edit;

    public String getName() {
        return name;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getIs_edit() {
        return is_edit;
    }
}
