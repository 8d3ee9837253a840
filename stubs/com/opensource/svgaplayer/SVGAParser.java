// Stand-in for the SVGA player's SVGAParser: reads an .svga file from the app's assets and hands
// it back as an SVGAVideoEntity on the main thread (onError when the asset can't be read). It does
// not decode the animation; the player is a plain stand-in.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SVGAParser {
    private final Context context;

    public SVGAParser(Context context) {
        this.context = context;
    }

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public void parse(final String assetName, final ParseCompletion callback) {
        Handler main = new Handler(Looper.getMainLooper());
        // The asset is read here, on the thread that calls parse, and only the callback is posted
        // to the main thread; the SVGA library's parser reads and decodes on a worker thread, so
        // in this stub a large file holds up the caller.
        final byte[] data = readAsset(assetName);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (data == null) {
                    callback.onError();
                } else {
                    callback.onComplete(new SVGAVideoEntity(assetName, data));
                }
            }
        });
    }

    private byte[] readAsset(String assetName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // nothing more to do
                }
            }
        }
    }
}
