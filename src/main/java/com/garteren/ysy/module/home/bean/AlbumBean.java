/*
 * Parsed from the upload reply. data.image lists the photos in server order and data.video is a
 * single string, so a caller shows a video only when that string is not empty.
 */
package com.garteren.ysy.module.home.bean;

import java.util.List;

/**
 * A user's album after an upload: the photos' URLs and the video's URL ("" when there is none).
 */
public class AlbumBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<String> image;
        private String video;

        public List<String> getImage() {
            return image;
        }

        public String getVideo() {
            return video;
        }
    }
}
