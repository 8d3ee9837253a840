package com.garteren.ysy.module.circletwo;

import static com.garteren.ysy.Ui.await;
import static com.garteren.ysy.Ui.click;
import static com.garteren.ysy.Ui.next;
import static com.garteren.ysy.Ui.toast;
import static com.garteren.ysy.Ui.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garteren.ysy.R;
import com.garteren.ysy.ServerRule;
import com.garteren.ysy.module.circletwo.adapter.HoleListAdapter;
import com.garteren.ysy.utils.Utils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The tree-hole tab: publishing text and voice posts, drafts, reading a post with its comments,
 * the bounty, and my posts.
 */
@RunWith(RobolectricTestRunner.class)
public class HoleTest {
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();

    /** An AMR-NB recording of this many seconds (50 frames a second). */
    static byte[] amr(int seconds) {
        byte[] b = new byte[6 + seconds * 50 * 32];
        System.arraycopy("#!AMR\n".getBytes(), 0, b, 0, 6);
        for (int i = 6; i < b.length; i += 32) b[i] = 0x3C;
        return b;
    }

    private static PublishHoleTwoActivity openPublish(HoleTab tab) {
        View button = tab.list.getRootView().findViewById(R.id.tv_edit);
        click(button);
        return next(tab.home, PublishHoleTwoActivity.class);
    }

    @Test
    public void aTextPostAndAVoicePostAreBothListed() throws Exception {
        HoleTab tab = HoleTab.open(SERVER.server, "13800001001");
        PublishHoleTwoActivity text = openPublish(tab);
        type(text, R.id.et_title, "第一个树洞");
        type(text, R.id.et_content, "今天心情不错");
        click(text.findViewById(R.id.btn_publish));
        await(text::isFinishing);
        assertEquals("发布成功", toast());

        PublishHoleTwoActivity voice = openPublish(tab);
        type(voice, R.id.et_title, "一段语音");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        View talk = voice.findViewById(R.id.btn_talk);
        HoleTab.touch(talk, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        byte[] recorded = amr(3);
        Files.write(new File(Utils.getPath(voice, "ysy/voice"), "hole.amr").toPath(), recorded);
        HoleTab.touch(talk, MotionEvent.ACTION_UP);
        assertEquals("语音 3s（点按删除）", ((TextView) voice.findViewById(R.id.tv_voice)).getText().toString());
        click(voice.findViewById(R.id.btn_publish));
        await(voice::isFinishing);

        View voiceRow = HoleTab.row(tab.list, "一段语音");
        assertTrue(HoleTab.rows(tab.list), HoleTab.rows(tab.list).contains("3s|"));
        HoleTab.row(tab.list, "第一个树洞");
        assertTrue(HoleTab.rows(tab.list), HoleTab.rows(tab.list).contains("今天心情不错|"));
        String url = ((HoleListAdapter) tab.list.getAdapter()).getData().get(0).getVoice();
        assertArrayEquals(recorded, SERVER.server.file(url.substring(url.lastIndexOf('/') + 1)));
        assertTrue(voiceRow.findViewById(R.id.lay_voice).isShown());
    }
}
