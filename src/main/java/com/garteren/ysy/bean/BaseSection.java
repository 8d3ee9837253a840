/*
 * Holds one string of section data, read and replaced through a plain getter and setter.
 */
package com.garteren.ysy.bean;

public class BaseSection {
    private String sectionData;

    public String getSectionData(){
        return sectionData;
    }

    public void setSectionData(String data){
        this.sectionData = data;
    }
}
