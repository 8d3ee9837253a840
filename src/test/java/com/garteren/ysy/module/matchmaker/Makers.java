/*
 * Puts matchmakers, their clients, recommendations and introduction requests onto the stub server
 * through the same API paths the matchmaker's screens post to, so a test can begin from that
 * state. maker registers a user and promotes her, client adds a client with four images and
 * returns its cid, recommend returns the lid of the new log, and ask sends the client's request.
 * The rest searches the view tree: the last fragment of a kind, rows and views that show a text,
 * the selected item of a wheel. It also works the pickers and dialogs, whose choices load from the
 * server, by retrying taps until they show. write and the returned ids read the stub's lists in
 * the order they were stored.
 */
package com.garteren.ysy.module.matchmaker;

import static com.garteren.ysy.Ui.click;
import static com.garteren.ysy.Ui.clickText;
import static com.garteren.ysy.Ui.nextController;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garteren.ysy.Accounts;
import com.garteren.ysy.R;
import com.garteren.ysy.module.chat.ConversationActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.robolectric.android.controller.ActivityController;

import server.StubServer;

/**
 * Matchmakers and their clients on the server stand-in, sent as the matchmaker's screens send
 * them, for tests that begin with clients already added; and the screens' fragments and rows.
 */
final class Makers {
    private Makers() {
    }

    /** A user registered and made a matchmaker; her uid. */
    static String maker(StubServer server, String phone) throws Exception {
        // Registered as a woman without an avatar, then made a matchmaker with a title, a
        // description and 10, which her profile later shows as her years of work.
        String uid = Accounts.register(server, phone, "abc12345", "王红娘", "2", "1980-01-01", null, null, false);
        server.matchmaker.makeMatchmaker(uid, "金牌红娘", "十年经验", 10);
        return uid;
    }

    /** The matchmaker (or client) of this phone logged in from the app's start, on the screen 红娘服务 opens. */
    static <T extends android.app.Activity> T open(StubServer server, String phone, Class<T> screen) {
        // Signs in from the Mine tab and opens the entry behind tv_matchmaker, expecting the given
        // screen class.
        return com.garteren.ysy.module.mine.MineTab.signIn(server, phone).openEntry(R.id.tv_matchmaker, screen);
    }

    /** Opens the chat the tap starts, sends the text, leaves the chat and answers to whom it went. */
    static String write(StubServer server, android.app.Activity from, View tap, String text) {
        click(tap);
        // The chat is taken as a controller so it can be driven through its lifecycle below.
        ActivityController<ConversationActivity> chat = nextController(from, ConversationActivity.class);
        ((TextView) chat.get().findViewById(R.id.rc_edit_text)).setText(text);
        click(chat.get().findViewById(R.id.rc_send_toggle));
        // Sending is asynchronous; the wait ends once the stub has recorded any message.
        com.garteren.ysy.Ui.await(() -> !server.chat.messages().isEmpty());
        // Pausing, stopping and destroying the chat leaves it the way the back key would, before
        // the caller goes on with the screen behind.
        chat.pause().stop().destroy();
        // Reads the first message the stub recorded, so the answer names the target of the first
        // message sent on this server.
        return server.chat.messages().get(0).get("targetId").getAsString();
    }

    /** A client of this matchmaker (the app user cUid, or "") with an avatar, ID photos and the form; its cid. */
    static int client(StubServer server, String makerUid, String name, String gender, String cUid, String pay) throws Exception {
        // c_uid ties the client to an app account; "" adds a client who has none. The assessment
        // is the name followed by "很好", which tests look for.
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", makerUid).addFormDataPart("c_uid", cUid).addFormDataPart("name", name)
                .addFormDataPart("gender", gender).addFormDataPart("age", "1992-5-5").addFormDataPart("height", "170")
                .addFormDataPart("education", "本科").addFormDataPart("city", "320500").addFormDataPart("monthly_pay", pay)
                .addFormDataPart("assets", "100-500万").addFormDataPart("marriage", "未婚").addFormDataPart("phone", "13800000000")
                .addFormDataPart("assess", name + "很好").addFormDataPart("is_real", "2").addFormDataPart("is_house", "0")
                .addFormDataPart("is_vehicle", "0").addFormDataPart("is_education", "0").addFormDataPart("attach", "1");
        // Four image parts, file0 to file3, go with attach "1": the avatar and the ID photos.
        for (int i = 0; i < 4; i++) {
            form.addFormDataPart("file" + i, i + ".png", RequestBody.create(MediaType.parse("image/png"), new byte[]{(byte) 0x89, 'P', 'N', 'G'}));
        }
        post(server, "Experts/MatchmakerAddeCustomerData", form.build());
        java.util.List<JsonObject> clients = server.matchmaker.clients();
        // The new client's cid is read from the last stored client, so this holds only while
        // nothing else adds clients meanwhile.
        return clients.get(clients.size() - 1).get("cid").getAsInt();
    }

