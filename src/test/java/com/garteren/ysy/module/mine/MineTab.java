/*
 * Drives the app from its splash screen to the Mine tab of the home screen as the user of a given
 * phone, and hands the result to tests as a MineTab. open registers the phone on the stub server
 * with a fixed password and then calls signIn. signIn logs in with that same password, switches to
 * the Mine tab and waits until the fragment shows the uid the server holds for the phone. The kept
 * home activity and fragment view let openEntry tap an entry and return the screen it starts. rows
 * flattens a RecyclerView's visible texts into one string for assertions.
 */
package com.garteren.ysy.module.mine;

import static com.garteren.ysy.Ui.await;
import static com.garteren.ysy.Ui.click;
import static com.garteren.ysy.Ui.next;
import static com.garteren.ysy.Ui.splash;
import static com.garteren.ysy.Ui.type;
import static com.garteren.ysy.Ui.tab;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteren.ysy.Accounts;
import com.garteren.ysy.R;
import com.garteren.ysy.module.home.business.HomeActivity;
import com.garteren.ysy.module.home.business.loginmoudle.SplashActivity;
import com.garteren.ysy.module.home.business.loginmoudle.login.LoginActivity;
import com.garteren.ysy.module.mine.business.mine.MineFragment;

import server.StubServer;

/**
 * A user registered and logged in through the app, on the Mine tab of the home screen.
 */
public final class MineTab {
    /**
     * The activity that screens opened from the Mine entries are looked for from, through next.
     */
    public final HomeActivity home;
    /**
     * The Mine fragment's root view, where entry ids are looked up.
     */
    final View view;
    /**
     * The uid the stub server assigned at registration; tests use it as the invitation code and as
     * the key into server data.
     */
    public final String uid;

    private MineTab(HomeActivity home, View view, String uid) {
        this.home = home;
        this.view = view;
        this.uid = uid;
    }

    public static MineTab open(StubServer server, String phone) throws Exception {
        // This password must match the one signIn types, or the login fails.
        Accounts.register(server, phone, "abc12345");
        return signIn(server, phone);
    }

    /** The user of this phone, registered before, logged in from the app's start and on the Mine tab. */
    public static MineTab signIn(StubServer server, String phone) {
        SplashActivity splash = splash();
        click(splash.findViewById(R.id.rlPhoneLogin));
        LoginActivity login = next(splash, LoginActivity.class);
        type(login, R.id.et_tel, phone);
        type(login, R.id.et_psd, "abc12345");
        click(login.findViewById(R.id.btn_login));
        HomeActivity home = next(login, HomeActivity.class);
        tab(home, "我的");
        // get() throws if no MineFragment is attached after switching tabs, so the test fails at
        // this point.
        MineFragment mine = (MineFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).findFirst().get();
        String uid = server.user(phone).get("uid").getAsString();
        // Waiting for the "ID:" label proves this account's info has loaded before any entry is
        // tapped.
        await(() -> ((TextView) mine.getView().findViewById(R.id.tv_uid)).getText().toString().equals("ID:" + uid));
        return new MineTab(home, mine.getView(), uid);
    }

    /** Taps the entry with this id and starts the screen it opens. */
    public <T extends Activity> T openEntry(int id, Class<T> screen) {
        click(view.findViewById(id));
        // next is given home, the activity hosting the fragment whose entry was tapped.
        return next(home, screen);
    }

    /** The texts the rows of a list show (each row's shown TextViews joined by "|"). */
    static String rows(RecyclerView list) {
        StringBuilder b = new StringBuilder();
        // One line per attached child, each ended by a newline, so n rows give n newlines; only
        // children the RecyclerView has laid out are seen.
        for (int i = 0; i < list.getChildCount(); i++) {
            b.append(texts(list.getChildAt(i))).append('\n');
        }
        return b.toString();
    }

    private static String texts(View v) {
        // A hidden view and everything under it add nothing, so texts of GONE or INVISIBLE cells
        // never reach the rows.
        if (v.getVisibility() != View.VISIBLE) return "";
        // A TextView ends the descent, and an empty one still adds a lone "|". Example: a row with
        // visible texts "a" and "b" gives "a|b|".
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        // Views that are neither TextView nor ViewGroup add nothing.
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) b.append(texts(g.getChildAt(i)));
        }
        return b.toString();
    }
}
