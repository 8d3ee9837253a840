/*
 * Drives the profile screen against the stub server held by SERVER, with users prepared over HTTP
 * and the viewer logged in through the app by Profiles. The first test shows the video gate: a
 * viewer without an approved video of his own gets a dialog that leads to the video upload, and
 * once the server passes his video the same tap opens the player. The second test runs four views
 * in a row to reach the daily limit. The last test follows the photo grid, the date list with
 * signing up, the dynamics screen and, with the roles swapped, the footprint screen.
 */
package com.garteren.ysy.module.home.business.main;

import static com.garteren.ysy.Ui.await;
import static com.garteren.ysy.Ui.click;
import static com.garteren.ysy.Ui.next;
import static com.garteren.ysy.Ui.toast;
import static com.garteren.ysy.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteren.ysy.R;
import com.garteren.ysy.ServerRule;
import com.garteren.ysy.module.circle.VideoPlayActivity;
import com.garteren.ysy.module.circletwo.business.DongtaiMainTopicFragment;
import com.garteren.ysy.module.find.CommisDetailOtherActivity;
import com.garteren.ysy.module.home.business.AllPhotoActitivty;
import com.garteren.ysy.module.home.business.FootActivity;
import com.garteren.ysy.module.mine.OtherDyActivity;
import com.garteren.ysy.module.mine.business.VideoAuthActivity;
import com.garteren.ysy.widget.shadow.TagFlowLayout;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/**
 * What a profile leads to: the user's video (with the own-video rule and the daily limit), all
 * photos, dates, dynamics and footprints.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileListsTest {
    /**
     * The same static instance is registered as both a class rule and a method rule, so JUnit
     * applies it around the whole class and around every test; every helper reaches the stub
     * through SERVER.server.
     */
    @ClassRule
    @Rule
    public static final ServerRule SERVER = new ServerRule();

    /** The view with this id in the dialog on top, once one shows it. */
    private static View shown(int id) {
        // A one-element array lets the lambda keep the dialog it found, since a lambda can only
        // capture effectively final locals.
        Dialog[] d = new Dialog[1];
        // Polls until the latest dialog exists, is showing and contains the view, because the
        // dialog may only appear after an asynchronous server reply.
        await(() -> (d[0] = ShadowDialog.getLatestDialog()) != null && d[0].isShowing() && d[0].findViewById(id) != null);
        // Reads from the dialog captured by the last poll, so the returned view belongs to the
        // same dialog the condition checked.
        return d[0].findViewById(id);
    }

    /**
     * Registers a woman (gender "2") with an avatar and returns her uid; callers pick a distinct
     * nickname for each one.
     */
    private static String woman(String nickname) throws Exception {
        return Profiles.register(SERVER.server, nickname, "2", "1996-06-06", true);
    }

    @Test
    public void aVideoNeedsAnOwnVideoWhichTheVerificationUploads() throws Exception {
        // Profiles.uploadVideo also passes her video, so only the viewer's own missing video can
        // block the view.
        String her = woman("视频女");
        Profiles.uploadVideo(SERVER.server, her);
        // The viewer is a man with no video of his own, which is what the dialog below reacts to.
        String me = Profiles.register(SERVER.server, "阿明", "1", "1990-01-01", true);
        Profiles.login(SERVER.server, me);
        CardDetailTwoActivity profile = Profiles.open(SERVER.server, her);
        assertEquals("查看", text(profile, R.id.tv_video_right));
        click(profile.findViewById(R.id.tv_video_right));
        assertEquals("上传自己的形象视频或开通会员后即可查看TA的视频", ((TextView) shown(R.id.tv_info)).getText().toString());
        click(shown(R.id.btn_upload));
        VideoAuthActivity auth = next(profile, VideoAuthActivity.class);

        // btn_pick starts an ACTION_GET_CONTENT request for a result, and the test answers it with
        // a temporary file instead of a real chooser.
        click(auth.findViewById(R.id.btn_pick));
        ShadowActivity.IntentForResult pick = shadowOf(auth).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File video = File.createTempFile("myvideo", ".mp4");
        // The picked file holds the same bytes Profiles uses for every upload.
        Files.write(video.toPath(), Profiles.PNG);
        shadowOf(auth).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        // Polls for the under-review state first; the toast is checked only after it, once the
        // upload reply has been handled.
        await(() -> "审核中".equals(text(auth, R.id.tv_state)));
        assertEquals("提交成功，等待审核", toast());

        // Passing his video on the server is all that changes before the second tap on the same,
        // still open profile, so the gate is checked when tapped.
        SERVER.server.passVideo(me);
        click(profile.findViewById(R.id.tv_video_right));
        VideoPlayActivity play = next(profile, VideoPlayActivity.class);
        // The player receives her stored video_id as the "vid" extra.
        assertEquals(SERVER.server.userByUid(her).getAsJsonObject("video").get("video_id").getAsString(), play.getIntent().getStringExtra("vid"));
    }

    @Test
    public void pastThreeVideosADayTheLimitIsShown() throws Exception {
        // The viewer's own video is uploaded and passed, so only the daily limit can stop him.
        String me = Profiles.register(SERVER.server, "阿亮", "1", "1990-01-01", true);
        Profiles.uploadVideo(SERVER.server, me);
        Profiles.login(SERVER.server, me);
        // Four different women: for i = 0, 1 and 2 the player opens; at i = 3 the fourth view of
        // the day is refused.
        for (int i = 0; i < 4; i++) {
            String her = woman("女" + i);
            Profiles.uploadVideo(SERVER.server, her);
            CardDetailTwoActivity profile = Profiles.open(SERVER.server, her);
            click(profile.findViewById(R.id.tv_video_right));
            if (i < 3) {
                next(profile, VideoPlayActivity.class);
            } else {
                // At the limit the dialog shows the limit text and hides btn_upload, since
                // uploading a video would not lift it.
                assertEquals("超过每天查看上限", ((TextView) shown(R.id.tv_info)).getText().toString());
                assertEquals(View.GONE, shown(R.id.btn_upload).getVisibility());
            }
        }
    }

    @Test
    public void photosFootprintsAndDatesAreListed() throws Exception {
        String her = woman("小足");
        String me = Profiles.register(SERVER.server, "阿远", "1", "1990-01-01", true);
        // Her date is posted straight to Appoint/addDate as her, and the reply's data is the rid
        // the detail screen must later receive.
        String rid = Profiles.postAs(SERVER.server, her, "Appoint/addDate", "title", "周末看电影",
                "time", "2026-12-20 19:00", "address", "观前街", "content", "一起看新片").get("data").getAsString();
        Profiles.login(SERVER.server, me);
        CardDetailTwoActivity profile = Profiles.open(SERVER.server, her);

        click(profile.findViewById(R.id.tv_all_photo));
        AllPhotoActitivty photos = next(profile, AllPhotoActitivty.class);
        RecyclerView grid = photos.findViewById(R.id.rl_photo);
        // She registered with an avatar and nothing else, and the grid shows two cells: a picture
        // first, then the add tile.
        await(() -> grid.getChildCount() == 2);
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.img_pic).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.tv_add).getVisibility());

        // The date section is visible because she has exactly one date, which the list shows as
        // its only row.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.lay_date).getVisibility());
        RecyclerView dates = profile.findViewById(R.id.rl_date);
        await(() -> dates.getChildCount() == 1);
        assertEquals("周末看电影", text(dates.getChildAt(0), R.id.tv_title));
        click(dates.getChildAt(0).findViewById(R.id.tv_look));
        CommisDetailOtherActivity date = next(profile, CommisDetailOtherActivity.class);
        // The detail opens with type "act" and her rid, shows nobody signed up, and after tv_join
        // it counts one and the button reads signed up.
        await(() -> "0人已报名".equals(text(date, R.id.tv_join_num)));
        assertEquals("act", date.getIntent().getStringExtra("type"));
        assertEquals(rid, date.getIntent().getStringExtra("rid"));
        click(date.findViewById(R.id.tv_join));
        await(() -> "1人已报名".equals(text(date, R.id.tv_join_num)));
        assertEquals("已报名", text(date, R.id.tv_join));

        click(profile.findViewById(R.id.tv_dy));
        OtherDyActivity dynamics = next(profile, OtherDyActivity.class);
        // The dynamics screen only hosts DongtaiMainTopicFragment in its container; its content is
        // not checked here.
        assertTrue(dynamics.getSupportFragmentManager().findFragmentById(R.id.container) instanceof DongtaiMainTopicFragment);

        // Roles swap: she logs in and opens his profile; his footprints show one place and one
        // city, both the city every user here registers with.
        Profiles.login(SERVER.server, her);
        CardDetailTwoActivity back = Profiles.open(SERVER.server, me);
        click(back.findViewById(R.id.tv_all_foot));
        FootActivity foot = next(back, FootActivity.class);
        await(() -> "1".equals(text(foot, R.id.tv_num_foot)));
        assertEquals("1", text(foot, R.id.tv_num_city));
        TagFlowLayout places = foot.findViewById(R.id.tag_foot);
        assertEquals("苏州市", ((TextView) places.getChildAt(0)).getText().toString());
        TagFlowLayout cities = foot.findViewById(R.id.tag_city);
        // The city tags wrap their name in a layout, so tv_name is looked up inside the first
        // child, while the place tags are plain TextViews.
        assertEquals("苏州市", text(((ViewGroup) cities.getChildAt(0)), R.id.tv_name));
    }
}
