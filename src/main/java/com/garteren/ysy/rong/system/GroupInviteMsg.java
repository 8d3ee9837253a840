/*
 * A custom chat message for a group invite whose single content field is itself a JSON string.
 * encode nests that string inside an outer JSON object next to the optional user and mention info,
 * and the byte constructor unwraps it again. The Parcel methods carry the same three values in a
 * fixed order. Parsing the inner JSON is left to whoever reads getContent.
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
 * 入群邀请消息：content 为 JSON（uid、nickname、group_name、text、type、g_id、url）
 */
@MessageTag(value = "YSY:groupinvitemsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class GroupInviteMsg extends MessageContent {

    /**
     * Kept as raw text and never parsed here; it may hold any string, valid JSON or not.
     */
    private String content;//JSON 内容

    public GroupInviteMsg(String content) {
        this.content = content;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // The inner JSON is stored as a string value, so its quotes are escaped: content
            // {"g_id":5} is encoded as {"content":"{\"g_id\":5}"}.
            jsonObj.put("content", content);
            // User and mention info are added only when set; a null content drops its key
            // entirely.
            if (this.getJSONUserInfo() != null)
                jsonObj.putOpt("user", this.getJSONUserInfo());
            if (this.getJsonMentionInfo() != null)
                jsonObj.putOpt("mentionedInfo", this.getJsonMentionInfo());
        } catch (JSONException e) {
            Log.e("GroupInviteMsg", "JSONException " + e.getMessage());
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public GroupInviteMsg(byte[] data) {
        try {
            JSONObject jsonObj = new JSONObject(new String(data, "UTF-8"));
            // optString returns the nested JSON as plain text, or "" when the key is missing.
            content = jsonObj.optString("content");
            // The has checks stop getJSONObject from throwing on a missing key; any parse error is
            // logged and leaves the fields unset.
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
            if (jsonObj.has("mentionedInfo")) {
                setMentionedInfo(parseJsonToMentionInfo(jsonObj.getJSONObject("mentionedInfo")));
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.e("GroupInviteMsg", "decode " + e.getMessage());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order content, user, mention must be the same as in the Parcel constructor, because
        // a Parcel is read back by position.
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, getUserInfo());
        ParcelUtils.writeToParcel(dest, getMentionedInfo());
    }

    public GroupInviteMsg(Parcel in) {
        content = ParcelUtils.readFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<GroupInviteMsg> CREATOR = new Parcelable.Creator<GroupInviteMsg>() {

        @Override
        public GroupInviteMsg createFromParcel(Parcel source) {
            return new GroupInviteMsg(source);
        }

        @Override
        public GroupInviteMsg[] newArray(int size) {
            return new GroupInviteMsg[size];
        }
    };

    public String getContent() {
        // Null becomes "", so callers get an empty string and not a parse of null.
        return content == null ? "" : content;
    }
}
