/*
 * A custom chat message that carries a date invitation's title, text, avatar, date id and sender
 * name. It comes in the two forms the chat library needs: JSON bytes for sending, and a Parcel for
 * handing over between components. encode and the byte constructor use the same keys, and
 * writeToParcel and the Parcel constructor use the same order. Both forms also carry the base
 * class's user and mention info. The tag marks the message as counted in unread totals and stored.
 */
package com.garteren.ysy.rong.msgtwo;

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
 * 分享约会：邀请对方参加我的约会
 */
@MessageTag(value = "YSY:dateshare", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class DateShareMsg extends MessageContent {

    private String title;//标题
    private String message;//内容
    private String avatar;//头像
    private String d_id;//约会ID
    private String nickName;//昵称

    /**
     * Values are stored as given, nulls included; the getters turn a null into an empty string.
     */
    public DateShareMsg(String title, String message, String avatar, String d_id, String nickName) {
        this.title = title;
        this.message = message;
        this.avatar = avatar;
        this.d_id = d_id;
        this.nickName = nickName;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // org.json drops a key whose value is null, so a null field is absent from the bytes
            // and decodes to an empty string.
            jsonObj.put("title", title);
            jsonObj.put("message", message);
            jsonObj.put("avatar", avatar);
            jsonObj.put("d_id", d_id);
            jsonObj.put("nickName", nickName);
            // User and mention info are written only when set, so the receiver gets these keys
            // only if the sender attached them.
            if (this.getJSONUserInfo() != null)
                jsonObj.putOpt("user", this.getJSONUserInfo());
            if (this.getJsonMentionInfo() != null)
                jsonObj.putOpt("mentionedInfo", this.getJsonMentionInfo());
        } catch (JSONException e) {
            // A JSON failure is only logged, and whatever was put before it is still encoded and
            // returned.
            Log.e("DateShareMsg", "JSONException " + e.getMessage());
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public DateShareMsg(byte[] data) {
        try {
            // optString returns "" for a missing key. A parse failure is logged and leaves the
            // fields not yet assigned as null, which the getters report as empty strings.
            JSONObject jsonObj = new JSONObject(new String(data, "UTF-8"));
            title = jsonObj.optString("title");
            message = jsonObj.optString("message");
            avatar = jsonObj.optString("avatar");
            d_id = jsonObj.optString("d_id");
            nickName = jsonObj.optString("nickName");
            // The has checks keep getJSONObject from throwing on a missing key; a value that is
            // present but not an object still throws and ends decoding there.
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
            if (jsonObj.has("mentionedInfo")) {
                setMentionedInfo(parseJsonToMentionInfo(jsonObj.getJSONObject("mentionedInfo")));
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.e("DateShareMsg", "decode " + e.getMessage());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values are read back by position, not by name, so this write order must stay the
        // same as the read order in the Parcel constructor.
        ParcelUtils.writeToParcel(dest, title);
        ParcelUtils.writeToParcel(dest, message);
        ParcelUtils.writeToParcel(dest, avatar);
        ParcelUtils.writeToParcel(dest, d_id);
        ParcelUtils.writeToParcel(dest, nickName);
        ParcelUtils.writeToParcel(dest, getUserInfo());
        ParcelUtils.writeToParcel(dest, getMentionedInfo());
    }

    public DateShareMsg(Parcel in) {
        title = ParcelUtils.readFromParcel(in);
        message = ParcelUtils.readFromParcel(in);
        avatar = ParcelUtils.readFromParcel(in);
        d_id = ParcelUtils.readFromParcel(in);
        nickName = ParcelUtils.readFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild the message from a Parcel through the Parcel constructor;
     * newArray only allocates the array.
     */
    public static final Parcelable.Creator<DateShareMsg> CREATOR = new Parcelable.Creator<DateShareMsg>() {

        @Override
        public DateShareMsg createFromParcel(Parcel source) {
            return new DateShareMsg(source);
        }

        @Override
        public DateShareMsg[] newArray(int size) {
            return new DateShareMsg[size];
        }
    };

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public String getD_id() {
        return d_id == null ? "" : d_id;
    }

    public String getNickName() {
        return nickName == null ? "" : nickName;
    }
}
