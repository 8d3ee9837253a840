/*
 * Adds a location entry, shown with the location drawable and the title 位置, to the Rong chat
 * extension panel. A tap opens AMapLocationActivity2D for the current conversation, passing its
 * target id and whether the chat is a group or private one.
 */
package com.garteren.ysy.rong;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import com.garteren.ysy.R;
import com.garteren.ysy.module.home.AMapLocationActivity2D;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

/**
 * 融云 - 位置信息插件
 * 点击插件跳转到位置信息页
 */
public class LocationPlugin implements IPluginModule {
    public LocationPlugin() {
    }

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.rc_ext_plugin_location);
    }

    /**
     * The map screen is opened with startActivity, so no result is delivered back to this
     * callback.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        Intent intent = new Intent(currentFragment.getActivity(), AMapLocationActivity2D.class);
        intent.putExtra("target", extension.getTargetId());
        // Any conversation type other than GROUP, including null, is sent as private.
        if (Conversation.ConversationType.GROUP.equals(extension.getConversationType())) {
            intent.putExtra("type", "group");
        }else{
            intent.putExtra("type", "private");
        }
        currentFragment.getActivity().startActivity(intent);
    }

    @Override
    public String obtainTitle(Context context) {
        return "位置";
    }
}
