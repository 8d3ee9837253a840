/*
 * Reports a click on a video chat entry taken from VideoChatBean.
 */
package com.garteren.ysy.callback;

import com.garteren.ysy.module.find.bean.VideoChatBean;

public interface VideoCallBack {
    void videoClick(VideoChatBean.DataBean.ArrBean arrBean);
}
