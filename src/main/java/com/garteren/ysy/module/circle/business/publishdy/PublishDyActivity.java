/*
 * Lets the user write a dynamic and sends it as one multipart upload. initView wires the bar, the
 * topic and photo pickers and the trip link, and seeds the topic from the launching intent.
 * onActivityResult then sets the topic or appends picked photos, both to the path list and as
 * thumbnails in the strip. publish gathers the text, topic, place and files into the shared
 * UploadHelper and posts them through CircleApiFactory. The sending flag is the only guard against
 * a second tap while a post is in flight. It is cleared on both reply and error so the user can
 * retry.
 */
package com.garteren.ysy.module.circle.business.publishdy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteren.ysy.R;
import com.garteren.ysy.bean.SimpleResponse;
import com.garteren.ysy.common.BaseActivity;
import com.garteren.ysy.module.circle.api.CircleApiFactory;
import com.garteren.ysy.module.circletwo.TravelActivity;
import com.garteren.ysy.module.circletwo.bean.TopicBean;
import com.garteren.ysy.module.circletwo.business.TopicSearchActivity;
import com.garteren.ysy.utils.UploadHelper;
import com.garteren.ysy.utils.Utils;
import com.garteren.ysy.utils.commutils.PictureSelectorUtils;
import com.garteren.ysy.widget.NavigationLayout;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.rayhahah.rbase.base.RBasePresenter;
import com.rayhahah.rbase.utils.base.ToastUtils;
import com.rayhahah.rbase.utils.useful.GlideUtil;
import com.rayhahah.rbase.utils.useful.SPManager;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Publishing a dynamic: text, up to 9 photos, a topic (given as the "data" extra, a TopicBean, or
 * picked in TopicSearchActivity) and the user's place (the stored city and position); or, instead,
 * a trip (TravelActivity).
 */
public class PublishDyActivity extends BaseActivity {
    /**
     * Request codes for the two pickers, plus the photo cap that both the add button and the
     * result handler enforce.
     */
    private static final int PICK_PHOTOS = 1, PICK_TOPIC = 2, MAX_PHOTOS = 9;
    private EditText mEtContent;
    private TextView mTvTopic;
    private LinearLayout mLayPhotos;
    /**
     * Local paths of the chosen photos, in pick order. Each path's index becomes its upload part
     * number: file0, file1 and so on.
     */
    private final List<String> photos = new ArrayList<>();
    /**
     * Topic text with its leading # signs removed. It is sent with the post even when no topic was
     * chosen.
     */
    private String topic = "";
    /**
     * True from the start of publish until its reply or its error arrives.
     */
    private boolean sending;

    @Override
    protected int getLayoutID() {
        return R.layout.act_publish_dy;
    }

    @Override
    protected RBasePresenter getPresenter() {
        // No presenter. This screen calls CircleApiFactory directly.
        return null;
    }

