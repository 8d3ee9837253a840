/*
 * Passes every intent WeChat delivers, at creation or later, to the SDK's handleIntent, which
 * calls back onResp with the outcome. onResp turns a pay response into an EventBus event and
 * always closes the activity, whatever the response type.
 */
package com.garteren.ysy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garteren.ysy.module.NewUI.bean.BaseEvenBean;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * Where WeChat hands back the result of a WeChat Pay payment (the SDK looks for
 * <package>.wxapi.WXPayEntryActivity). The result goes to the paying screens as event 4147 (paid)
 * or 4148 (cancelled or failed).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the intent just handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Only ERR_OK counts as paid; every other error code, a user cancel included, posts
            // the failure event.
            EventBus.getDefault().post(new BaseEvenBean(resp.errCode == BaseResp.ErrCode.ERR_OK ? 4147 : 4148));
        }
        finish();
    }
}
