/*
 * Shows a place and sends it as a location message into an IM conversation. initView reads the
 * stored coordinates and city name into the fields, shows them, and wires the title bar: the left
 * button closes the screen and the right one calls send(). send() builds the message from the
 * intent's "target" and "type" extras. It closes the screen only once the send succeeds; a failure
 * keeps the screen open with a toast, so the user can try again.
 */
package com.garteren.ysy.module.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.SPManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.LocationMessage;

/**
 * Sends one's location into the chat of the "target" extra ("type" "group" or "private"), from the
 * chat's location plugin. The place is the last fix stored ("longitude", "latitude", "ysy_city"),
 * or, with none, the app's default, as the other screens take it.
 */
public class AMapLocationActivity2D extends BaseActivity {
    /**
     * These are set once in initView from stored values and read by send(); nothing updates them
     * while the screen is open.
     */
    private double latitude;
    private double longitude;
    private String poi;

    @Override
    protected int getLayoutID() {
        return R.layout.act_map;
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        // The stored values are strings and are parsed to doubles. When no fix was stored, the
        // defaults written here are used instead.
        latitude = Double.parseDouble(SPManager.get().getStringValue("latitude", "31.27831"));
        longitude = Double.parseDouble(SPManager.get().getStringValue("longitude", "120.525565"));
        poi = SPManager.get().getStringValue("ysy_city", "苏州市");
        NavigationLayout navigationLayout = findViewById(R.id.navigation);
        navigationLayout.setTitle("位置");
        navigationLayout.setRightText("发送");
        navigationLayout.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        navigationLayout.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        ((TextView) findViewById(R.id.tv_address)).setText(poi + "\n纬度 " + latitude + "，经度 " + longitude);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
    }

    private void send() {
        // Any type other than exactly "group", including a missing extra, is sent as a private
        // chat.
        Conversation.ConversationType type = "group".equals(getIntent().getStringExtra("type"))
                ? Conversation.ConversationType.GROUP : Conversation.ConversationType.PRIVATE;
        // The location message carries the latitude, longitude and city name. The last argument,
        // the thumbnail image URI, is passed as null.
        Message message = Message.obtain(getIntent().getStringExtra("target"), type,
                LocationMessage.obtain(latitude, longitude, poi, null));
        // The second and third arguments are the push content and push data, so "[位置]" is what a
        // notification shows for this message.
        RongIM.getInstance().sendMessage(message, "[位置]", "", new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                // Only a successful send closes the screen, and this callback arrives after the
                // network round trip.
                finish();
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                ToastUtils.showShort("发送失败");
            }
        });
    }
}
