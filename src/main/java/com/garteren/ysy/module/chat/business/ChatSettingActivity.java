/*
 * Settings for a private chat. initView reads the other user's id from the "id" extra, and both
 * actions use it. The profile action opens the screen that IntentUtil.getOtherIntent builds,
 * passing the same id. The clear action deletes the stored messages of the PRIVATE conversation
 * with that id and reports the result in a toast.
 */
package com.garteren.ysy.module.chat.business;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garteren.ysy.R;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.utils.IntentUtil;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * The settings of a private chat with the user of the "id" extra ("name" is their nickname): see
 * their profile, or clear the chat's messages.
 */
public class ChatSettingActivity extends BaseActivity implements View.OnClickListener {
    private String id;

    @Override
    protected int getLayoutID() {
        return R.layout.act_chat_setting;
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
        // This is read once in initView; a missing extra leaves it null, and null is passed on to
        // both actions.
        id = getIntent().getStringExtra("id");
        NavigationLayout navigationLayout = (NavigationLayout) findViewById(R.id.navigation);
        navigationLayout.setTitle("聊天设置");
        navigationLayout.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_info).setOnClickListener(this);
        findViewById(R.id.tv_clear).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both text views share this listener; any other view id falls through and does nothing.
        switch (v.getId()) {
            case R.id.tv_info:
                Intent otherIntent = IntentUtil.getOtherIntent(this);
                // The id is forwarded under the same "id" key the profile screen is given
                // elsewhere.
                otherIntent.putExtra("id", id);
                startActivity(otherIntent);
                break;
            case R.id.tv_clear:
                // Only the PRIVATE conversation type is cleared, so a group chat with the same id
                // is left untouched.
                RongIM.getInstance().deleteMessages(Conversation.ConversationType.PRIVATE, id, new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean cleared) {
                        ToastUtils.showShort("聊天记录已清空");
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        // On failure nothing is retried; the user can tap again.
                        ToastUtils.showShort("清空失败");
                    }
                });
                break;
        }
    }
}