    @Override
    protected void initView() {
        NavigationLayout navigationLayout = findViewById(R.id.navigation);
        navigationLayout.setTitle("发布动态");
        navigationLayout.setRightText("发布");
        navigationLayout.showRightText(true);
        navigationLayout.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        navigationLayout.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
        mEtContent = findViewById(R.id.et_content);
        mTvTopic = findViewById(R.id.tv_topic);
        mLayPhotos = findViewById(R.id.lay_photos);
        // The launching screen may pass a topic. Without one, the topic starts empty and the label
        // shows the placeholder.
        TopicBean given = (TopicBean) getIntent().getSerializableExtra("data");
        setTopic(given == null ? "" : given.getText());
        mTvTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(PublishDyActivity.this, TopicSearchActivity.class), PICK_TOPIC);
            }
        });
        findViewById(R.id.img_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the cap a tap does nothing. Otherwise only the free slots are requested, e.g.
                // 9 - 3 = 6 after three photos.
                if (photos.size() < MAX_PHOTOS) {
                    PictureSelectorUtils.INSTANCE.requestWritePermission(PublishDyActivity.this, PICK_PHOTOS, MAX_PHOTOS - photos.size(), false);
                }
            }
        });
        findViewById(R.id.tv_travel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A trip replaces this screen: TravelActivity opens and this one finishes,
                // dropping any text or photos entered.
                startActivity(new Intent(PublishDyActivity.this, TravelActivity.class));
                finish();
            }
        });
        // The label shows the stored city, or the no-position text when none is stored. publish
        // makes the same check and sends no place at all in that case.
        String city = SPManager.getStringValue("ysy_city");
        ((TextView) findViewById(R.id.tv_location)).setText(Utils.isNullString(city) ? "不显示位置" : city);
    }

    @Override
    protected void initEventAndData(Bundle savedInstanceState) {
    }

    private void setTopic(String text) {
        // Strips any run of leading # signs so the label's own # is never doubled. For example,
        // "##trip" is stored as "trip" and shown as "#trip". A null topic becomes empty.
        topic = text == null ? "" : text.replaceFirst("^#+", "");
        mTvTopic.setText(topic.isEmpty() ? "# 选择话题" : "#" + topic);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no data, leaves the screen unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == PICK_TOPIC) {
            // On success the topic picker must return a TopicBean under the "data" extra.
            setTopic(((TopicBean) data.getSerializableExtra("data")).getText());
        } else if (requestCode == PICK_PHOTOS) {
            for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
                // The cap is checked again per item, so anything the picker returns beyond the
                // ninth photo is dropped.
                if (photos.size() < MAX_PHOTOS) {
                    photos.add(media.getPath());
                    ImageView photo = new ImageView(this);
                    int size = Utils.dp2px(72);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                    params.rightMargin = Utils.dp2px(6);
                    // Inserted before the strip's last child, so the view that ends the strip
                    // stays at the end.
                    mLayPhotos.addView(photo, mLayPhotos.getChildCount() - 1, params);
                    GlideUtil.load(this, new File(media.getPath()), photo);
                }
            }
        }
    }

    private void publish() {
        String text = mEtContent.getText().toString().trim();
        // The text is trimmed first, so whitespace alone counts as empty. Photos alone are enough
        // to post.
        if (TextUtils.isEmpty(text) && photos.isEmpty()) {
            ToastUtils.showShort("请输入内容或添加图片");
            return;
        }
        // Ignores further taps while a post is in flight. The empty check above still runs first.
        if (sending) {
            return;
        }
        sending = true;
        UploadHelper helper = UploadHelper.getInstance();
        // UploadHelper is a shared instance. clear() drops parameters left over from an earlier
        // upload before this one is built.
        helper.clear();
        helper.addParameter("uid", SPManager.getStringValue("uid"));
        helper.addParameter("text", text);
        helper.addParameter("topic", topic);
        // Every dynamic sent from this screen uses type 1.
        helper.addParameter("type", 1);
        String city = SPManager.getStringValue("ysy_city");
        // Position is sent only with a stored city. Latitude and longitude are then read from
        // storage as they are, with no check of their own.
        if (!Utils.isNullString(city)) {
            helper.addParameter("address", city);
            helper.addParameter("latitude", SPManager.getStringValue("latitude"));
            helper.addParameter("longitude", SPManager.getStringValue("longitude"));
        }
        for (int i = 0; i < photos.size(); i++) {
            File file = new File(photos.get(i));
            // The file name is embedded in the key. For a first photo named a.jpg the key reads
            // file0";filename="a.jpg.
            helper.addParameter("file" + i + "\";filename=\"" + file.getName(), file);
        }
        addSubscription(CircleApiFactory.publishDy(helper.builder()).subscribe(new Consumer<SimpleResponse>() {
            @Override
            public void accept(SimpleResponse response) {
                // Cleared first, so a reply of any code allows another try. The server's message
                // is shown either way, and only code 200 closes the screen.
                sending = false;
                ToastUtils.showShort(response.msg);
                if (response.code == 200) {
                    finish();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // Cleared on failure too. Otherwise the screen would ignore every later tap.
                sending = false;
                ToastUtils.showShort(R.string.server_error);
            }
        }));
    }
}
