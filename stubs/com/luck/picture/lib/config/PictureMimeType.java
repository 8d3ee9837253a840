// Stand-in for PictureSelector 2.x's PictureMimeType: the kind of media to pick.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_VIDEO = 2;

    private PictureMimeType() {
    }

    /** Pick images. */
    public static int ofImage() {
        return TYPE_IMAGE;
    }

    /** Pick videos. */
    public static int ofVideo() {
        return TYPE_VIDEO;
    }
}
