/*
 * Shared helpers for the group tests, with a UI half and a server half. The UI half logs a
 * registered user in through the splash and login screens and lands on the home screen's group
 * tab. From there it opens a group's chat and settings, finds views, reads list rows as text and
 * answers image pickers. The server half posts forms and multipart bodies to the stub server's api
 * paths with OkHttp and parses the JSON replies. Tests use it to seed users, groups and
 * memberships, and later to check what was stored. One fixed password is used throughout, so
 * register and open must be given the same phone.
 */
package com.garteren.ysy.module.chattwo;

import static com.garteren.ysy.Ui.await;
import static com.garteren.ysy.Ui.click;
import static com.garteren.ysy.Ui.next;
import static com.garteren.ysy.Ui.splash;
import static com.garteren.ysy.Ui.type;
import static com.garteren.ysy.Ui.tab;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garteren.ysy.Accounts;
import com.garteren.ysy.R;
import com.garteren.ysy.module.chat.ConversationActivity;
import com.garteren.ysy.module.chattwo.business.GroupFragment;
import com.garteren.ysy.module.home.business.HomeActivity;
import com.garteren.ysy.module.home.business.loginmoudle.SplashActivity;
import com.garteren.ysy.module.home.business.loginmoudle.login.LoginActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.PictureSelector;
import com.rayhahah.rbase.utils.useful.SPManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import server.StubServer;

/**
 * A user registered and logged in through the app, on the group tab of the home screen; and the
 * server calls the tests set up with or look at the stored state by.
 */
final class GroupTab {
    /**
     * The home screen the login landed on; screens opened from the tab are awaited as its
     * successors.
     */
    final HomeActivity home;
    /**
     * Root view of the group fragment, searched for the tab's lists and buttons.
     */
    final View view;
    /**
     * The uid the server holds for the logged-in phone, read from the server rather than from the
     * app.
     */
    final String uid;

    private GroupTab(HomeActivity home, View view, String uid) {
        this.home = home;
        this.view = view;
        this.uid = uid;
    }

    /**
     * Registers with the same fixed password that open logs in with, and returns the uid the
     * server gave the phone.
     */
    static String register(StubServer server, String phone) throws Exception {
        Accounts.register(server, phone, "abc12345");
        return server.user(phone).get("uid").getAsString();
    }

    /** Logs the registered user in through the app and opens the group tab; storage may be read. */
    static GroupTab open(StubServer server, String phone) {
        // Granted before any screen starts, so screens that need storage find the permissions
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Clears stored preferences, so that a user logged in earlier in the same test leaves
        // nothing behind. settings() relies on this, because it waits for is_manage to be written
        // afresh for the user now logged in.
        SPManager.clear();
        SplashActivity splash = splash();
        click(splash.findViewById(R.id.rlPhoneLogin));
        LoginActivity login = next(splash, LoginActivity.class);
        type(login, R.id.et_tel, phone);
        type(login, R.id.et_psd, "abc12345");
        click(login.findViewById(R.id.btn_login));
        HomeActivity home = next(login, HomeActivity.class);
        tab(home, "群组");
        // Picks the GroupFragment from the home screen's fragments; get() throws if switching tabs
        // added none.
        GroupFragment group = (GroupFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GroupFragment).findFirst().get();
        return new GroupTab(home, group.getView(), server.user(phone).get("uid").getAsString());
    }

    /**
     * Taps the group under my groups, which opens its chat; once the chat has the group and the
     * user's rights in it, taps the chat's settings entry.
     */
    GroupSetActivity settings(String name) {
        // rl_group_all is the my-groups list; tapRow waits until a row shows the name and then
        // taps it.
        tapRow(view.findViewById(R.id.rl_group_all), name);
        ConversationActivity chat = next(home, ConversationActivity.class);
        TextView title = chat.findViewById(R.id.title);
        // Two conditions mark the chat as loaded for this group and user: the title starts with
        // the group name and an opening parenthesis, and is_manage is non-empty. The settings
        // entry is tapped only after both hold.
        await(() -> title.getText().toString().startsWith(name + "(") && !SPManager.getStringValue("is_manage").isEmpty());
        click(chat.findViewById(R.id.right_txt));
        return next(chat, GroupSetActivity.class);
    }

