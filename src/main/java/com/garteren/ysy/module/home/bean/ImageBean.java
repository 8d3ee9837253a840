/*
 * Describes one album cell. AllPhotoActitivty tells a video from a photo by video_id, checking it
 * against both "0" and empty.
 */
package com.garteren.ysy.module.home.bean;

/**
 * One photo of a user's album: the picture's URL, and video_id when the picture is a video's
 * cover ("0" or empty otherwise).
 */
public class ImageBean {
    private String img;
    private String video_id;

    public String getImg() {
        return img;
    }

    public String getVideo_id() {
        return video_id;
    }
}
