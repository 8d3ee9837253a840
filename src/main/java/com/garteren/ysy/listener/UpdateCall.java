/*
 * Exposes update to WebView JavaScript and forwards it to the H5CallBack set through setCallback,
 * which must come first.
 */
package com.garteren.ysy.listener;

import android.webkit.JavascriptInterface;

public class UpdateCall {
    private H5CallBack callBack = null;

    //设置回调对象
    public void setCallback(H5CallBack callback) {
        this.callBack = callback;
    }

    public interface H5CallBack {
        void update();
    }

    @JavascriptInterface
    public void update(){
        callBack.update();
    }

}
