/*
 * Routing screen that decides where the user goes next. A launch from a rong push link, or any
 * launch while the IM client reports SIGN_OUT, reads the saved token and then either reconnects or
 * sends the user to login. Any other connection state opens HomeActivity directly. Each path that
 * starts another screen finishes this activity.
 */
package com.garteren.ysy.module.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.home.business.HomeActivity;
import com.garteren.ysy.module.home.business.loginmoudle.login.LoginActivity;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.useful.SPManager;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.push.RongPushClient;

public class ConversationListActivity extends BaseActivity {

    private NavigationLayout navigationLayout;

    private String title = "";
    private String targetId = "";

    @Override
    protected int getLayoutID() {
        return R.layout.conversation_list;
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        navigationLayout = (NavigationLayout) findViewById(R.id.navigation);
        navigationLayout.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Intent intent = getIntent();
        // A push launch is recognised only by a rong scheme URI whose isFromPush query value is
        // exactly "true"; a value of "false" or a missing parameter falls to the else branch.
        if (intent.getData() != null && 
            intent.getData().getScheme() != null &&
            intent.getData().getScheme().equals("rong") &&
            intent.getData().getQueryParameter("isFromPush") != null &&
            intent.getData().getQueryParameter("isFromPush").equals("true")) {
            //从推送通知打开
            RongPushClient.recordHWNotificationEvent(intent);

            enterActivity();
        } else {

            // Only a SIGN_OUT status forces the token check; any other status goes straight to
            // HomeActivity without reconnecting.
            if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.SIGN_OUT)) {
                enterActivity();
            } else {
                startActivity(new Intent(this, HomeActivity.class));
                finish();
            }
        }
    }

    private void enterActivity() {

        SPManager.get();
        String token = SPManager.getStringValue("rongyun_token");

        // A token that Utils.isNullString rejects cannot be used to reconnect, so the user is sent
        // to LoginActivity instead.
        if (Utils.isNullString(token)) {
            startActivity(new Intent(this,LoginActivity.class));
            finish();
        } else {
            reconnect(token);
        }
    }

    private void reconnect(String token) {

        // HomeActivity opens only after a successful connect. On error the user is sent to login;
        // on database events this screen stays open.
        RongIM.connect(token, new RongIMClient.ConnectCallback() {

            @Override
            public void onSuccess(String s) {
                startActivity(new Intent(ConversationListActivity.this, HomeActivity.class));
                finish();
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode connectionErrorCode) {
                startActivity(new Intent(ConversationListActivity.this, LoginActivity.class));
                finish();
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {
            }
        });
    }
}
