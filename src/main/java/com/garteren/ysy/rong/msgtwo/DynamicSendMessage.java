/*
 * Carries a shared feed post (nickname, message text, avatar, post ID and image link) as a custom
 * chat message of the IM library, tagged so it is stored and counted as unread. encode turns the
 * fields, plus any attached sender and mention info, into UTF-8 JSON, and the byte[] constructor
 * reads that JSON back. writeToParcel and the Parcel constructor move the same seven values
 * between Android components in one fixed order. Setters and getters turn null into an empty
 * string.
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
 * 分享动态
 */
@MessageTag(value = "YSY:dynamicshare", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class DynamicSendMessage extends MessageContent {

    //消息结构体属性
    private String nickName;//昵称
    private String message;//内容
    private String avatar;//头像
    private String d_id;//动态ID
    private String img;//动态图片链接

    private static final String TAG = "TestMessage";

    /*
     * 消息读写
     *
     * 将消息结构体解析成通信格式。
     */
    @Override
    public byte[] encode() {

        // Android's JSONObject.put with a null value removes the key, so a field still null from
        // the five-argument constructor is left out of the JSON. Decoding then leaves that field
        // null, and its getter reports an empty string.
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("nickName", nickName);
            jsonObj.put("message", message);
            jsonObj.put("avatar", avatar);
            jsonObj.put("d_id", d_id);
            jsonObj.put("img", img);

            // User and mention info come from the MessageContent base. Each key is written only
            // when that part is set, and decoding restores it only when the key is present.
            if (this.getJSONUserInfo() != null)
                jsonObj.putOpt("user", this.getJSONUserInfo());

            if (this.getJsonMentionInfo() != null)
                jsonObj.putOpt("mentionedInfo", this.getJsonMentionInfo());

        } catch (JSONException e) {
            // The error is only logged; the object built so far is still encoded below.
            Log.e("TestMessage", "JSONException " + e.getMessage());
        }

        try {
            // Every Java platform must support UTF-8, so the catch and the null return below are
            // not reached in practice.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 给消息赋值。
     *
     * @param nickName  用户名称
     * @param message   发送的内容
     * @param avatar    用户头像
     * @param d_id      动态ID
     * @param img       动态图片链接
     */
    public static DynamicSendMessage obtain(String nickName, String message, String avatar, String d_id, String img) {
        // Same as calling the five-argument constructor: values are stored as given, without the
        // null-to-empty step the setters apply.
        DynamicSendMessage model = new DynamicSendMessage(nickName, message, avatar, d_id, img);

        return model;
    }


    public DynamicSendMessage(String nickName, String message, String avatar, String d_id, String img) {
        this.nickName = nickName;
        this.message = message;
        this.avatar = avatar;
        this.d_id = d_id;
        this.img = img;
    }

    /**
     * Rebuilds a message from bytes made by encode. Each key is applied only if present, so a
     * missing key leaves its field null.
     */
    public DynamicSendMessage(byte[] data) {

        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            // Keys are read in this order, and a JSONException stops the rest, for example a
            // "user" value that is not an object. Fields set before it keep their values, later
            // ones stay unset, and the error is only logged.
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("nickName")) {
                setNickName(jsonObj.optString("nickName"));
            }

            if (jsonObj.has("message")) {
                setMessage(jsonObj.optString("message"));
            }

            if (jsonObj.has("avatar")) {
                setAvatar(jsonObj.optString("avatar"));
            }

            if (jsonObj.has("d_id")) {
                setD_id(jsonObj.optString("d_id"));
            }

            if (jsonObj.has("img")) {
                setImg(jsonObj.optString("img"));
            }

            if (jsonObj.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            }

            if (jsonObj.has("mentionedInfo")) {
                setMentionedInfo(parseJsonToMentionInfo(jsonObj.getJSONObject("mentionedInfo")));
            }

        } catch (JSONException e) {
            Log.e("TestMessage", "JSONException " + e.getMessage());
        }
    }

    /**
     * 将消息属性依次写入 Parcel。
     */
    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // Parcel data carries no field names, so this write order must match the read order in the
        // Parcel constructor exactly. A new field has to go at the same position in both.
        ParcelUtils.writeToParcel(dest, nickName);
        ParcelUtils.writeToParcel(dest, message);
        ParcelUtils.writeToParcel(dest, avatar);
        ParcelUtils.writeToParcel(dest, d_id);
        ParcelUtils.writeToParcel(dest, img);
        ParcelUtils.writeToParcel(dest, getUserInfo());
        ParcelUtils.writeToParcel(dest, getMentionedInfo());
    }

    public DynamicSendMessage(Parcel in) {
        // Reads back in the order writeToParcel wrote. Each string passes through its setter, so a
        // null read becomes an empty string.
        setNickName(ParcelUtils.readFromParcel(in));
        setMessage(ParcelUtils.readFromParcel(in));
        setAvatar(ParcelUtils.readFromParcel(in));
        setD_id(ParcelUtils.readFromParcel(in));
        setImg(ParcelUtils.readFromParcel(in));
        //读入 userinfo 继承自 messageContent，有该内容，会显示用户昵称和头像
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
    }

    /**
     * 描述了包含在Parcelable对象排列信息中的特殊对象的类型。
     *
     * @return 一个标志位，表明Parcelable对象特殊对象类型集合的排列。
     */
    @Override
    public int describeContents() {
        // Zero: the parcel holds no file descriptors.
        return 0;
    }

    /**
     * 读取接口，目的是要从Parcel中构造一个实现了Parcelable的类的实例处理。
     */
    public static final Parcelable.Creator<DynamicSendMessage> CREATOR = new Parcelable.Creator<DynamicSendMessage>() {

        @Override
        public DynamicSendMessage createFromParcel(Parcel source) {
            // Called by Android when unparceling; delegates to the Parcel constructor above.
            return new DynamicSendMessage(source);
        }

        @Override
        public DynamicSendMessage[] newArray(int size) {
            return new DynamicSendMessage[size];
        }
    };

    public String getNickName() {
        // Getters never return null: a field left null reads as an empty string.
        return nickName == null ? "" : nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName == null ? "" : nickName;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public void setMessage(String message) {
        this.message = message == null ? "" : message;
    }

    public String getAvatar() {
        return avatar == null ? "" : avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar == null ? "" : avatar;
    }

    public String getD_id() {
        return d_id == null ? "" : d_id;
    }

    public void setD_id(String d_id) {
        this.d_id = d_id == null ? "" : d_id;
    }

    public String getImg() {
        return img == null ? "" : img;
    }

    public void setImg(String img) {
        this.img = img == null ? "" : img;
    }
}
