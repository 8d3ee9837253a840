/*
 * Covers the car, real-name and image-video verification screens. Each test registers its own
 * phone, opens the screen through MineTab.openEntry and answers the picker by hand. pick, or the
 * inline steps in the video test, catches the activity the screen starts for a result and returns
 * it a file from a temporary folder. The tests check what the screen shows and what the stub
 * server stored under mine.submissions or the user record. They then use passRealName or passVideo
 * on the server to move a submission from under review to passed before reopening the screen.
 */
package com.garteren.ysy.module.mine;

import static com.garteren.ysy.Ui.await;
import static com.garteren.ysy.Ui.click;
import static com.garteren.ysy.Ui.clickText;
import static com.garteren.ysy.Ui.dialog;
import static com.garteren.ysy.Ui.next;
import static com.garteren.ysy.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteren.ysy.Accounts;
import com.garteren.ysy.R;
import com.garteren.ysy.ServerRule;
import com.garteren.ysy.module.mine.business.VideoAuthActivity;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.rayhahah.rbase.utils.useful.SPManager;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Car, real-name and image-video verification from the Mine tab: a picked picture (or video) is
 * submitted and shows as under review, also when reopened and at the group gate, until the
 * reviewers pass it.
 */
@RunWith(RobolectricTestRunner.class)
public class VerificationTest {
    @ClassRule
    @Rule
    public static final ServerRule SERVER = new ServerRule();
    /**
     * A fresh folder for each test, so the fixed file names used here don't clash across tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Taps the picture and answers the picker with a file, as the user picking it. */
    private void pick(Activity screen, int pictureId) throws Exception {
        // newFile fails if the name already exists, so pick can run only once per test.
        File picture = folder.newFile("picked.jpg");
        // The picked file holds a few fixed bytes rather than being empty.
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        click(screen.findViewById(pictureId));
        // The tap must have started an activity for result; otherwise
        // getNextStartedActivityForResult returns null and the test fails here.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The path goes under PictureSelector's result-paths extra as a one-item list.
        Intent result = new Intent().putStringArrayListExtra(PictureSelector.EXTRA_RESULT_PATHS,
                new ArrayList<>(Collections.singletonList(picture.getPath())));
        // receiveResult hands this intent to the screen as the OK answer to the request it made.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, result);
    }

    @Test
    public void aCarIsSubmittedWithItsPictureAndIsUnderReview() throws Exception {
        MineTab mine = MineTab.open(SERVER.server, "13700000101");
        CarAuthActivity car = mine.openEntry(R.id.tv_car, CarAuthActivity.class);
        type(car, R.id.et_series, "宝马");
        type(car, R.id.et_name, "X5");
        // Submitting with a series and name but no picture stores nothing on the server.
        click(car.findViewById(R.id.btn_submit));
        assertEquals(0, SERVER.server.mine.submissions(mine.uid).getAsJsonArray("cars").size());
        pick(car, R.id.img_car);
        click(car.findViewById(R.id.btn_submit));
        RecyclerView list = car.findViewById(R.id.rl_car);
        await(() -> list.getChildCount() == 1);
        // The row begins with the car's ordinal label and then series and name joined by a dot;
        // substring limits the comparison to that prefix.
        assertEquals("第一辆车|宝马.X5|", MineTab.rows(list).substring(0, "第一辆车|宝马.X5|".length()));
        assertTrue(MineTab.rows(list).contains("|审核中|"));
        JsonObject stored = SERVER.server.mine.submissions(mine.uid).getAsJsonArray("cars").get(0).getAsJsonObject();
        assertEquals(0, stored.get("status").getAsInt());
        // The picture was uploaded: the stored image is a URL under the stub server's files path,
        // not the local path.
        assertTrue(stored.get("img").getAsString().startsWith(SERVER.server.url() + "files/"));
    }

