/*
 * Shared helpers for home-screen tests. login walks the splash and login screens and returns the
 * HomeActivity without choosing a tab. pass lets Robolectric's main-looper clock run forward.
 * texts flattens a view tree's visible texts into one string for comparing.
 */
package com.garteren.ysy.module.home.business;

import static com.garteren.ysy.Ui.click;
import static com.garteren.ysy.Ui.next;
import static com.garteren.ysy.Ui.splash;
import static com.garteren.ysy.Ui.type;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garteren.ysy.R;
import com.garteren.ysy.module.home.business.loginmoudle.SplashActivity;
import com.garteren.ysy.module.home.business.loginmoudle.login.LoginActivity;

import java.time.Duration;

/**
 * Logging in through the app and landing on the home screen; the passing of time that the home
 * screen's animations need.
 */
public final class HomeScreen {
    private HomeScreen() {
    }

    public static HomeActivity login(String phone, String password) {
        SplashActivity splash = splash();
        click(splash.findViewById(R.id.rlPhoneLogin));
        LoginActivity login = next(splash, LoginActivity.class);
        type(login, R.id.et_tel, phone);
        type(login, R.id.et_psd, password);
        click(login.findViewById(R.id.btn_login));
        return next(login, HomeActivity.class);
    }

    /** Lets the main looper's clock run on (animations, layout). */
    public static void pass(long millis) {
        // Runs the main-looper tasks that fall due within the given time, so delayed posts such as
        // animation frames get executed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The texts of the TextViews under a view, in order, joined by "|". */
    public static String texts(View v) {
        // TextViews with empty text are skipped, and the separator only goes between entries, so
        // texts "A", "" and "B" give "A|B".
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        // A view is visited before its children, in child order, which fixes the order of the
        // joined texts.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            b.append(b.length() == 0 ? "" : "|").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
        }
    }
}
