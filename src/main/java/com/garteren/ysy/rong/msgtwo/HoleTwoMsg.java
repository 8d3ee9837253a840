/*
 * A custom chat message that shares a hole post, holding the poster's name, text, avatar, the post
 * id and its type. encode writes these as UTF-8 JSON under fixed keys, and the byte constructor
 * reads the same keys back. writeToParcel and the Parcel constructor move the same values by
 * position for passing within the app. In every form the base class's user and mention info goes
 * along when it is set. Every getter returns an empty string rather than null.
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
 * 分享树洞
 */
@MessageTag(value = "YSY:holeshare", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class HoleTwoMsg extends MessageContent {

    private String nickName;//昵称
    private String message;//内容
    private String avatar;//头像
    private String d_id;//树洞ID
    private String holeType;//树洞类型

    /**
     * Nothing is checked here; null arguments stay null until a getter turns them into an empty
     * string.
     */
    public HoleTwoMsg(String nickName, String message, String avatar, String d_id, String holeType) {
        this.nickName = nickName;
        this.message = message;
        this.avatar = avatar;
        this.d_id = d_id;
        this.holeType = holeType;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // A null value removes its key from an org.json object, so for example a null holeType
            // is simply missing from the bytes.
            jsonObj.put("nickName", nickName);
            jsonObj.put("message", message);
            jsonObj.put("avatar", avatar);
            jsonObj.put("d_id", d_id);
            jsonObj.put("holeType", holeType);
            // The optional blocks are added only when set, so the receiver sees user or
            // mentionedInfo only if the sender attached them.
            if (this.getJSONUserInfo() != null)
                jsonObj.putOpt("user", this.getJSONUserInfo());
            if (this.getJsonMentionInfo() != null)
                jsonObj.putOpt("mentionedInfo", this.getJsonMentionInfo());
        } catch (JSONException e) {
            // After a JSON failure the keys already put are still encoded, so the receiver may get
            // a partial message.
            Log.e("HoleTwoMsg", "JSONException " + e.getMessage());
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public HoleTwoMsg(byte[] data) {
        try {
            // Missing keys decode to "" through optString. If parsing fails, the error is logged
            // and the fields not yet read stay null.
            JSONObject jsonObj = new JSONObject(new String(data, "UTF-8"));
            nickName = jsonObj.optString("nickName");
            message = jsonObj.optString("message");
            avatar = jsonObj.optString("avatar");
            d_id = jsonObj.optString("d_id");
            holeType = jsonObj.optString("holeType");
            // has guards each getJSONObject, which would throw on a missing key; a present
            // non-object value still throws and skips the rest.
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
            if (jsonObj.has("mentionedInfo")) {
                setMentionedInfo(parseJsonToMentionInfo(jsonObj.getJSONObject("mentionedInfo")));
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.e("HoleTwoMsg", "decode " + e.getMessage());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order nickName, message, avatar, d_id, holeType, user, mention must be the same as
        // in the Parcel constructor, because a Parcel has no keys.
        ParcelUtils.writeToParcel(dest, nickName);
        ParcelUtils.writeToParcel(dest, message);
        ParcelUtils.writeToParcel(dest, avatar);
        ParcelUtils.writeToParcel(dest, d_id);
        ParcelUtils.writeToParcel(dest, holeType);
        ParcelUtils.writeToParcel(dest, getUserInfo());
        ParcelUtils.writeToParcel(dest, getMentionedInfo());
    }

    public HoleTwoMsg(Parcel in) {
        nickName = ParcelUtils.readFromParcel(in);
        message = ParcelUtils.readFromParcel(in);
        avatar = ParcelUtils.readFromParcel(in);
        d_id = ParcelUtils.readFromParcel(in);
        holeType = ParcelUtils.readFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
    }

    @Override
    public int describeContents() {
        // Returns 0 because the content holds no file descriptors.
        return 0;
    }

    /**
     * Android's Parcelable mechanism calls createFromParcel, which reads the fields back in write
     * order through the Parcel constructor.
     */
    public static final Parcelable.Creator<HoleTwoMsg> CREATOR = new Parcelable.Creator<HoleTwoMsg>() {

        @Override
        public HoleTwoMsg createFromParcel(Parcel source) {
            return new HoleTwoMsg(source);
        }

        @Override
        public HoleTwoMsg[] newArray(int size) {
            return new HoleTwoMsg[size];
        }
    };

    public String getNickName() {
        return nickName == null ? "" : nickName;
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

    public String getHoleType() {
        return holeType == null ? "" : holeType;
    }
}