    @Test
    public void anIdIsSubmittedWithItsPictureAndIsUnderReviewUntilPassed() throws Exception {
        // This account gets profile fields and a final true at registration, unlike those from
        // MineTab.open, and is then signed in without registering again.
        Accounts.register(SERVER.server, "13700000102", "abc12345", "老用户", "1", "1990-06-06", null, null, true);
        MineTab mine = MineTab.signIn(SERVER.server, "13700000102");
        AuthCardActivity auth = mine.openEntry(R.id.tv_auth, AuthCardActivity.class);
        TextView state = auth.findViewById(R.id.tv_state);
        await(() -> "未认证".contentEquals(state.getText()));
        type(auth, R.id.et_name, "张三");
        type(auth, R.id.et_card, "32050119900606123X");
        pick(auth, R.id.img_card);
        click(auth.findViewById(R.id.btn_submit));
        await(() -> "审核中".contentEquals(state.getText()));
        // Once the submission is under review the form is hidden.
        assertEquals(View.GONE, auth.findViewById(R.id.lay_form).getVisibility());
        JsonObject stored = SERVER.server.mine.submissions(mine.uid).getAsJsonObject("real_name");
        assertEquals("32050119900606123X", stored.get("id_card").getAsString());

        // logged in again, the user with a head photo is told at the group gate that the check is under review
        SPManager.clear();
        // Clearing SPManager first makes signIn start from a logged-out app.
        MineTab again = MineTab.signIn(SERVER.server, "13700000102");
        // The tab is found by its label inside lay_tabs.
        clickText(again.home.findViewById(R.id.lay_tabs), "群组");
        click(again.home.findViewById(R.id.img_create));
        // On the group tab the create button opens a dialog about the pending check instead of
        // going on.
        assertEquals("您的真实身份正在审核中\n请耐心等待", ((TextView) dialog().findViewById(R.id.tv_title)).getText().toString());
        dialog().dismiss();

        SERVER.server.passRealName(mine.uid);
        clickText(again.home.findViewById(R.id.lay_tabs), "我的");
        MyCreditActivity credit = again.openEntry(R.id.tv_credit, MyCreditActivity.class);
        // Once the real-name check passes, the credit score reads 70, ten above the 60 a new
        // account shows.
        await(() -> "70".contentEquals(((TextView) credit.findViewById(R.id.tv_credit)).getText()));
        click(credit.findViewById(R.id.tv_auth));
        AuthCardActivity passed = next(credit, AuthCardActivity.class);
        await(() -> "已认证".contentEquals(((TextView) passed.findViewById(R.id.tv_state)).getText()));
    }

    @Test
    public void anImageVideoIsSubmittedAndIsUnderReview() throws Exception {
        MineTab mine = MineTab.open(SERVER.server, "13700000103");
        VideoAuthActivity video = mine.openEntry(R.id.tv_video, VideoAuthActivity.class);
        File picked = folder.newFile("me.mp4");
        Files.write(picked.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        click(video.findViewById(R.id.btn_pick));
        Intent request = shadowOf(video).getNextStartedActivityForResult().intent;
        // The video picker answers with the file as the intent's data URI, not under the
        // result-paths extra that pick uses.
        shadowOf(video).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        await(() -> "审核中".contentEquals(((TextView) video.findViewById(R.id.tv_state)).getText()));
        // The video is stored on the user record itself, not under mine.submissions, with type 0
        // and an uploaded URL under files/.
        JsonObject stored = SERVER.server.userByUid(mine.uid).getAsJsonObject("video");
        assertEquals(0, stored.get("type").getAsInt());
        assertTrue(stored.get("video_id").getAsString().startsWith(SERVER.server.url() + "files/"));

        // Reopening still shows the review state until passVideo runs on the server.
        VideoAuthActivity reopened = mine.openEntry(R.id.tv_video, VideoAuthActivity.class);
        await(() -> "审核中".contentEquals(((TextView) reopened.findViewById(R.id.tv_state)).getText()));
        SERVER.server.passVideo(mine.uid);
        VideoAuthActivity passed = mine.openEntry(R.id.tv_video, VideoAuthActivity.class);
        await(() -> "形象视频已认证".contentEquals(((TextView) passed.findViewById(R.id.tv_state)).getText()));
    }
}
