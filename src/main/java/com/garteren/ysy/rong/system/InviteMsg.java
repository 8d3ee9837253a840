/*
 * A RongCloud custom message whose body is a single string, content, that itself holds JSON.
 * encode() wraps that string in an outer JSON object under "content", together with the sender's
 * user info and mention info when they are set, and returns it as UTF-8 bytes. The byte[]
 * constructor reads the same three keys back. writeToParcel and the Parcel constructor carry the
 * same three values in one fixed order so the message can be passed through a Parcel. The
 * MessageTag flags make the message count toward unread and be stored.
 */
package com.garteren.ysy.rong.system;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统邀请消息：content 为 JSON（uid、nickname、text、type、url），type 决定点击后打开的页面
 */
@MessageTag(value = "YSY:invitemsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class InviteMsg extends MessageContent {

    private String content;//JSON 内容

    public InviteMsg(String content) {
        this.content = content;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // A null content removes the key instead of storing it, so the decoder's optString
            // then yields "".
            jsonObj.put("content", content);
            if (this.getJSONUserInfo() != null)
                jsonObj.putOpt("user", this.getJSONUserInfo());
            if (this.getJsonMentionInfo() != null)
                jsonObj.putOpt("mentionedInfo", this.getJsonMentionInfo());
        } catch (JSONException e) {
            Log.e("InviteMsg", "JSONException " + e.getMessage());
        }
        try {
            // If building the JSON failed part way, the bytes still hold every key that was put
            // before the failure.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public InviteMsg(byte[] data) {
        try {
            // A decode failure is only logged: content stays null, so getContent() falls back to
            // "", and any user info already set before the failing key is kept.
            JSONObject jsonObj = new JSONObject(new String(data, "UTF-8"));
            content = jsonObj.optString("content");
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
            if (jsonObj.has("mentionedInfo")) {
                setMentionedInfo(parseJsonToMentionInfo(jsonObj.getJSONObject("mentionedInfo")));
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.e("InviteMsg", "decode " + e.getMessage());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order content, user, mention must match the reads in the Parcel constructor;
        // reordering either side puts values into the wrong fields on read.
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, getUserInfo());
        ParcelUtils.writeToParcel(dest, getMentionedInfo());
    }

    public InviteMsg(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<InviteMsg> CREATOR = new Parcelable.Creator<InviteMsg>() {

        @Override
        public InviteMsg createFromParcel(Parcel source) {
            return new InviteMsg(source);
        }

        @Override
        public InviteMsg[] newArray(int size) {
            return new InviteMsg[size];
        }
    };

    public String getContent() {
        // Never returns null, so callers can parse the result without a null check.
        return content == null ? "" : content;
    }
}
