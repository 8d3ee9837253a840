// Stand-in for RongCloud's call library (RongCallSession): a call, its start time (0 before it is
// connected) and its media type.
package io.rong.calllib;

public class RongCallSession {
    private long startTime;
    /**
     * Always AUDIO here, since nothing sets it; RongCloud's session reports the media type of its
     * call.
     */
    private RongCallCommon.CallMediaType mediaType = RongCallCommon.CallMediaType.AUDIO;

    public long getStartTime() {
        return startTime;
    }

    public RongCallCommon.CallMediaType getMediaType() {
        return mediaType;
    }
}
