/*
 * DataBean and ArrBean are nested static types, each made only through its default constructor.
 */
package com.garteren.ysy.module.find.bean;

/**
 * A list of video chats, whose entry (DataBean.ArrBean) VideoCallBack hands on when one is tapped.
 * Nothing in the app loads, shows or reads one yet, so the types carry no members.
 */
public class VideoChatBean {

    public static class DataBean {

        public static class ArrBean {
        }
    }
}
