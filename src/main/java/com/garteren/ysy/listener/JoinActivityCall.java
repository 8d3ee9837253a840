/*
 * Exposes joinactivitysucess to WebView JavaScript and forwards it to the H5CallBack given to
 * setCallback, which must be set beforehand.
 */
package com.garteren.ysy.listener;

import android.webkit.JavascriptInterface;

public class JoinActivityCall {
    private H5CallBack callBack = null;

    //设置回调对象
    public void setCallback(H5CallBack callback) {
        this.callBack = callback;
    }

    public interface H5CallBack {
        void joinactivitysucess();
    }

    @JavascriptInterface
    public void joinactivitysucess(){
        callBack.joinactivitysucess();
    }

}