    /** The view of the fragment showing on top in the screen's container. */
    static View top(FragmentActivity screen) {
        // Runs the main looper's pending tasks first, so fragment changes from the last tap are
        // applied before the fragment list is read.
        ShadowLooper.idleMainLooper();
        List<Fragment> fragments = screen.getSupportFragmentManager().getFragments();
        // Walks the fragment list backwards, so the most recently added fragment is tried first.
        // Hidden fragments and fragments without a view are skipped. Example: with [A shown, B
        // hidden, C shown], C's view is returned.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (!fragments.get(i).isHidden() && fragments.get(i).getView() != null) return fragments.get(i).getView();
        }
        throw new AssertionError("no fragment shows");
    }

    /** The first view of this type in the view's tree, or null. */
    static <T extends View> T find(View v, Class<T> type) {
        // The search is depth-first and checks a view before its children, taking children in
        // index order. For a layout holding [TextView, LinearLayout[EditText, EditText]], a search
        // for EditText returns the first of the two EditTexts.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Answers the picker the screen started last with these files, as the user picking them. */
    static void pick(Activity screen, File... files) {
        // Takes the next for-result start off Robolectric's queue, so each pick consumes one
        // picker start. With none pending, the intent access throws.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<>();
        for (File f : files) paths.add(f.getPath());
        // Delivers RESULT_OK with the file paths under PictureSelector's result key, as the picker
        // itself would return them.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PictureSelector.EXTRA_RESULT_PATHS, paths));
    }

    /** A small picture file, as a picker would hand one over. */
    static File picture(File dir, String name) throws Exception {
        File f = new File(dir, name);
        // ImageIO writes PNG data whatever the name says, so logo.jpg and bg.jpg also hold PNG
        // bytes.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    /** The texts the rows of a list show, one line a row (each row's TextViews joined by "|"). */
    static String rows(RecyclerView list) {
        // Reads only the children the list has laid out, so rows scrolled out of view are absent.
        // Example: a row with the text A, then a row with B and 1, give "A|\nB|1|\n".
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) b.append(texts(list.getChildAt(i))).append('\n');
        return b.toString();
    }

    static String texts(View v) {
        // The descent stops at any TextView, including subclasses such as Button and EditText.
        // Views that are neither a TextView nor a ViewGroup add nothing.
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** Waits until a row of the list shows this text, and taps it. */
    static void tapRow(RecyclerView list, String text) {
        // Matches by substring on each row's joined texts and taps the first row that contains the
        // text. If no row matches after the wait, nothing is tapped.
        await(() -> rows(list).contains(text));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                click(list.getChildAt(i));
                return;
            }
        }
    }

    /** Posts a form to the server as the app would, and returns the reply. */
    static JsonObject api(StubServer server, String path, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // fields alternate name and value. An odd count makes the last name reach past the end of
        // the array, which throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        return post(server, path, form.build());
    }

    /** The owner's new group, made with the server's own call; returns its g_id. */
    static int createGroup(StubServer server, String ownerUid, String name) throws Exception {
        // Passes the owner's real-name check first; GroupTest shows that creating a group is gated
        // on that check.
        server.passRealName(ownerUid);
        // The same three-byte body, typed image/png, is sent as both the logo (file0) and the
        // background (file1).
        RequestBody png = RequestBody.create(MediaType.parse("image/png"), new byte[]{1, 2, 3});
        post(server, "HomePage/CreateGroup", new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", ownerUid).addFormDataPart("group_name", name)
                .addFormDataPart("charact", name + "的介绍").addFormDataPart("type", "1")
                .addFormDataPart("file0", "logo.png", png).addFormDataPart("file1", "bg.png", png).build());
        // The reply to the create call is not read. The g_id is found by matching the name in the
        // owner's my-groups list, so a test must not give one owner two groups with the same name.
        JsonObject home = api(server, "HomePage/getGroupHomePage", "uid", ownerUid);
        for (com.google.gson.JsonElement g : home.getAsJsonObject("data").getAsJsonArray("my")) {
            if (name.equals(g.getAsJsonObject().get("group_name").getAsString())) return g.getAsJsonObject().get("g_id").getAsInt();
        }
        // Fails with the whole reply text when no group carries the name.
        throw new AssertionError(home.toString());
    }

    /** The uids of the group's managers (owner first) and of its plain members, as the server lists them. */
    static Map<String, String> members(StubServer server, int gid) throws Exception {
        // Each list's uids become one space-separated string in server order, manage first and
        // then plain. For example, owner 7 and manager 9 give manage "7 9", and an empty list
        // gives "".
        JsonObject data = api(server, "HomePage/getMemberList", "g_id", String.valueOf(gid)).getAsJsonObject("data");
        Map<String, String> m = new java.util.LinkedHashMap<>();
        for (String list : Arrays.asList("manage", "plain")) {
            StringBuilder uids = new StringBuilder();
            for (com.google.gson.JsonElement e : data.getAsJsonArray(list)) uids.append(e.getAsJsonObject().get("uid").getAsString()).append(' ');
            m.put(list, uids.toString().trim());
        }
        return m;
    }

    private static JsonObject post(StubServer server, String path, RequestBody body) throws Exception {
        // The path is appended after "api/" to the stub server's base URL, so that URL is expected
        // to end with a slash.
        Request request = new Request.Builder().url(server.url() + "api/" + path).post(body).build();
        // A new client per call, with the response closed by the try block. A reply body that is
        // not a JSON object throws.
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }
}