    /** The matchmaker recommends the client other to the client cid (as the filter does); the log's lid. */
    static String recommend(StubServer server, String makerUid, int cid, int other) throws Exception {
        post(server, "Experts/MatchmakerRecommendCustomer", new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", makerUid).addFormDataPart("cid", "" + cid)
                .addFormDataPart("other_cid", "" + other).addFormDataPart("type", "1").build());
        java.util.List<JsonObject> logs = server.matchmaker.logs();
        // Likewise the lid is read from the last recommendation log the stub stored.
        return logs.get(logs.size() - 1).get("lid").getAsString();
    }

    /** The client (app user) asks to be introduced to the one recommended in this log. */
    static void ask(StubServer server, String clientUid, String lid) throws Exception {
        // The path is used exactly as the server expects it.
        post(server, "Experts/CustomerMeIikeItTa", new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", clientUid).addFormDataPart("lid", lid).build());
    }

    private static void post(StubServer server, String path, RequestBody body) throws Exception {
        // Each call builds its own OkHttpClient; non-200 replies fail the test with the reply, and
        // nothing is returned.
        try (okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder().url(server.url() + "api/" + path).post(body).build()).execute()) {
            JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (reply.get("code").getAsInt() != 200) throw new AssertionError(reply.toString());
        }
    }

    /** The view of the screen's fragment of this kind that came last. */
    static View top(FragmentActivity screen, Class<? extends Fragment> kind) {
        // Every fragment of the kind that has a view replaces the previous one, so the last one in
        // the manager's list wins; null when none matches.
        View top = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(f) && f.getView() != null) top = f.getView();
        }
        return top;
    }

    /**
     * Depth-first search for a visible TextView containing the text; an invisible view hides its
     * whole subtree.
     */
    static boolean shows(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The list's row that shows this text. */
    static View row(RecyclerView list, String text) {
        // Only rows currently attached to the RecyclerView are searched, so a row scrolled out of
        // view is not found and the test fails with the text.
        for (int i = 0; i < list.getChildCount(); i++) if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        throw new AssertionError(text);
    }

    /** The item the wheel under this view shows selected, or null when it has no items. */
    static Object selected(View v) {
        if (v instanceof com.contrarywind.view.WheelView) {
            com.contrarywind.view.WheelView wheel = (com.contrarywind.view.WheelView) v;
            return wheel.getAdapter().getItemsCount() == 0 ? null : wheel.getAdapter().getItem(wheel.getCurrentItem());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Object item = selected(((ViewGroup) v).getChildAt(i));
                if (item != null) return item;
            }
        }
        return null;
    }

    /** Taps the field until its picker opens with its choices (they come from the server), and takes the selected one. */
    static String pick(View field) {
        // Each attempt taps the field; if the picker shows with no items yet, it is dismissed and
        // tapped again, until the server's choices have loaded.
        com.garteren.ysy.Ui.await(() -> {
            click(field);
            android.app.Dialog shown = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            if (shown == null || !shown.isShowing()) return false;
            if (selected(shown.getWindow().getDecorView()) != null) return true;
            shown.dismiss();
            return false;
        });
        // Reads the selection before confirming, because tv_sure closes the picker.
        String item = selected(com.garteren.ysy.Ui.dialog().getWindow().getDecorView()).toString();
        click(com.garteren.ysy.Ui.dialog().findViewById(R.id.tv_sure));
        return item;
    }

    /** Types the text into the edit dialog the field opens, and confirms. */
    static void edit(View field, String text) {
        // The field's dialog is expected to open at once; its first EditText, found depth first,
        // gets the text.
        click(field);
        View dialog = com.garteren.ysy.Ui.dialog().getWindow().getDecorView();
        editText(dialog).setText(text);
        clickText(dialog, "确定");
    }

    /**
     * Depth-first search for the first EditText; null when there is none, so edit would then fail
     * on setText.
     */
    private static android.widget.EditText editText(View v) {
        if (v instanceof android.widget.EditText) return (android.widget.EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.widget.EditText found = editText(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the field until its list shows this choice (the choices come from the server), and taps it. */
    static void choose(View field, String choice) {
        // Retries like pick: a list that does not show the choice yet is dismissed and reopened
        // until the server's choices arrive.
        com.garteren.ysy.Ui.await(() -> {
            click(field);
            if (shows(com.garteren.ysy.Ui.dialog().getWindow().getDecorView(), choice)) return true;
            com.garteren.ysy.Ui.dialog().dismiss();
            return false;
        });
        clickText(com.garteren.ysy.Ui.dialog().getWindow().getDecorView(), choice);
    }

    /** Taps the field and confirms the place its address picker opens on. */
    static void place(View field) {
        // Waits only for a dialog to show, then confirms whatever place the picker opens on.
        click(field);
        com.garteren.ysy.Ui.await(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        clickText(com.garteren.ysy.Ui.dialog().getWindow().getDecorView(), "确定");
    }

    /** The names the list's rows show (tv_maker_name), joined by ",". */
    static String names(RecyclerView list) {
        // The separator is added only between names, so one row gives its name alone and an empty
        // list gives "".
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            b.append(b.length() == 0 ? "" : ",").append(((TextView) list.getChildAt(i).findViewById(R.id.tv_maker_name)).getText());
        }
        return b.toString();
    }
}
