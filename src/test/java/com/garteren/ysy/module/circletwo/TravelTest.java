/*
 * Publishes a trip under Robolectric and checks that users on the same route see each other as
 * fellow travellers. Another user's trip is seeded through the server, while the logged-in user
 * walks from a dynamic's topic to the topic page, then to the publish screen and the trip screen.
 * On the trip screen places, the way and the tags are each filled in their own fragment and
 * confirmed back into the trip form. After publishing, the fellow lists are opened from the trip's
 * row and then from the other user's row, each expected to hold exactly one person.
 */
package com.garteren.ysy.module.circletwo;

import static com.garteren.ysy.Ui.await;
import static com.garteren.ysy.Ui.click;
import static com.garteren.ysy.Ui.clickText;
import static com.garteren.ysy.Ui.next;
import static com.garteren.ysy.Ui.toast;
import static com.garteren.ysy.module.circletwo.Dy.fragment;
import static com.garteren.ysy.module.circletwo.Dy.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteren.ysy.R;
import com.garteren.ysy.ServerRule;
import com.garteren.ysy.Ui;
import com.garteren.ysy.module.circle.DyDetailActivity;
import com.garteren.ysy.module.circle.business.publishdy.PublishDyActivity;
import com.garteren.ysy.module.circletwo.business.DongtaiMainTopicFragment;
import com.garteren.ysy.module.circletwo.business.DynamicDetailTopicFragment;
import com.garteren.ysy.module.circletwo.business.TopicDetailFragment;
import com.garteren.ysy.module.find.business.PublishTravelFragment;
import com.garteren.ysy.module.find.business.TrafficFragment;
import com.garteren.ysy.module.find.business.TravelSignFragment;
import com.garteren.ysy.module.findtwo.business.AddressInputFragment;
import com.garteren.ysy.module.home.business.main.Profiles;
import com.garteren.ysy.module.mine.MineTab;
import com.garteren.ysy.widget.shadow.TagFlowLayout;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A trip (行程) published from the publish screen (reached through a topic's page) with its way and
 * tags, and the fellow travellers on its route.
 */
@RunWith(RobolectricTestRunner.class)
public class TravelTest {
    /**
     * Both rule annotations sit on one static field, so this server wraps the class and each test.
     */
    @ClassRule
    @Rule
    public static final ServerRule SERVER = new ServerRule();

    /** Fills a place row of the trip through the address input. */
    private static void place(TravelActivity travel, PublishTravelFragment trip, int row, String place) {
        // The row click swaps the address input fragment into the trip activity, and its right
        // button confirms the typed place back into that row.
        click(trip.getView().findViewById(row));
        AddressInputFragment input = fragment(travel, AddressInputFragment.class);
        ((TextView) input.getView().findViewById(R.id.et_content)).setText(place);
        click(input.getView().findViewById(R.id.right_btn));
    }

    /**
     * Depth-first search for the first EditText under v, including v itself; it returns null when
     * the tree holds none, and is used because the dialog's field is not looked up by id.
     */
    private static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** The fellow travellers' list of the trip in the list's first row. */
    private static RecyclerView fellows(Activity from, RecyclerView list) {
        // The look-more link sits in row 0 of the given list and opens a trip activity, whose feed
        // fragment holds the fellows.
        Dy.tapInRow(list, 0, R.id.tv_look_more);
        TravelActivity travel = next(from, TravelActivity.class);
        RecyclerView fellows = fragment(travel, DongtaiMainTopicFragment.class).getView().findViewById(R.id.recyclerView);
        // The feed is awaited until it holds exactly one fellow.
        await(() -> fellows.getAdapter().getItemCount() == 1);
        return fellows;
    }

    @Test
    public void aTripWithItsWayAndTagsIsPublishedAndShowsToTravellersOnItsRoute() throws Exception {
        // The other user registers with a profile, then posts a type 3 dynamic from 苏州 to 杭州, the
        // same route the trip below takes.
        String other = Profiles.register(SERVER.server, "小行", "2", "1995-01-01", false);
        Profiles.postAs(SERVER.server, other, "DynamicTopic/insertDynamic", "type", "3", "start_city", "苏州", "end_city", "杭州", "text", "自驾");
        // MineTab.open logs in the test's own user; the dynamic posted under "旅行" gives the topic
        // link used to reach the topic page.
        Dy.publish(SERVER.server, MineTab.open(SERVER.server, "13700001651").uid, "去旅行", "旅行");
        // my dynamic's topic leads to the topic's page, which publishes
        RecyclerView dynamics = Dy.myDynamics(1);
        // rows is called here for its waiting on the list, and the first row is clicked once it is
        // filled.
        rows(dynamics);
        click(dynamics.findViewHolderForAdapterPosition(0).itemView);
        DyDetailActivity detail = next((Activity) dynamics.getContext(), DyDetailActivity.class);
        TagFlowLayout topics = fragment(detail, DynamicDetailTopicFragment.class).getView().findViewById(R.id.flow_topic);
        // The dynamic has one topic, so the detail's topic flow is awaited until it shows one tag.
        await(() -> topics.getChildCount() == 1);
        click(topics.getChildAt(0));
        TopicDetailActivity page = next(detail, TopicDetailActivity.class);
        // The bottom bar of the topic page opens the publish screen, and its travel button opens
        // the trip screen.
        click(fragment(page, TopicDetailFragment.class).getView().findViewById(R.id.rl_bottom));
        PublishDyActivity publish = next(page, PublishDyActivity.class);
        click(publish.findViewById(R.id.tv_travel));
        TravelActivity travel = next(publish, TravelActivity.class);
        PublishTravelFragment trip = fragment(travel, PublishTravelFragment.class);
        place(travel, trip, R.id.tv_start, "苏州");
        place(travel, trip, R.id.tv_end, "杭州");

        click(trip.getView().findViewById(R.id.tv_traffic));
        TrafficFragment traffic = fragment(travel, TrafficFragment.class);
        RecyclerView ways = traffic.getView().findViewById(R.id.rl_traffic);
        rows(ways);
        // Row 1 of the ways list is the way the form later shows as "动车高铁".
        click(ways.findViewHolderForAdapterPosition(1).itemView);
        click(traffic.getView().findViewById(R.id.right_btn));

        click(trip.getView().findViewById(R.id.tv_sign));
        TravelSignFragment signs = fragment(travel, TravelSignFragment.class);
        TagFlowLayout mean = signs.getView().findViewById(R.id.tag_mean);
        // The first four tags of the meaning group are clicked; the expected label below lists
        // which picks end up in the form.
        for (int i = 0; i < 4; i++) click(mean.getChildAt(i));
        click(signs.getView().findViewById(R.id.img_add_hobby));
        Dialog dialog = Ui.dialog();
        // The hobby dialog's input is found by type, then confirmed with its "确定" button.
        editText(dialog.getWindow().getDecorView()).setText("看日出");
        clickText(dialog.getWindow().getDecorView(), "确定");
        TagFlowLayout hobby = signs.getView().findViewById(R.id.tag_hobby);
        // The newly added hobby is the last tag in the group, and clicking it selects it as well.
        click(hobby.getChildAt(hobby.getChildCount() - 1));
        click(signs.getView().findViewById(R.id.right_btn));
        assertEquals("动车高铁", ((TextView) trip.getView().findViewById(R.id.tv_traffic)).getText().toString());
        // The form joins the selected tags with "、", and the added hobby comes last.
        assertEquals("说走就走的旅行、亲近自然、徒步旅行、看日出", ((TextView) trip.getView().findViewById(R.id.tv_sign)).getText().toString());
        // The trip form's right button publishes; the trip screen then finishes with a toast.
        click(trip.getView().findViewById(R.id.right_btn));
        await(travel::isFinishing);
        assertEquals("发布成功", toast());

        // The user now has two dynamics, and the trip's row is taken to be row 0.
        RecyclerView list = Dy.myDynamics(2);
        // A RecyclerView's context is the activity that shows it, which serves as the origin for
        // next().
        RecyclerView hers = fellows((Activity) list.getContext(), list);
        // From the user's trip, the one fellow is the other user on the same route; the route
        // cells are joined as start, arrow, end.
        assertTrue(rows(hers), rows(hers).contains("小行|") && rows(hers).contains("苏州|→|杭州|"));
        RecyclerView theirs = fellows((Activity) hers.getContext(), hers);
        // From her row the one fellow is the user's own trip, with the way and tags shown as "way
        // · tags".
        assertTrue(rows(theirs), rows(theirs).contains("苏州|→|杭州|") && rows(theirs).contains("|动车高铁 · 说走就走的旅行、亲近自然、徒步旅行、看日出|"));
    }
}
