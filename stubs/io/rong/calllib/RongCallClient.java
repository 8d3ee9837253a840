// Stand-in for RongCloud's call library (RongCallClient): no call is ever connected here, so there
// is no call session.
package io.rong.calllib;

public class RongCallClient {
    private static final RongCallClient INSTANCE = new RongCallClient();

    public static RongCallClient getInstance() {
        return INSTANCE;
    }

    /** The call going on, none here. */
    public RongCallSession getCallSession() {
        return null;
    }
}
