/*
 * Builds one GlideEngine lazily; createGlideEngine is synchronized, so concurrent first calls
 * still share the same instance.
 */
package com.garteren.ysy.widget.exchange;

import com.luck.picture.lib.engine.ImageEngine;

/**
 * The image engine handed to PictureSelector; one instance serves every picker.
 */
public class GlideEngine implements ImageEngine {
    private static GlideEngine instance;

    public static synchronized GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }
}
