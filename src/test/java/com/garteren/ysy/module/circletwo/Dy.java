/*
 * Drives the app's login screen to get a logged-in user, creates dynamics by posting straight to
 * the server's insert endpoint, and reads list contents by laying out a RecyclerView and
 * flattening the texts of its rows. login and publish return the uid and the dynamic id that tests
 * pass to later calls. fragment and myDynamics poll with await until the screens have caught up.
 * tapInRow relies on rows to lay the list out before it looks up a row's view holder.
 */
package com.garteren.ysy.module.circletwo;

import static com.garteren.ysy.Ui.await;
import static com.garteren.ysy.Ui.click;
import static com.garteren.ysy.Ui.next;
import static com.garteren.ysy.Ui.type;
import static com.garteren.ysy.Ui.tab;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garteren.ysy.Accounts;
import com.garteren.ysy.R;
import com.garteren.ysy.module.circletwo.business.DongtaiMainTopicFragment;
import com.garteren.ysy.module.home.business.HomeActivity;
import com.garteren.ysy.module.home.business.loginmoudle.login.LoginActivity;
import com.garteren.ysy.module.mine.MyDyActivity;
import com.google.gson.JsonParser;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.robolectric.Robolectric;

import server.StubServer;

/**
 * Users who log in through the app, dynamics published on the server stand-in as the app sends
 * them, and reading what a list shows.
 */
final class Dy {
    private Dy() {
    }

    /** Registers the phone and logs in with it on the login screen; returns the uid. */
    static String login(StubServer server, String phone) throws Exception {
        // Registration is skipped for a phone the server already knows, so a later login with an
        // earlier phone reuses that account; the password typed below must match the one
        // registered here.
        if (server.user(phone) == null) Accounts.register(server, phone, "abc12345");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_tel, phone);
        type(login, R.id.et_psd, "abc12345");
        click(login.findViewById(R.id.btn_login));
        // The uid is read back from the server after the home screen has opened, not taken from
        // the app.
        next(login, HomeActivity.class);
        return server.user(phone).get("uid").getAsString();
    }

    /** Publishes a dynamic of the user (text, topic, one photo, a place) as the publish screen does; returns its id. */
    static String publish(StubServer server, String uid, String text, String topic) throws Exception {
        // The form matches the publish screen's request, with a fixed type "1", a fixed place and
        // coordinates, and one two-byte image part named file0. Tests later expect "苏州市" in feed
        // rows and "31.3" as the map's latitude, both coming from these values.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid).addFormDataPart("text", text).addFormDataPart("topic", topic)
                .addFormDataPart("type", "1").addFormDataPart("address", "苏州市")
                .addFormDataPart("latitude", "31.3").addFormDataPart("longitude", "120.6")
                .addFormDataPart("file0", "a.png", RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2}))
                .build();
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder()
                .url(server.url() + "api/DynamicTopic/insertDynamic").post(body).build()).execute()) {
            // The reply's "data" field is taken as the new dynamic's id; a reply without that
            // field throws here instead of returning a value.
            return JsonParser.parseString(r.body().string()).getAsJsonObject().get("data").getAsString();
        }
    }

    /** The fragment of that class the activity shows, once its view is there. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // A one-element array lets the polling lambda store its result, since a captured local
        // must be effectively final.
        Object[] found = new Object[1];
        await(() -> {
            for (Fragment f : all(activity.getSupportFragmentManager().getFragments())) {
                // Fragments whose view does not exist yet or that are not visible are skipped, so
                // the caller can use getView at once; when several match, the last in the
                // flattened order wins.
                if (type.isInstance(f) && f.getView() != null && f.isVisible()) found[0] = f;
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /**
     * Walks the tree depth-first and puts each fragment just before all of its descendants, so
     * parent P with children A and B, where A has child A1, yields P, A, A1, B.
     */
    private static java.util.List<Fragment> all(java.util.List<Fragment> fragments) {
        java.util.List<Fragment> all = new java.util.ArrayList<>();
        for (Fragment f : fragments) {
            all.add(f);
            all.addAll(all(f.getChildFragmentManager().getFragments()));
        }
        return all;
    }

    /** The texts each row of the list shows, one row a line (a row's texts joined by "|"). */
    static String rows(RecyclerView list) {
        // Measuring at exactly 1080 wide and at most 20000 high, then laying out, makes the
        // RecyclerView attach views for the rows that fit. getChildCount then counts those
        // attached rows, not all adapter items, so rows beyond that height are left out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) b.append(texts(list.getChildAt(i))).append('\n');
        return b.toString();
    }

    /**
     * Collects visible TextViews depth-first in child order, each followed by "|"; an empty text
     * adds nothing. For example, a row with a visible "去爬山", an empty TextView and a hidden "删除"
     * gives "去爬山|".
     */
    static String texts(View v) {
        // A hidden group returns here, so none of its children are read, whatever their own
        // visibility.
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText().length() == 0 ? "" : ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** The list of 我的动态, opened from the home screen's Mine tab, once it shows that many rows. */
    static RecyclerView myDynamics(int count) {
        // A new home screen is built each time and relies on the login state left by an earlier
        // login call.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tab(home, "我的");
        // The Mine tab's content appears later, so the wait keeps the click from landing on a
        // missing or hidden view.
        await(() -> home.findViewById(R.id.tv_dy) != null && home.findViewById(R.id.tv_dy).isShown());
        click(home.findViewById(R.id.tv_dy));
        MyDyActivity mine = next(home, MyDyActivity.class);
        RecyclerView list = fragment(mine, DongtaiMainTopicFragment.class).getView().findViewById(R.id.recyclerView);
        // Waits for exactly count items, so the caller must pass the number of dynamics the
        // logged-in user has.
        await(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    /** Taps the view with that id in the list's row at that position. */
    static void tapInRow(RecyclerView list, int position, int id) {
        // rows is called only for its layout side effect; before layout,
        // findViewHolderForAdapterPosition can return null for the row.
        rows(list);
        click(list.findViewHolderForAdapterPosition(position).itemView.findViewById(id));
    }
}
