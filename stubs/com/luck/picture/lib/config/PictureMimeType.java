// Stand-in for PictureSelector 2.x's PictureMimeType: the kind of media to pick.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_VIDEO = 2;
    private static final int TYPE_AUDIO = 3;

    private PictureMimeType() {
    }

    /** Pick images. */
    public static int ofImage() {
        return TYPE_IMAGE;
    }

    /** The kind (PictureConfig.TYPE_IMAGE, TYPE_VIDEO or TYPE_AUDIO) of a type such as "image/jpeg". */
    public static int getMimeType(String mimeType) {
        if (mimeType != null && mimeType.startsWith("video")) {
            return TYPE_VIDEO;
        }
        if (mimeType != null && mimeType.startsWith("audio")) {
            return TYPE_AUDIO;
        }
        return TYPE_IMAGE;
    }

    /** Pick videos. */
    public static int ofVideo() {
        return TYPE_VIDEO;
    }
}
