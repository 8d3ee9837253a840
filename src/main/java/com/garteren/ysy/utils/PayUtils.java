/*
 * Holds the WeChat API handle and the activity that Alipay needs, both given by the caller. Each
 * pay call takes the order fields the server returned in OpenVipPayBean. No listener call is made
 * for a WeChat payment. Alipay's outcome reaches resultListener on the main thread.
 */
package com.garteren.ysy.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.garteren.ysy.module.NewUI.bean.OpenVipPayBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.Map;

/**
 * Pays an order the server created. WeChat Pay goes through the WeChat SDK (its result comes back
 * to the app through WeChat's own callback activity, wxapi.WXPayEntryActivity); Alipay goes
 * through Alipay's PayTask, whose answer (read through PayResult) comes back to the listener:
 * "9000" is paid, anything else cancelled.
 */
public class PayUtils {
    private final IWXAPI api;
    private final Activity activity;
    private PayResultListener resultListener;

    public interface PayResultListener {
        void aliPayCallBack();

        void aliPayCancle();
    }

    public PayUtils(IWXAPI api, Activity activity) {
        this.api = api;
        this.activity = activity;
    }

    public void setResultListener(PayResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void payByWechat(OpenVipPayBean data) {
        // Every field is copied unchanged from the server's order, sign included, so the request
        // matches what the server signed; packageValue takes the bean's package field.
        PayReq req = new PayReq();
        req.appId = data.getAppid();
        req.partnerId = data.getPartnerid();
        req.prepayId = data.getPrepayid();
        req.packageValue = data.getPackage();
        req.nonceStr = data.getNoncestr();
        req.timeStamp = data.getTimestamp();
        req.sign = data.getSign();
        // sendReq only hands the request to WeChat; the payment result never returns through this
        // method.
        api.sendReq(req);
    }

    public void payByAliPay(final OpenVipPayBean data) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // PayTask blocks until the payment ends, so it runs off the main thread; the answer is
        // handed back to the main thread, where the listener (set right after this call) hears it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The true argument asks Alipay to show its own loading indicator while it works.
                Map<String, String> result = new PayTask(activity).payV2(data.getOrderString(), true);
                final PayResult payResult = new PayResult(result);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // When no listener is set at the time the answer arrives, the result is
                        // dropped without notice.
                        if (resultListener == null) {
                            return;
                        }
                        // Only "9000" counts as paid; every other status, including a null one
                        // from a null map, goes to aliPayCancle.
                        if ("9000".equals(payResult.getResultStatus())) {
                            resultListener.aliPayCallBack();
                        } else {
                            resultListener.aliPayCancle();
                        }
                    }
                });
            }
        }).start();
    }
}
