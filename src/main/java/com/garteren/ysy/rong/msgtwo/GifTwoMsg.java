/*
 * Carries a sticker or emoji as a custom chat message, tagged so it is stored and counted as
 * unread. It holds an image link and ID, width and height kept as strings, an isGIF flag held as
 * text, and an emoji code. encode writes these, plus any sender and mention info, as UTF-8 JSON,
 * and the byte[] constructor reads it back. writeToParcel and the Parcel constructor copy the same
 * eight values in one fixed order. Setters store null as an empty string, and getters return an
 * empty string for null.
 */
package com.garteren.ysy.rong.msgtwo;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.UserInfo;
import io.rong.message.MediaMessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义GIF
 */
@MessageTag(value = "YSY:emoticonmessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class GifTwoMsg extends MediaMessageContent {

    //消息结构体属性
    /**
     * gif地址
     */
    private String imgUrl;

    /**
     * gif的id
     */
    private String imageId;

    /**
     * gif的宽带
     */
    private String width;

    /**
     * gif的高度
     */
    private String height;

    /**
     * gif自定义表情(转yes)
     */
    private String isGIF;

    /**
     * emoji表情
     */
    private String emojiCode;


    //结构体属性结束
    private static final String TAG = "TestMessage";

    /*
     * 消息读写
     */

    /*
     * 将消息结构体解析成通信格式。
     */
    @Override
    public byte[] encode() {

        // Android's JSONObject.put with a null value removes the key, so a field left null by the
        // six-argument constructor is absent from the JSON. Decoding then leaves that field null.
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("imgUrl", imgUrl);
            jsonObj.put("imageId", imageId);
            // Width and height are stored and sent as strings with no parsing or range check.
            // Callers that need numbers must convert them and handle an empty value.
            jsonObj.put("width", width);
            jsonObj.put("height", height);
            jsonObj.put("isGIF", isGIF);

            jsonObj.put("emojiCode", emojiCode);
            // User and mention info come from the base class and are added only when set. Decoding
            // restores each only if its key is present.
            if (this.getJSONUserInfo() != null)
                jsonObj.putOpt("user", this.getJSONUserInfo());

            if (this.getJsonMentionInfo() != null)
                jsonObj.putOpt("mentionedInfo", this.getJsonMentionInfo());
        } catch (JSONException e) {
            // The error is only logged; whatever was put before it is still encoded.
            Log.e("TestMessage", "JSONException " + e.getMessage());
        }

        try {
            // Every Java platform must support UTF-8, so this catch and the null return are not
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
    public static GifTwoMsg obtain(String imgUrl, String imageId, String width, String height, String isGIF, String emojiCode) {

        // Equivalent to the six-argument constructor: arguments are stored as given, so nulls stay
        // null until a setter replaces them.
        GifTwoMsg model = new GifTwoMsg(imgUrl, imageId, width, height, isGIF, emojiCode);

        return model;
    }


    public GifTwoMsg(String imgUrl, String imageId, String width, String height, String isGIF, String emojiCode) {
        this.imgUrl = imgUrl;
        this.imageId = imageId;
        this.width = width;
        this.height = height;
        this.isGIF = isGIF;
        this.emojiCode = emojiCode;
    }

    /**
     * Rebuilds a message from bytes produced by encode; a key missing from the JSON leaves its
     * field null.
     */
    public GifTwoMsg(byte[] data) {

        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            // Keys are applied in this order, and any JSONException ends parsing. An example is
            // "user" or "mentionedInfo" not being an object: fields set earlier keep their values,
            // later ones stay unset, and the failure is only logged.
            JSONObject jsonObj = new JSONObject(jsonStr);

            if (jsonObj.has("imgUrl")) {
                setImgUrl(jsonObj.optString("imgUrl"));
            }

            if (jsonObj.has("imageId")) {
                setImageId(jsonObj.optString("imageId"));
            }

            if (jsonObj.has("width")) {
                setWidth(jsonObj.optString("width"));
            }

            if (jsonObj.has("height")) {
                setHeight(jsonObj.optString("height"));
            }

            if (jsonObj.has("isGIF")) {
                setIsGIF(jsonObj.optString("isGIF"));
            }

            if (jsonObj.has("emojiCode")) {
                setEmojiCode(jsonObj.optString("emojiCode"));
            }

            if (jsonObj.has("user")) {
                // parseJsonToUserInfo is inherited from the message base class and turns the
                // nested object into the sender's UserInfo.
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
     * 将消息属性依次写入 Parcel。
     */
    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {

        // Parcel values are positional, so this sequence must be read back in exactly the same
        // order by the Parcel constructor. Any new field goes at the same place in both.
        ParcelUtils.writeToParcel(dest, imgUrl);
        //该类为工具类，对消息中属性进行序列化
        ParcelUtils.writeToParcel(dest, imageId);
        //该类为工具类，对消息中属性进行序列化
        ParcelUtils.writeToParcel(dest, width);
        //该类为工具类，对消息中属性进行序列化
        ParcelUtils.writeToParcel(dest, height);
        //该类为工具类，对消息中属性进行序列化
        ParcelUtils.writeToParcel(dest, isGIF);
        //该类为工具类，对消息中属性进行序列化
        ParcelUtils.writeToParcel(dest, emojiCode);
        //该类为工具类，对消息中属性进行序列化
        ParcelUtils.writeToParcel(dest, getUserInfo());
        //该类为工具类，对消息中属性进行序列化
        ParcelUtils.writeToParcel(dest, getMentionedInfo());
    }

    public GifTwoMsg(Parcel in) {

        // Mirrors the write order of writeToParcel. Strings pass through setters, so a null read
        // is stored as an empty string.
        setImgUrl(ParcelUtils.readFromParcel(in));
        setImageId(ParcelUtils.readFromParcel(in));
        setWidth(ParcelUtils.readFromParcel(in));
        setHeight(ParcelUtils.readFromParcel(in));
        setIsGIF(ParcelUtils.readFromParcel(in));
        setEmojiCode(ParcelUtils.readFromParcel(in));
        //读入 userinfo 继承自 messageContent，有该内容，会显示用户昵称和头像
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
        // Mention info is read last because writeToParcel writes it last.
        setMentionedInfo(ParcelUtils.readFromParcel(in, MentionedInfo.class));
    }

    /**
     * 描述了包含在Parcelable对象排列信息中的特殊对象的类型。
     *
     * @return 一个标志位，表明Parcelable对象特殊对象类型集合的排列。
     */
    @Override
    public int describeContents() {
        // Zero: nothing in the parcel is a file descriptor.
        return 0;
    }

    /**
     * 读取接口，目的是要从Parcel中构造一个实现了Parcelable的类的实例处理。
     */
    public static final Parcelable.Creator<GifTwoMsg> CREATOR = new Parcelable.Creator<GifTwoMsg>() {

        @Override
        public GifTwoMsg createFromParcel(Parcel source) {
            // Used by Android to unparcel; delegates to the Parcel constructor.
            return new GifTwoMsg(source);
        }

        @Override
        public GifTwoMsg[] newArray(int size) {
            return new GifTwoMsg[size];
        }
    };


    /**
     * 获取gif地址
     */
    public String getImgUrl() {
        // Never returns null; an unset link reads as an empty string.
        return imgUrl == null ? "" : imgUrl;
    }

    /**
     * 设置gif地址
     */
    public void setImgUrl(String imgUrl) {
        // Null becomes an empty string, so decoding and unparceling through setters never leave
        // this field null.
        this.imgUrl = imgUrl == null ? "" : imgUrl;
    }

    /**
     * 获取gif 的id
     */
    public String getImageId() {
        return imageId == null ? "" : imageId;
    }

    /**
     * 设置gif的id
     */
    public void setImageId(String imageId) {
        this.imageId = imageId == null ? "" : imageId;
    }

    /**
     * 获取gif的宽带
     */
    public String getWidth() {
        // An unset width reads as an empty string, not "0", so parse it with care.
        return width == null ? "" : width;
    }

    /**
     * 设置gif的宽带
     */
    public void setWidth(String width) {
        this.width = width == null ? "" : width;
    }

    /**
     * 获取gif的高度
     */
    public String getHeight() {
        return height == null ? "" : height;
    }

    /**
     * 设置gif的高度
     */
    public void setHeight(String height) {
        this.height = height == null ? "" : height;
    }

    /**
     * 获取gif自定义表情(转yes)
     */
    public String getIsGIF() {
        return isGIF == null ? "" : isGIF;
    }

    /**
     * 设置gif自定义表情
     */
    public void setIsGIF(String isGIF) {
        this.isGIF = isGIF == null ? "" : isGIF;
    }

    /**
     * 获取emoji表情
     */
    public String getEmojiCode() {
        return emojiCode == null ? "" : emojiCode;
    }

    /**
     * 设置 emoji表情
     */
    public void setEmojiCode(String emojiCode) {
        this.emojiCode = emojiCode == null ? "" : emojiCode;
    }
}
