/*
 * Exposes closewebview to WebView JavaScript and forwards it to the H5CallBack from setCallback,
 * which must be set first.
 */
package com.garteren.ysy.listener;

import android.webkit.JavascriptInterface;

public class CloseCall {
    private H5CallBack callBack = null;

    //设置回调对象
    public void setCallback(H5CallBack callback) {
        this.callBack = callback;
    }

    public interface H5CallBack {
        void closewebview();
    }

    @JavascriptInterface
    public void closewebview(){
        callBack.closewebview();
    }

}
