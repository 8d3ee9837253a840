/*
 * A custom chat message that sends a user's profile card: nickname, avatar, gender, age and uid,
 * all as strings. encode turns them into UTF-8 JSON for sending, and the byte constructor parses
 * that JSON back using the same keys. writeToParcel and the Parcel constructor keep the same
 * fields in a fixed order for passing inside the app. Both forms carry the base class's user and
 * mention info when present. The getters never return null.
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
 * 分享资料卡：把一位用户的资料发到聊天里
 */
@MessageTag(value = "YSY:usercard", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class UserCardMsg extends MessageContent {

    private String nickName;//昵称
    private String avatar;//头像
    private String gender;//性别
    private String age;//年龄
    private String uid;//用户ID

    /**
     * Values are kept as given; age and gender are free strings, and nothing here checks their
     * format.
     */
    public UserCardMsg(String nickName, String avatar, String gender, String age, String uid) {
        this.nickName = nickName;
        this.avatar = avatar;
        this.gender = gender;
        this.age = age;
        this.uid = uid;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // org.json removes the key for a null value, so an unset field never reaches the bytes
            // and decodes to an empty string.
            jsonObj.put("nickName", nickName);
            jsonObj.put("avatar", avatar);
            jsonObj.put("gender", gender);
            jsonObj.put("age", age);
            jsonObj.put("uid", uid);
            // The user and mention blocks go in only when set, so decoding checks for their keys
            // before reading them.
            if (this.getJSONUserInfo() != null)
                jsonObj.putOpt("user", this.getJSONUserInfo());
            if (this.getJsonMentionInfo() != null)
                jsonObj.putOpt("mentionedInfo", this.getJsonMentionInfo());
        } catch (JSONException e) {
            // The exception is logged and encoding goes on with the keys already written.
            Log.e("UserCardMsg", "JSONException " + e.getMessage());
        }
        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public UserCardMsg(byte[] data) {
        try {
            // optString turns a missing key into "". A parse failure is logged and leaves the
            // unread fields null, which the getters report as empty strings.
            JSONObject jsonObj = new JSONObject(new String(data, "UTF-8"));
            nickName = jsonObj.optString("nickName");
            avatar = jsonObj.optString("avatar");
            gender = jsonObj.optString("gender");
            age = jsonObj.optString("age");
            uid = jsonObj.optString("uid");
            // Without the has check, getJSONObject would throw for a message that has no user
            // block.
            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }
            if (jsonObj.has("mentionedInfo")) {
                setMentionedInfo(parseJsonToMentionInfo(jsonObj.getJSONObject("mentionedInfo")));
            }
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.e("UserCardMsg", "decode " + e.getMessage());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order nickName, avatar, gender, age, uid, user, mention; the Parcel
        // constructor must read in exactly this order, or the values land in the wrong fields.
        ParcelUtils.writeToParcel(dest, nickName);
        ParcelUtils.writeToParcel(dest, avatar);
        ParcelUtils.writeToParcel(dest, gender);
        ParcelUtils.writeToParcel(dest, age);
        ParcelUtils.writeToParcel(dest, uid);
        ParcelUtils.writeToParcel(dest, getUserInfo());
        ParcelUtils.writeToParcel(dest, getMentionedInfo());
    }

    public UserCardMsg(Parcel in) {
        nickName = ParcelUtils.readFromParcel(in);
        avatar = ParcelUtils.readFromParcel(in);
        gender = ParcelUtils.readFromParcel(in);
        age = ParcelUtils.readFromParcel(in);
        uid = ParcelUtils.readFromParcel(in);
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Rebuilds a message from a Parcel with the Parcel constructor; newArray only allocates.
     */
    public static final Parcelable.Creator<UserCardMsg> CREATOR = new Parcelable.Creator<UserCardMsg>() {

        @Override
        public UserCardMsg createFromParcel(Parcel source) {
            return new UserCardMsg(source);
        }

        @Override
        public UserCardMsg[] newArray(int size) {
            return new UserCardMsg[size];
        }
    };

    public String getNickName() {
        return nickName == null ? "" : nickName;
    }

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public String getGender() {
        return gender == null ? "" : gender;
    }

    public String getAge() {
        return age == null ? "" : age;
    }

    public String getUid() {
        return uid == null ? "" : uid;
    }
}
