/*
 * Holds one selectable tag: its text, whether it is selected, and either a group (TYPE_MEAN or
 * TYPE_HOBBY) or a pair of drawable ids for its normal and selected look. It is Serializable so
 * that lists of these beans can be put into a Bundle as a fragment result.
 */
package com.garteren.ysy.module.find.bean;

import java.io.Serializable;

/**
 * 标签实体
 */
public class FlowSignBean implements Serializable {
    /**
     * 旅行意义 1
     * 希望偏好 2
     */
    public static final int TYPE_MEAN = 1;
    public static final int TYPE_HOBBY = 2;
    /**
     * Defaults to TYPE_MEAN, so beans built with the image constructor report type 1 unless
     * setType is called.
     */
    private int type = TYPE_MEAN;
    private String text;
    private boolean select;//是否选中
    /**
     * Both image ids stay 0 for beans built with the type constructor.
     */
    private int defaultImg;
    private int selectImg;

    public FlowSignBean(String text, boolean select, int type) {
        this.text = text;
        this.select = select;
        this.type = type;
    }

    public FlowSignBean(String text, boolean select, int defaultImg, int selectImg) {
        this.text = text;
        this.select = select;
        this.defaultImg = defaultImg;
        this.selectImg = selectImg;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        // Never returns null: a null text yields an empty string, since the constructors store
        // text unchanged.
        return text == null ? "" : text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getDefaultImg() {
        return defaultImg;
    }

    public void setDefaultImg(int defaultImg) {
        this.defaultImg = defaultImg;
    }

    public int getSelectImg() {
        return selectImg;
    }

    public void setSelectImg(int selectImg) {
        this.selectImg = selectImg;
    }
}
