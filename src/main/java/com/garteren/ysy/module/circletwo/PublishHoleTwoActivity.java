/*
 * Collects a tree-hole post and either sends it as a multipart request or keeps its text on the
 * device. Holding btnTalk asks for the microphone permission and starts the recorder. Releasing
 * it, or the recorder reaching its limit, saves the file, and the recorder's callbacks then store
 * it in voiceFile and show its length. The recording and touching flags guard that handshake,
 * because permission arrives asynchronously and either path may end a recording first. Publishing
 * uploads the fields and the file, deletes the source draft on success and broadcasts event 272.
 */
package com.garteren.ysy.module.circletwo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.garteren.ysy.R;
import com.garteren.ysy.bean.MessageEvent;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.circletwo.api.CircleTwoApiFactory;
import com.garteren.ysy.module.circletwo.bean.HoleDraft;
import com.garteren.ysy.utils.EventBusUtil;
import com.garteren.ysy.utils.MediaRecorderUtilsAmr;
import com.garteren.ysy.utils.UploadHelper;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.utils.http.LoginUtil;
import com.garteren.ysy.widget.NavigationLayout;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.HashMap;

import me.jessyan.autosize.utils.LogUtils;

import org.litepal.LitePal;

/**
 * 发布树洞: a title, a text or a recorded voice (held to record, up to 60 s), and a bounty in 桃花币
 * for the best comment. The title and text can be kept as a draft (LitePal, read by DraftActivity,
 * which opens this screen again with the draft's "id", "title" and "content"); a draft that is
 * published is removed.
 */
public class PublishHoleTwoActivity extends BaseActivity implements MediaRecorderUtilsAmr.OnMediaRecorderDisposeInterfa {
    private NavigationLayout navigation;
    private EditText etTitle, etContent, etMoney;
    private SuperButton btnTalk;
    private TextView tvVoice;
    /**
     * Row id of the draft this screen was opened from, or 0 when it started empty. It picks update
     * or insert in saveDraft and decides whether publish deletes a draft.
     */
    private long draftId;
    private MediaRecorderUtilsAmr recorder;
    /**
     * True only between the recorder's start and the first of stopRecord or the length-limit
     * callback. Whichever runs first clears it, so the other returns without saving a second time.
     */
    private boolean recording;
    /**
     * Whether the finger is still on btnTalk. It is checked once permission is granted, so a press
     * already released during the permission prompt starts nothing.
     */
    private boolean touching;
    /**
     * Taken from elapsedRealtime, which is monotonic, so changing the wall clock mid-recording
     * cannot skew the measured length.
     */
    private long recordStart;
    /**
     * Length in whole seconds, set before saveRecord so that onMediaRecorderOK can show it and
     * publish can send it.
     */
    private int voiceLength;
    /**
     * The saved recording, or null for a text-only post; null also makes publish send type 0 and
     * no file.
     */
    private File voiceFile;

    @Override
    protected int getLayoutID() {
        return R.layout.act_publish_hole_two;
    }

