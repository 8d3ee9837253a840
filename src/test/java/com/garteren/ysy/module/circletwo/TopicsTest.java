/*
 * Checks topic pages, topic picking and the all-topics list under Robolectric against the shared
 * test server. Dynamics and likes are set up straight through the server's API, while the screens
 * are driven by clicks. Screens opened for a result get their reply handed back by hand through
 * the shadow activity. Each test draws new phone numbers from a static counter, so no account is
 * used twice within the class.
 */
package com.garteren.ysy.module.circletwo;

import static com.garteren.ysy.Ui.await;
import static com.garteren.ysy.Ui.click;
import static com.garteren.ysy.Ui.next;
import static com.garteren.ysy.Ui.toast;
import static com.garteren.ysy.Ui.type;
import static com.garteren.ysy.module.circletwo.Dy.fragment;
import static com.garteren.ysy.module.circletwo.Dy.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteren.ysy.R;
import com.garteren.ysy.ServerRule;
import com.garteren.ysy.module.circle.business.publishdy.PublishDyActivity;
import com.garteren.ysy.module.circletwo.bean.TopicBean;
import com.garteren.ysy.module.circletwo.business.AllTopicFragment;
import com.garteren.ysy.module.circletwo.business.DongtaiMainTopicFragment;
import com.garteren.ysy.module.circletwo.business.TopicDetailFragment;
import com.garteren.ysy.module.circletwo.business.TopicSearchActivity;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * A topic's page with its new and hot feeds, picking a topic while publishing, and all topics.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicsTest {
    /**
     * The static field is both a class rule and a rule, so the same server instance wraps the
     * class and each test.
     */
    @ClassRule
    @Rule
    public static final ServerRule SERVER = new ServerRule();
    /**
     * The counter is shared by all tests in the class and never reset, so every call to phone()
     * gives a new number.
     */
    private static int next = 10;

    /**
     * The first call gives "13600000010", then "13600000011"; the number stays 11 digits until the
     * counter passes 99.
     */
    private static String phone() {
        return "136000000" + next++;
    }

    /**
     * Likes a dynamic as the given user by posting straight to the server with OkHttp, and closes
     * the response without reading it.
     */
    private static void like(String did, String uid) throws Exception {
        new OkHttpClient().newCall(new Request.Builder().url(SERVER.server.url() + "api/DynamicTopic/DynamicLike")
                .post(new FormBody.Builder().add("d_id", did).add("uid", uid).add("type", "1").build()).build()).execute().close();
    }

    /**
     * Feeds load asynchronously, so the list is returned only once its adapter holds at least one
     * item.
     */
    private static RecyclerView list(DongtaiMainTopicFragment feed) {
        RecyclerView list = feed.getView().findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void aTopicsNewFeedIsNewestFirstAndItsHotFeedMostLikedFirst() throws Exception {
        String author = Dy.login(SERVER.server, phone());
        // The earlier of the two "读书" dynamics is kept as older; the third dynamic is under
        // another topic and must not appear on this page.
        String older = Dy.publish(SERVER.server, author, "第一条", "读书");
        Dy.publish(SERVER.server, author, "第二条", "读书");
        Dy.publish(SERVER.server, author, "别的话题", "跑步");
        // A second user likes only the older dynamic, so the two feeds must order the same two
        // items differently.
        like(older, Dy.login(SERVER.server, phone()));

        // The topic page is opened with the topic's text as the "text" extra, without a leading
        // '#'.
        TopicDetailActivity page = Robolectric.buildActivity(TopicDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class).putExtra("text", "读书")).setup().get();
        TopicDetailFragment topic = fragment(page, TopicDetailFragment.class);
        // The count "2" covers only the dynamics under this topic.
        await(() -> "2".contentEquals(((TextView) topic.getView().findViewById(R.id.tv_num)).getText()));
        // The topic fragment's first child fragment is the new feed, which shows the latest item
        // first.
        DongtaiMainTopicFragment newFeed = (DongtaiMainTopicFragment) topic.getChildFragmentManager().getFragments().get(0);
        String rows = rows(list(newFeed));
        assertTrue(rows, rows.indexOf("第二条") < rows.indexOf("第一条") && !rows.contains("别的话题"));

        // Clicks the second tab: the tab layout's first child holds the tab views, and index 1 is
        // the hot feed.
        click(((android.view.ViewGroup) ((android.view.ViewGroup) topic.getView().findViewById(R.id.tl_9)).getChildAt(0)).getChildAt(1));
        DongtaiMainTopicFragment hotFeed = (DongtaiMainTopicFragment) topic.getChildFragmentManager().getFragments().get(1);
        String hot = rows(list(hotFeed));
        // In the hot feed the liked, older dynamic comes before the newer one.
        assertTrue(hot, hot.indexOf("第一条") < hot.indexOf("第二条"));
    }

    @Test
    public void aTopicPickedWhilePublishingIsNewAndWithinTwelveCharacters() throws Exception {
        Dy.login(SERVER.server, phone());
        PublishDyActivity publish = Robolectric.buildActivity(PublishDyActivity.class).setup().get();
        click(publish.findViewById(R.id.tv_topic));
        // Picking a topic starts the search screen for a result; the captured intent builds that
        // screen and later carries the result back.
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        TopicSearchActivity search = Robolectric.buildActivity(TopicSearchActivity.class, pick).setup().get();

        // The text is 13 characters, one more than the limit of 12, so it is refused with a toast
        // and the screen stays open.
        type(search, R.id.et_search, "一个非常非常长的话题名字啊");
        click(search.findViewById(R.id.btn_sure));
        assertEquals("话题长度最长12个文字", toast());
        assertTrue(!search.isFinishing());

        type(search, R.id.et_search, "猫咪日常");
        click(search.findViewById(R.id.btn_sure));
        assertTrue(search.isFinishing());
        Intent result = shadowOf(search).getResultIntent();
        // The picked topic comes back as a serialized TopicBean whose text has a '#' in front.
        assertEquals("#猫咪日常", ((TopicBean) result.getSerializableExtra("data")).getText());
        // The result is delivered to the publish screen by hand, since the search screen was built
        // on its own rather than started by it.
        shadowOf(publish).receiveResult(pick, shadowOf(search).getResultCode(), result);
        assertEquals("#猫咪日常", ((TextView) publish.findViewById(R.id.tv_topic)).getText().toString());

        type(publish, R.id.et_content, "橘猫又胖了");
        // The right button publishes the dynamic with the picked topic.
        click(publish.findViewById(R.id.right_btn));
        await(publish::isFinishing);

        AlltopicActivity all = Robolectric.buildActivity(AlltopicActivity.class).setup().get();
        RecyclerView topics = fragment(all, AllTopicFragment.class).getView().findViewById(R.id.recyclerView);
        await(() -> topics.getAdapter().getItemCount() > 0);
        // The new topic is listed with the "热" cell and a count of 1 from the one dynamic just
        // published.
        assertTrue(rows(topics), rows(topics).contains("猫咪日常|热|1|"));
        int row = 0;
        while (!"猫咪日常".equals(((com.garteren.ysy.module.circletwo.adapter.TopicSearchAdapter) topics.getAdapter()).getData().get(row).getText())) row++;
        click(topics.findViewHolderForAdapterPosition(row).itemView);
        // The topic page opened from the list gets the text without the '#'.
        assertEquals("猫咪日常", next(all, TopicDetailActivity.class).getIntent().getStringExtra("text"));
    }
}
