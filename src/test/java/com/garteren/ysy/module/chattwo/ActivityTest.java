/*
 * Drives the group activity publishing flow end to end under Robolectric, against the in-process
 * server held by SERVER. The owner and the group are created through server API calls, and the UI
 * then signs in as that same user and moves from group settings into the publish screen. The test
 * fills in the text fields and sets a people limit through a separate screen that returns a
 * result. It then triggers the photo and time checks in turn, and publishes. The new activity is
 * then confirmed three ways: in the list UI, in the server's stored data, and in the page its row
 * opens.
 */
package com.garteren.ysy.module.chattwo;

import static com.garteren.ysy.Ui.await;
import static com.garteren.ysy.Ui.click;
import static com.garteren.ysy.Ui.toast;
import static com.garteren.ysy.Ui.type;
import static com.garteren.ysy.module.chattwo.GroupTab.api;
import static com.garteren.ysy.module.chattwo.GroupTab.pick;
import static com.garteren.ysy.module.chattwo.GroupTab.picture;
import static com.garteren.ysy.module.chattwo.GroupTab.rows;
import static com.garteren.ysy.module.chattwo.GroupTab.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteren.ysy.R;
import com.garteren.ysy.ServerRule;
import com.garteren.ysy.module.home.WebviewH5Activity;
import com.google.gson.JsonObject;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Group activities: a manager publishes one with its time, people limit and at least two photos, and
 * the group's activity list shows it and opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityTest {
    /**
     * One static instance is registered as both a class rule and a method rule, so JUnit applies
     * it around the whole class and again around each test; tests reach the server through its
     * server field.
     */
    @ClassRule
    @Rule
    public static final ServerRule SERVER = new ServerRule();
    /**
     * A fresh directory is created for each test and deleted afterwards; the picked picture files
     * are written into it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void anActivityWithTwoPhotosIsPublishedAndListed() throws Exception {
        // The returned id is the uid for direct API calls, and the same phone number is passed to
        // open, so the UI acts as the group's owner.
        String owner = GroupTab.register(SERVER.server, "13600000021");
        int gid = GroupTab.createGroup(SERVER.server, owner, "户外群");
        GroupTab tab = GroupTab.open(SERVER.server, "13600000021");
        GroupSetActivity settings = tab.settings("户外群");
        click(top(settings).findViewById(R.id.tv_group_act));
        click(top(settings).findViewById(R.id.right_btn));
        PublishActActivity publish = com.garteren.ysy.Ui.next(settings, PublishActActivity.class);
        type(publish, R.id.et_title, "香山徒步");
        type(publish, R.id.et_mu_act, "一起看红叶");
        type(publish, R.id.et_act_pro, "九点集合，午后下山");

        click(publish.findViewById(R.id.lay_limit));
        // The limit screen is started for a result, which Robolectric only records, so the test
        // builds that screen from the captured intent. It then hands the screen's result code and
        // intent back through receiveResult, and that is what makes the publish screen show 20 in
        // its limit label.
        Intent limitRequest = shadowOf(publish).getNextStartedActivityForResult().intent;
        MemLimiteActivity limit = Robolectric.buildActivity(MemLimiteActivity.class, limitRequest).setup().get();
        type(limit, R.id.et_all_num, "20");
        click(limit.findViewById(R.id.right_btn));
        shadowOf(publish).receiveResult(limitRequest, shadowOf(limit).getResultCode(), shadowOf(limit).getResultIntent());
        assertEquals("限制20人", ((TextView) publish.findViewById(R.id.tv_limit)).getText().toString());

        click(publish.findViewById(R.id.img_add));
        pick(publish, picture(folder.getRoot(), "a.png"));
        click(publish.findViewById(R.id.right_btn));
        // With only one photo, publishing is refused on the photo count before the time is
        // checked.
        assertEquals("请上传两张以上活动图", toast());
        RecyclerView photos = publish.findViewById(R.id.snpl_moment_add_photos);
        click(photos.getChildAt(1));
        // This second pick supplies two files; the server later stores exactly two photos.
        pick(publish, picture(folder.getRoot(), "a.png"), picture(folder.getRoot(), "b.png"));
        click(publish.findViewById(R.id.right_btn));
        // With two photos the photo check passes, and the next refusal is the missing time, which
        // shows the order of the checks.
        assertEquals("请选择活动时间", toast());
        click(publish.findViewById(R.id.lay_time));
        // Submitting the picker unchanged accepts its default, and the label text is captured so
        // the page check compares against whatever value was shown.
        click(com.garteren.ysy.Ui.dialog().findViewById(R.id.submit));
        String picked = ((TextView) publish.findViewById(R.id.tv_time)).getText().toString();
        click(publish.findViewById(R.id.right_btn));
        // Publishing is asynchronous, so the test polls until both the success toast and the
        // closing of the publish screen appear.
        await(() -> "发布成功,等待审核！".equals(toast()) && publish.isFinishing());

        click(top(settings).findViewById(R.id.left_btn));
        click(top(settings).findViewById(R.id.tv_group_act));
        RecyclerView list = top(settings).findViewById(R.id.rl_all_group);
        await(() -> rows(list).contains("香山徒步|"));
        // The group is new, so the first entry is this activity; the limit comes back as the
        // string "20".
        JsonObject stored = api(SERVER.server, "HomePage/getGroupAvtivityList", "uid", owner, "g_id", String.valueOf(gid), "page", "1")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("20", stored.get("enrolment").getAsString());
        assertEquals(2, stored.getAsJsonArray("photos").size());

        GroupTab.tapRow(list, "香山徒步");
        WebviewH5Activity page = com.garteren.ysy.Ui.next(settings, WebviewH5Activity.class);
        // The shadow WebView only records the URL, so the page is fetched directly with OkHttp.
        // The HTML is passed as the failure message of the time check, so a mismatch prints the
        // whole page.
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
            String html = response.body().string();
            assertTrue(html.contains("<title>香山徒步</title>"));
            assertTrue(html, html.contains("活动时间：" + picked + "<"));
        }
    }
}
