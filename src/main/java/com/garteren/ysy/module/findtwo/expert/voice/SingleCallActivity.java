/*
 * Builds a voice call screen from the launching intent. It shows the callee's id as the name and
 * the remaining minutes when they are given. The state line depends on whether the call library
 * reports a current session. Hanging up only finishes the activity and makes no call to the
 * library.
 */
package com.garteren.ysy.module.findtwo.expert.voice;

import android.os.Bundle;
import android.widget.TextView;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.rayhahah.rbase.base.RBasePresenter;

import io.rong.calllib.RongCallClient;

/**
 * The voice call screen: whom the call goes to ("targetId"), the minutes of the consultation
 * ("number") and hanging up. The call goes through RongCloud's call library, whose stand-in
 * connects no call, so the screen says so and hanging up closes it.
 */
public class SingleCallActivity extends BaseActivity {
    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_name)).setText(getIntent().getStringExtra("targetId"));
        // number stays text. When the extra is absent, the line is left blank instead of showing
        // "剩余null分钟".
        String number = getIntent().getStringExtra("number");
        ((TextView) findViewById(R.id.tv_number)).setText(number == null ? "" : "剩余" + number + "分钟");
        ((TextView) findViewById(R.id.tv_state)).setText(RongCallClient.getInstance().getCallSession() == null
                ? getString(R.string.rc_voip_call_no_response) : getString(R.string.rc_voip_calling));
        findViewById(R.id.btn_hangup).setOnClickListener(v -> finish());
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_single_call;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }
}
