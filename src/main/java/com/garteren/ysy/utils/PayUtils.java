package com.garteren.ysy.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.garteren.ysy.module.NewUI.bean.OpenVipPayBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Pays an order the server created. WeChat Pay goes through the WeChat SDK (its result comes back
 * to the app through WeChat's own callback activity); Alipay's SDK is not part of this build, so
 * an Alipay payment ends as cancelled.
 */
public class PayUtils {
    private final IWXAPI api;
    private PayResultListener resultListener;

    public interface PayResultListener {
        void aliPayCallBack();

        void aliPayCancle();
    }

    public PayUtils(IWXAPI api, Activity activity) {
        this.api = api;
    }

    public void setResultListener(PayResultListener resultListener) {
        this.resultListener = resultListener;
    }

    public void payByWechat(OpenVipPayBean data) {
        PayReq req = new PayReq();
        req.appId = data.getAppid();
        req.partnerId = data.getPartnerid();
        req.prepayId = data.getPrepayid();
        req.packageValue = data.getPackage();
        req.nonceStr = data.getNoncestr();
        req.timeStamp = data.getTimestamp();
        req.sign = data.getSign();
        api.sendReq(req);
    }

    public void payByAliPay(OpenVipPayBean data) {
        // Posted, so that a listener set right after this call still hears the answer.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (resultListener != null) {
                    resultListener.aliPayCancle();
                }
            }
        });
    }
}
