/*
 * Logs a user in from cleared storage through the splash and login screens, switches the home
 * screen to the "树洞" tab and keeps the home activity, that tab's list and the uid together for
 * tests. Posts are created and read back through the server's HomePage endpoints via call, which
 * throws unless the reply's code is 200. rows, row and touch read the tab's list and send touch
 * events to its views.
 */
package com.garteren.ysy.module.circletwo;

import static com.garteren.ysy.Ui.await;
import static com.garteren.ysy.Ui.click;
import static com.garteren.ysy.Ui.next;
import static com.garteren.ysy.Ui.splash;
import static com.garteren.ysy.Ui.type;
import static com.garteren.ysy.Ui.tab;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garteren.ysy.Accounts;
import com.garteren.ysy.R;
import com.garteren.ysy.module.circletwo.business.HoleListTwoFragment;
import com.garteren.ysy.module.home.business.HomeActivity;
import com.garteren.ysy.module.home.business.loginmoudle.SplashActivity;
import com.garteren.ysy.module.home.business.loginmoudle.login.LoginActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rayhahah.rbase.utils.useful.SPManager;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import server.StubServer;

/**
 * A user logged in through the app on the tree-hole tab of the home screen, and what the tests
 * read off the screens.
 */
final class HoleTab {
    final HomeActivity home;
    final RecyclerView list;
    final String uid;

    private HoleTab(HomeActivity home, RecyclerView list, String uid) {
        this.home = home;
        this.list = list;
        this.uid = uid;
    }

    /** Logs in (registering the phone first when it is new) and opens the tree-hole tab. */
    static HoleTab open(StubServer server, String phone) throws Exception {
        if (server.user(phone) == null) Accounts.register(server, phone, "abc12345");
        // Stored preferences are cleared before the splash is built, so each open starts from
        // empty storage and goes through the phone-login entry.
        SPManager.clear();
        SplashActivity splash = splash();
        click(splash.findViewById(R.id.rlPhoneLogin));
        LoginActivity login = next(splash, LoginActivity.class);
        type(login, R.id.et_tel, phone);
        type(login, R.id.et_psd, "abc12345");
        click(login.findViewById(R.id.btn_login));
        HomeActivity home = next(login, HomeActivity.class);
        tab(home, "树洞");
        // Only the home screen's top-level fragments are searched, and the last
        // HoleListTwoFragment wins; if there is none, tab stays null and the getView call below
        // throws.
        Fragment tab = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HoleListTwoFragment) tab = f;
        }
        return new HoleTab(home, tab.getView().findViewById(R.id.rl_hole), server.user(phone).get("uid").getAsString());
    }

    /** A post published the way the app publishes one (for tests that begin with a post). */
    static int publish(StubServer server, String uid, String title, String text, int money) throws Exception {
        // Sent with type "0" and the given reward amount as money_reward.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("uid", uid)
                .addFormDataPart("title", title).addFormDataPart("text", text).addFormDataPart("type", "0")
                .addFormDataPart("money_reward", String.valueOf(money)).build();
        call(server, "HomePage/InsertTreeHole", body);
        MultipartBody list = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("uid", uid)
                .addFormDataPart("page", "1").build();
        // The id is taken from the first post on page 1 of the user's own list, so it is the new
        // post only when that list puts the newest post first.
        return call(server, "HomePage/PersonalTreeHole_two", list).getAsJsonArray("data").get(0)
                .getAsJsonObject().get("t_id").getAsInt();
    }

    /** Calls a path of the server as the app does; the reply's code must be 200. */
    static JsonObject call(StubServer server, String path, okhttp3.RequestBody body) throws Exception {
        Request request = new Request.Builder().url(server.url() + "api/" + path).post(body).build();
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
            // Any code other than 200 fails the test with the whole reply as the message.
            if (reply.get("code").getAsInt() != 200) throw new AssertionError(reply.toString());
            return reply;
        }
    }

    /** The texts the rows of a list show (each row's TextViews joined by "|", a row a line). */
    static String rows(RecyclerView list) {
        // Unlike Dy.rows, nothing is measured or laid out here, so only rows already attached to
        // the list are read.
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) b.append(texts(list.getChildAt(i))).append('\n');
        return b.toString();
    }

    private static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        // Unlike Dy.texts, an empty TextView still adds its "|", so texts "a", "" and "b" give
        // "a||b|".
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** Waits for a row of the list that shows this text, and returns it. */
    static View row(RecyclerView list, String text) {
        View[] found = new View[1];
        await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                // Matching text + "|" requires the text to end where a TextView's text ends: "湖"
                // matches a row showing "西湖" but not one showing "湖边". When several rows match,
                // the last one wins.
                if (texts(list.getChildAt(i)).contains(text + "|")) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    static void touch(View view, int action) {
        // The event is made at coordinates (1, 1) with zero times and no meta state, and it is
        // recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 1, 1, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        await(() -> true);
    }
}
