/*
 * Holds one list entry with an image and text. The type given to the constructor (LEFT or RIGHT
 * are provided) is what getItemType reports to a multi-type adapter.
 */
package com.garteren.ysy.module.findtwo.expert.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ExpertMultiBean implements MultiItemEntity{

    public static final int LEFT = 1;
    public static final int RIGHT = 2;


    public String img;

    public String content;

    private int itemType;


    public ExpertMultiBean(int itemType){
        this.itemType = itemType;
    }

    @Override
    public int getItemType(){
        return itemType;
    }
}