    @Override
    protected RBasePresenter getPresenter() {
        return null;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initView() {
        navigation = findViewById(R.id.navigation);
        navigation.setTitle("发布树洞");
        navigation.setRightText("草稿箱");
        navigation.showRightText(true);
        navigation.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        navigation.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PublishHoleTwoActivity.this, DraftActivity.class));
            }
        });
        etTitle = findViewById(R.id.et_title);
        etContent = findViewById(R.id.et_content);
        etMoney = findViewById(R.id.et_money);
        tvVoice = findViewById(R.id.tv_voice);
        btnTalk = findViewById(R.id.btn_talk);
        tvVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the recorded voice drops it.
                voiceFile = null;
                tvVoice.setVisibility(View.GONE);
            }
        });
        // One recorder serves the whole screen and writes under the ysy/voice path; this activity
        // receives its callbacks, and onDestroy releases it.
        recorder = Utils.getRecorderUtilsAmr(this).init(Utils.getPath(this, "ysy/voice"), "hole")
                .setOnMediaRecorderDisposeInterfa(this);
        // Returning true for every event keeps the gesture on this button, so it also receives the
        // UP or CANCEL that ends recording.
        btnTalk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touching = true;
                    startRecord();
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // A CANCEL, for example when a parent takes over the touch, ends the recording
                    // just as lifting the finger does.
                    touching = false;
                    stopRecord();
                }
                return true;
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDraft();
            }
        });
        findViewById(R.id.btn_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
        // The default 0 marks a new post, and fields are filled only for extras that are present.
        // etTitle and etContent are assigned in initView, which must already have run.
        draftId = getIntent().getLongExtra("id", 0);
        if (getIntent().hasExtra("title")) etTitle.setText(getIntent().getStringExtra("title"));
        if (getIntent().hasExtra("content")) etContent.setText(getIntent().getStringExtra("content"));
    }

    private void startRecord() {
        // The result arrives asynchronously, possibly after a permission dialog, so by then the
        // finger may already be up.
        new RxPermissions(this).request(Manifest.permission.RECORD_AUDIO).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    // The finger was released before permission came: ACTION_UP already ran
                    // stopRecord, which saw recording false, so nothing starts here.
                    if (!touching) return;
                    recording = true;
                    recordStart = SystemClock.elapsedRealtime();
                    btnTalk.setText("松开结束");
                    recorder.startRecord();
                } else {
                    ToastUtils.showShort("该功能需要录音权限");
                }
            }
        });
    }

    private void stopRecord() {
        if (!recording) return;
        recording = false;
        btnTalk.setText("按住录音");
        // Integer division truncates: 999 ms gives 0 and is discarded, while 2500 ms gives 2.
        int seconds = (int) ((SystemClock.elapsedRealtime() - recordStart) / 1000);
        if (seconds < 1) {
            // Releasing instead of saving drops this short take; voiceFile keeps any earlier
            // recording untouched.
            recorder.release();
            ToastUtils.showShort("录音时间太短");
            return;
        }
        // Capped at MAX_SECONDS because the finger can lift just before the limit callback would
        // fire; with the 60-second cap, a measured 61 is sent as 60.
        voiceLength = Math.min(seconds, MediaRecorderUtilsAmr.MAX_SECONDS);
        recorder.saveRecord();
    }

    @Override
    public void onMediaRecorderError() {
        // Only the flag and the label are reset; any earlier recording stays in voiceFile.
        recording = false;
        btnTalk.setText("按住录音");
        ToastUtils.showShort("录音失败");
    }

    @Override
    public void onMediaRecorderTime(String time) {
    }

    @Override
    public void onMediaRecorderLengthTime(boolean isLengtherc) {
        // Ignored when the finger was already lifted and stopRecord has taken over.
        if (!recording) return;
        recording = false;
        btnTalk.setText("按住录音");
        // The limit was reached, so the length is the cap rather than a measurement.
        voiceLength = MediaRecorderUtilsAmr.MAX_SECONDS;
        recorder.saveRecord();
    }

    @Override
    public void onMediaRecorderOK(File pathFile) {
        // Replaces any earlier recording, since only one voice goes with a post.
        voiceFile = pathFile;
        tvVoice.setText("语音 " + voiceLength + "s（点按删除）");
        tvVoice.setVisibility(View.VISIBLE);
    }

    private void saveDraft() {
        // Only the title and text are stored; the voice and the bounty are never part of a draft,
        // and the screen closes after saving.
        String title = etTitle.getText().toString().trim();
        String content = etContent.getText().toString().trim();
        // Either field alone is enough to save; both empty saves nothing and keeps the screen
        // open.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
            ToastUtils.showShort("没有可保存的内容");
            return;
        }
        HoleDraft draft = new HoleDraft();
        draft.setUid(LoginUtil.getUid());
        draft.setTitle(title);
        draft.setContent(content);
        // update returns the number of rows changed, so 0 means the row for draftId is gone and a
        // new row is inserted instead. For example, a screen opened from draft 5 updates row 5,
        // while a fresh screen always inserts.
        if (draftId == 0 || draft.update(draftId) == 0) draft.save();
        ToastUtils.showShort("已存入草稿箱");
        finish();
    }

    private void publish() {
        String title = etTitle.getText().toString().trim();
        String content = etContent.getText().toString().trim();
        String money = etMoney.getText().toString().trim();
        // A title is always required; the text may be empty when a voice is attached.
        if (TextUtils.isEmpty(title)) {
            ToastUtils.showShort("请输入标题");
            return;
        }
        if (TextUtils.isEmpty(content) && voiceFile == null) {
            ToastUtils.showShort("请输入内容或录制语音");
            return;
        }
        // The helper is a shared instance, so it is cleared first to keep an earlier form's fields
        // out of this request.
        UploadHelper items = UploadHelper.getInstance();
        items.clear();
        items.addParameter("uid", LoginUtil.getUid());
        items.addParameter("title", title);
        items.addParameter("text", content);
        // An empty bounty is sent as 0; any other text is sent as typed, without a check here.
        items.addParameter("money_reward", TextUtils.isEmpty(money) ? "0" : money);
        // Type 2 marks a voice post and 0 a text-only one; voice_length and the file go only with
        // type 2.
        items.addParameter("type", voiceFile != null ? "2" : "0");
        if (voiceFile != null) {
            items.addParameter("voice_length", String.valueOf(voiceLength));
            // The key carries the file name after the part name file0, with the quotes written
            // into it for the multipart header.
            items.addParameter("file0\";filename=\"" + voiceFile.getName(), voiceFile);
        }
        // The request gets its own copy of the helper's map, so a later clear of the shared helper
        // leaves it intact.
        addSubscription(CircleTwoApiFactory.publishHole(new HashMap<>(items.builder())).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse response) throws Exception {
                // Only code 200 counts as success; any other code shows the server's msg and keeps
                // the screen open for another try.
                if (response.code == 200) {
                    // A draftId above 0 means the post came from a draft, whose row is removed
                    // once the post is published.
                    if (draftId > 0) LitePal.delete(HoleDraft.class, draftId);
                    // The list reloads on 272, as after a post is deleted.
                    EventBusUtil.sendEvent(new MessageEvent<>(272));
                    ToastUtils.showShort("发布成功");
                    finish();
                } else {
                    ToastUtils.showShort(response.msg);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Network and parsing failures are only logged; the user sees no message and the
                // screen stays open.
                LogUtils.e(throwable.toString());
            }
        }));
    }

    @Override
    protected void onDestroy() {
        // Releases the recorder even in the middle of a recording, since leaving the screen ends
        // the press.
        recorder.release();
        super.onDestroy();
    }
}
