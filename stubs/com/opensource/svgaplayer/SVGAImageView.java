// Stand-in for the SVGA player's SVGAImageView: an ImageView that takes an SVGAVideoEntity and the
// play calls. This plain stand-in draws no animation frames; it keeps the item, frame and playing
// state the calls set.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private SVGAVideoEntity videoItem;
    private boolean clearsAfterStop = true;
    private int frame;
    private boolean animating;

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Whether the view is emptied when the animation stops (true) or keeps its last frame. */
    public void setClearsAfterStop(boolean clearsAfterStop) {
        this.clearsAfterStop = clearsAfterStop;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
        this.frame = 0;
    }

    /** Moves to the given frame, and plays from there when andPlay is true. */
    public void stepToFrame(int frame, boolean andPlay) {
        this.frame = frame;
        if (andPlay) {
            startAnimation();
        }
    }

    /** Plays the video item given with setVideoItem; without one there is nothing to play. */
    public void startAnimation() {
        // Only a flag is set: no frames advance and no callback fires, where the library runs the
        // animation and reports its steps and end.
        animating = videoItem != null;
    }
}
