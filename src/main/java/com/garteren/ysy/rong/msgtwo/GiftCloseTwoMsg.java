/*
 * Carries a gift-related notice as a custom chat message, tagged so it is stored and counted as
 * unread. It holds two text lines, an integer type, a gift name, a user ID, a nickname and a link.
 * encode writes these, plus any sender and mention info, as UTF-8 JSON, and the byte[] constructor
 * reads them back. writeToParcel and the Parcel constructor copy the same nine values in one fixed
 * order. String setters store null as an empty string, and type is a plain int that is 0 until
 * set.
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
 * 礼物收发消息
 */
@MessageTag(value = "YSY:giftclosenotify1", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class GiftCloseTwoMsg extends MessageContent {

    private String text;
    private String text_two;
    /**
     * The only non-string field. It is encoded as a JSON number and parcelled as an int, so it is
     * always present in the JSON and is 0 unless set.
     */
    private int type;
    private String g_name;
    private String uid;
    private String nickname;
    private String url;
    private static final String TAG = "TestMessage";

    /*
    * 将消息结构体解析成通信格式。
    */
    @Override
    public byte[] encode() {
        // Android's JSONObject.put with a null value removes the key, so string fields still null
        // from the constructor are left out. Decoding then leaves them null.
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("text", text);
            jsonObj.put("text_two", text_two);
            jsonObj.put("type", type);
            jsonObj.put("g_name", g_name);
            jsonObj.put("uid", uid);
            jsonObj.put("nickname", nickname);
            jsonObj.put("url", url);
            // User and mention info are inherited from MessageContent and added only when set.
            if (this.getJSONUserInfo() != null)
                jsonObj.putOpt("user", this.getJSONUserInfo());

            if (this.getJsonMentionInfo() != null)
                jsonObj.putOpt("mentionedInfo", this.getJsonMentionInfo());

        } catch (JSONException e) {
            // The error is only logged, and the partly built object is still encoded.
            Log.e("TestMessage", "JSONException " + e.getMessage());
        }

        try {
            // UTF-8 support is required on every Java platform, so the null return below is not
            // reached in practice.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;


    }

    /**
     * 给消息赋值。
     */
    public static GiftCloseTwoMsg obtain(String text, String text_two, int type, String g_name, String uid, String nickname, String url) {

        // Same as the seven-argument constructor: strings are stored as given, and nulls stay
        // null.
        GiftCloseTwoMsg model = new GiftCloseTwoMsg(text, text_two, type, g_name, uid, nickname, url);

        return model;
    }


    public GiftCloseTwoMsg(String text, String text_two, int type, String g_name, String uid, String nickname, String url) {
        this.text = text;
        this.text_two = text_two;
        this.type = type;
        this.g_name = g_name;
        this.uid = uid;
        this.nickname = nickname;
        this.url = url;
    }

    /**
     * Rebuilds a message from bytes made by encode. A missing key leaves its field untouched: null
     * for strings, 0 for type.
     */
    public GiftCloseTwoMsg(byte[] data) {

        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            // Keys are applied in this order, and the first JSONException ends parsing. Values set
            // before it are kept, later ones stay unset, and the error is only logged.
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("text")) {
                setText(jsonObj.optString("text"));
            }

            if (jsonObj.has("text_two")) {
                setText_two(jsonObj.optString("text_two"));
            }

            if (jsonObj.has("type")) {
                // getInt also accepts a numeric string such as "3". For a value that is not a
                // number it throws, which leaves g_name, uid, nickname, url, user and mention info
                // unset.
                setType(jsonObj.getInt("type"));
            }

            if (jsonObj.has("g_name")) {
                setG_name(jsonObj.optString("g_name"));
            }

            if (jsonObj.has("uid")) {
                setUid(jsonObj.optString("uid"));
            }

            if (jsonObj.has("nickname")) {
                setNickname(jsonObj.optString("nickname"));
            }

            if (jsonObj.has("url")) {
                setUrl(jsonObj.optString("url"));
            }

            if (jsonObj.has("user")) {
                setUserInfo(this.parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }

            if (jsonObj.has("mentionedInfo")) {
                setMentionedInfo(this.parseJsonToMentionInfo(jsonObj.getJSONObject("mentionedInfo")));
            }

        } catch (JSONException e) {
            Log.e("TestMessage", "JSONException " + e.getMessage());
        }
    }

    /**
     * Parcel data is positional: the Parcel constructor must read these nine values in exactly
     * this order and with the same types. Any new field goes at the same place in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        //该类为工具类，对消息中属性进行序列化
        ParcelUtils.writeToParcel(dest, text);
        //该类为工具类，对消息中属性进行序列化
        ParcelUtils.writeToParcel(dest, text_two);
        //该类为工具类，对消息中属性进行序列化
        ParcelUtils.writeToParcel(dest, type);
        //该类为工具类，对消息中属性进行序列化
        ParcelUtils.writeToParcel(dest, g_name);
        //该类为工具类，对消息中属性进行序列化
        ParcelUtils.writeToParcel(dest, uid);
        //该类为工具类，对消息中属性进行序列化
        ParcelUtils.writeToParcel(dest, nickname);
        //该类为工具类，对消息中属性进行序列化
        ParcelUtils.writeToParcel(dest, url);
        //该类为工具类，对消息中属性进行序列化
        ParcelUtils.writeToParcel(dest, getUserInfo());
        //该类为工具类，对消息中属性进行序列化
        ParcelUtils.writeToParcel(dest, getMentionedInfo());
    }

    public GiftCloseTwoMsg(Parcel in) {
        setText(ParcelUtils.readFromParcel(in));
        setText_two(ParcelUtils.readFromParcel(in));
        // type was written as an int, so it is read with readIntFromParcel at this same third
        // position. Reading any value out of place would misassign the ones after it.
        setType(ParcelUtils.readIntFromParcel(in));
        setG_name(ParcelUtils.readFromParcel(in));
        setUid(ParcelUtils.readFromParcel(in));
        setNickname(ParcelUtils.readFromParcel(in));
        setUrl(ParcelUtils.readFromParcel(in));
        //读入 userinfo 继承自 messageContent，有该内容，会显示用户昵称和头像
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        // Mention info is read last because writeToParcel writes it last.
        setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
    }

    @Override
    public int describeContents() {
        // Zero: the parcel holds no file descriptors.
        return 0;
    }

    /**
     * 读取接口，目的是要从Parcel中构造一个实现了Parcelable的类的实例处理。
     */
    public static final Parcelable.Creator<GiftCloseTwoMsg> CREATOR = new Parcelable.Creator<GiftCloseTwoMsg>() {

        @Override
        public GiftCloseTwoMsg createFromParcel(Parcel source) {
            // Used by Android to unparcel; delegates to the Parcel constructor.
            return new GiftCloseTwoMsg(source);
        }

        @Override
        public GiftCloseTwoMsg[] newArray(int size) {
            return new GiftCloseTwoMsg[size];
        }
    };

    public String getText() {
        // String getters never return null; an unset field reads as an empty string.
        return text == null ? "" : text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
    }

    public String getText_two() {
        return text_two == null ? "" : text_two;
    }

    public void setText_two(String text_two) {
        this.text_two = text_two == null ? "" : text_two;
    }

    public int getType() {
        // Returns 0 when no type was given: int fields default to 0, and decoding skips setType
        // when the key is missing.
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getG_name() {
        return g_name == null ? "" : g_name;
    }

    public void setG_name(String g_name) {
        this.g_name = g_name == null ? "" : g_name;
    }

    public String getUid() {
        return uid == null ? "" : uid;
    }

    public void setUid(String uid) {
        this.uid = uid == null ? "" : uid;
    }

    public String getNickname() {
        return nickname == null ? "" : nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname == null ? "" : nickname;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url == null ? "" : url;
    }
}
