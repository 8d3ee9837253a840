package com.garteren.ysy;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import server.StubServer;

/**
 * Playing the user: waiting for the server's replies, following started activities, tapping.
 */
public final class Ui {
    private Ui() {
    }

    /** Runs the main looper until the condition holds (replies come from other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the activity to start another screen of the app, and starts it. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        return nextController(from, expected).get();
    }

    /** The same, with the screen's controller, through which the user leaves it again. */
    public static <T extends Activity> ActivityController<T> nextController(Activity from, Class<T> expected) {
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null && started[0].getComponent() != null);
        assertTrue(started[0].getComponent().getClassName(), started[0].getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, started[0]).setup();
    }

    /** The app started as after an earlier launch whose privacy agreement was accepted. */
    public static com.garteren.ysy.module.home.business.loginmoudle.SplashActivity splash() {
        com.garteren.ysy.app.MyPreferences.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
                .setAgreePrivacyAgreement(true);
        com.garteren.ysy.module.home.business.loginmoudle.SplashActivity splash = Robolectric
                .buildActivity(com.garteren.ysy.module.home.business.loginmoudle.SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return splash;
    }

    /** Changes the home screen's tab once its first tab's cards have loaded, as the user sees them first. */
    public static void tab(Activity home, String name) {
        await(() -> home.findViewById(R.id.flItem).getVisibility() == View.VISIBLE);
        clickText(home.findViewById(R.id.lay_tabs), name);
    }

    /** Waits for the loading dialog to close, as it does once the request's reply is handled. */
    public static void loaded() {
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Taps the view that asks for an SMS code, waits for the server to issue one, and types it in. */
    public static void typeTextedCode(Activity activity, View ask, int codeField, StubServer server, String phone) {
        String earlier = server.code(phone);
        click(ask);
        await(() -> server.code(phone) != null && !server.code(phone).equals(earlier));
        type(activity, codeField, server.code(phone));
    }

    public static void click(View view) {
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper();
    }

    /** Taps the view showing this text. */
    public static void clickText(View root, String text) {
        View view = find(root, text);
        assertNotNull(text, view);
        click(view);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The text of the TextView with this id in the view's tree. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the screen's TextView with this id. */
    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Taps the one row of a share screen's list once it has come, and returns the message that sharing sent. */
    public static JsonObject shareToTheOnlyRow(RecyclerView list, StubServer server) {
        await(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        click(list.getChildAt(0));
        await(() -> "分享成功".equals(toast()));
        return server.chat.messages().get(server.chat.messages().size() - 1);
    }

    /** Runs the steps with the server out of reach, so that their requests fail as with no network. */
    public static <T> T offline(java.util.concurrent.Callable<T> steps) throws Exception {
        String server = System.getProperty("ysy.server");
        try (java.net.ServerSocket closed = new java.net.ServerSocket(0)) {
            System.setProperty("ysy.server", "http://127.0.0.1:" + closed.getLocalPort() + "/");
        }
        try {
            return steps.call();
        } finally {
            System.setProperty("ysy.server", server);
        }
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
