package com.garteren.ysy.app;

/**
 * Event codes of the matchmaker screens, sent as MessageEvent codes through EventBusUtil.
 */
public class C {
    /** Go to the matchmaker main screen's booking tab (MatchMakerMainFragment tab 1). */
    public static final int MSG_CHANGE_MAKER_TAB = 0x1040;
    /** A client's details changed (e.g. verification photos replaced): reload them. */
    public static final int MSG_CHANGE_MAKER_REFRESH = 0x1041;
}
