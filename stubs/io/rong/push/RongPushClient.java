// Stand-in for RongCloud push's RongPushClient. Plain stand-in: no vendor push reaches this build,
// so there is no notification event to report.
package io.rong.push;

import android.content.Intent;

public class RongPushClient {
    public static void recordHWNotificationEvent(Intent intent) {
    }
}
