/*
 * Checks what the first launch of SplashActivity does with its privacy dialog. Each test builds
 * the activity and drains the main looper, then reads the newest dialog. It clicks that dialog's
 * confirm or cancel view and checks the dialog, the stored agreement flag, the UMConfigure init
 * status and the login buttons.
 */
package com.garteren.ysy.module.home.business.loginmoudle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.garteren.ysy.R;
import com.garteren.ysy.ServerRule;
import com.garteren.ysy.app.MyPreferences;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The first launch: the privacy dialog, and what agreeing or declining does.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * One static instance serves as both the class rule and the method rule, so every test runs
     * against the same server object.
     */
    @ClassRule
    @Rule
    public static final ServerRule SERVER = new ServerRule();

    private SplashActivity activity;

    @Before
    public void launch() {
        // The flag is static and outlives a single test, so it is cleared before each launch;
        // without this, the decline test's check that getInitStatus() is false could see the state
        // left by the agree test.
        UMConfigure.isInit = false;
        activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs any posted main-thread work, so the privacy dialog is already showing when a test
        // starts.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Fails at once if the newest dialog is not showing. It throws if no dialog was ever shown.
     */
    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void firstLaunchShowsThePrivacyDialogOverHiddenLoginButtons() {
        assertTrue(dialog().findViewById(R.id.tvContent1).isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.rlLogin).getVisibility());
    }

    @Test
    public void agreeingStoresItStartsTheLibrariesAndShowsTheLoginButtons() {
        Dialog privacy = dialog();
        // Confirming should dismiss the dialog, store the agreement in MyPreferences, start
        // UMConfigure and reveal both login entries, which the first test found hidden under the
        // dialog.
        privacy.findViewById(R.id.tvConfirm).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(privacy.isShowing());
        assertTrue(MyPreferences.getInstance(activity).hasAgreePrivacyAgreement());
        assertTrue(UMConfigure.getInitStatus());
        assertTrue(activity.findViewById(R.id.rlLoginLeft).isShown());
        assertTrue(activity.findViewById(R.id.rlPhoneLogin).isShown());
    }

    @Test
    public void decliningAsksAgainAndAgreeingThereReturnsToThePrivacyDialog() {
        Dialog privacy = dialog();
        // Cancelling opens a second, different dialog that has no tvContent1. Nothing is stored
        // and UMConfigure stays uninitialised.
        privacy.findViewById(R.id.tvCancel).performClick();
        Dialog again = dialog();
        assertNotSame(privacy, again);
        assertNull(again.findViewById(R.id.tvContent1));
        assertFalse(MyPreferences.getInstance(activity).hasAgreePrivacyAgreement());
        assertFalse(UMConfigure.getInitStatus());

        // Confirming in that second dialog does not count as agreeing. It only brings back a
        // dialog that has tvContent1 again.
        again.findViewById(R.id.tvConfirm).performClick();
        assertTrue(dialog().findViewById(R.id.tvContent1).isShown());
    }
}
