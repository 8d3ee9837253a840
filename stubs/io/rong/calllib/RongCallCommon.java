// Stand-in for RongCloud's call library (RongCallCommon): a call's media types.
package io.rong.calllib;

public class RongCallCommon {
    public enum CallMediaType {
        AUDIO, VIDEO
    }
}
