package com.garteren.ysy.module.findtwo.expert;

import static com.garteren.ysy.Ui.await;
import static com.garteren.ysy.Ui.click;
import static com.garteren.ysy.Ui.clickText;
import static com.garteren.ysy.Ui.dialog;
import static com.garteren.ysy.Ui.next;
import static com.garteren.ysy.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteren.ysy.Accounts;
import com.garteren.ysy.R;
import com.garteren.ysy.ServerRule;
import com.garteren.ysy.module.NewUI.MyWalletActivity;
import com.garteren.ysy.module.findtwo.UserChatActivity;
import com.garteren.ysy.module.home.business.HomeActivity;
import com.garteren.ysy.module.home.business.loginmoudle.login.LoginActivity;
import com.garteren.ysy.module.mine.MineTab;
import com.garteren.ysy.module.mine.SettingActivity;
import com.garteren.ysy.module.mine.business.mine.MineFragment;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Paid consultations: the expert list and detail, the price dialog (205 on an empty balance leads
 * to the wallet), the first question, the expert's workbench with its unread count and answer, and
 * the user reading the answer with the questions left.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertTest {
    @ClassRule
    public static final ServerRule SERVER = new ServerRule();
    private static int next = 10;

    /** An expert (text 30, voice 50 桃花币) registered on the server; its phone. */
    private static String expert(String name) throws Exception {
        String phone = "137000000" + next++;
        String uid = Accounts.register(SERVER.server, phone, "abc12345", name, "2", "1985-03-03", null, null, false);
        SERVER.server.expert.makeExpert(uid, 30, 50, "情感专家");
        return phone;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static View row(RecyclerView rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) if (shows(rows.getChildAt(i), text)) return rows.getChildAt(i);
        throw new AssertionError(text);
    }

    /** Logs out through the settings and logs in as the user of this phone; the Mine tab. */
    private static HomeActivity relogin(HomeActivity home, String phone) {
        click(mine(home).findViewById(R.id.tv_setting));
        SettingActivity setting = next(home, SettingActivity.class);
        click(setting.findViewById(R.id.btn_logout));
        LoginActivity login = next(setting, LoginActivity.class);
        type(login, R.id.et_tel, phone);
        type(login, R.id.et_psd, "abc12345");
        click(login.findViewById(R.id.btn_login));
        HomeActivity again = next(login, HomeActivity.class);
        clickText(again.findViewById(R.id.lay_tabs), "我的");
        return again;
    }

    /** The view of the fragment on top of the screen's container. */
    private static View top(androidx.fragment.app.FragmentActivity screen) {
        View top = null;
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null) top = f.getView();
        }
        return top;
    }

    private static View mine(HomeActivity home) {
        return home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).findFirst().get().getView();
    }

    /** The expert list, then the expert's detail page. */
    private static ExperDetailActivity openExpert(String name) {
        ExpertListActivity list = Robolectric.buildActivity(ExpertListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rl_expert);
        // the list scrolled to the expert's row (the rows below the screen are not laid out)
        await(() -> {
            java.util.List<com.garteren.ysy.module.findtwo.expert.bean.ExpertInfoBean> experts =
                    ((com.chad.library.adapter.base.BaseQuickAdapter) rows.getAdapter()).getData();
            for (int i = 0; i < experts.size(); i++) if (experts.get(i).getName().equals(name)) rows.scrollToPosition(i);
            return shows(rows, name);
        });
        assertTrue(shows(rows, "文字：30桃花币"));
        click(row(rows, name));
        ExperDetailActivity detail = next(list, ExperDetailActivity.class);
        await(() -> text(detail, R.id.tv_name).equals(name));
        assertEquals("30桃花币/五次", text(detail, R.id.tv_text_price));
        return detail;
    }

    /** Text consultation: the price dialog, paid. */
    private static void pay(ExperDetailActivity detail) {
        click(detail.findViewById(R.id.lay_text));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit) != null);
        Dialog pay = dialog();
        assertEquals("30", ((TextView) pay.findViewById(R.id.tv_price)).getText().toString());
        click(pay.findViewById(R.id.btn_commit));
    }

    @Test
    public void withAnEmptyBalanceStartingAConsultationLeadsToTheWallet() throws Exception {
        expert("王老师");
        String uid = MineTab.open(SERVER.server, "136000000" + next++).uid;
        ExperDetailActivity detail = openExpert("王老师");
        pay(detail);
        next(detail, MyWalletActivity.class);
        assertTrue(SERVER.server.expert.orders(uid).isEmpty());
        assertEquals(0, SERVER.server.coins(uid));
    }

    @Test
    public void aPaidQuestionIsAnsweredByTheExpertFromTheWorkbench() throws Exception {
        String expertPhone = expert("李老师");
        String phone = "136000000" + next++;
        MineTab user = MineTab.open(SERVER.server, phone);
        String uid = user.uid;
        SERVER.server.addCoins(uid, 100);
        ExperDetailActivity detail = openExpert("李老师");
        pay(detail);
        await(() -> detail.findViewById(R.id.et_expert) != null);
        type(detail, R.id.et_expert, "怎样开始一段新的感情？");
        click(detail.findViewById(R.id.btn_send));
        UserChatActivity chat = next(detail, UserChatActivity.class);
        await(() -> text(chat, R.id.btn_chat).equals("继续追问(剩余四次)"));
        assertTrue(shows(chat.findViewById(R.id.rl_expert), "怎样开始一段新的感情？"));
        assertEquals(70, SERVER.server.coins(uid));

        HomeActivity home = relogin(user.home, expertPhone);
        View entry = mine(home).findViewById(R.id.tv_expert);
        assertEquals(View.VISIBLE, entry.getVisibility());
        click(entry);
        UserChatListActivity bench = next(home, UserChatListActivity.class);
        await(() -> text(bench, R.id.msg_num).equals("1"));
        click(bench.findViewById(R.id.btn_my_chat));
        await(() -> shows(top(bench).findViewById(R.id.rl_expert), "文字咨询中"));
        click(((RecyclerView) top(bench).findViewById(R.id.rl_expert)).getChildAt(0));
        await(() -> shows(top(bench).findViewById(R.id.rl_expert), "第一次提问"));
        click(top(bench).findViewById(R.id.btn_chat));
        Dialog answer = dialog();
        ((TextView) answer.findViewById(R.id.et_expert)).setText("先照顾好自己。");
        click(answer.findViewById(R.id.btn_send));
        await(() -> shows(top(bench).findViewById(R.id.rl_expert), "先照顾好自己。"));

        relogin(home, phone);
        ExpertListActivity list = Robolectric.buildActivity(ExpertListActivity.class).setup().get();
        click(list.findViewById(R.id.tv_right));
        await(() -> shows(top(list).findViewById(R.id.rl_expert), "专家已回复"));
        click(row(top(list).findViewById(R.id.rl_expert), "李老师"));
        UserChatActivity again = next(list, UserChatActivity.class);
        await(() -> shows(again.findViewById(R.id.rl_expert), "先照顾好自己。"));
        assertEquals("继续追问(剩余四次)", text(again, R.id.btn_chat));
    }

    /** A form posted to the server as the app would, for what a test sets up without the screens. */
    private static com.google.gson.JsonObject post(String path, String... fields) throws Exception {
        okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        okhttp3.Request request = new okhttp3.Request.Builder().url(SERVER.server.url() + "api/" + path).post(form.build()).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return com.google.gson.JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    @Test
    public void afterTheFiveQuestionsAreAnsweredTheUserEndsAndRatesAndTheRatingIsListed() throws Exception {
        String expertUid = SERVER.server.user(expert("赵老师")).get("uid").getAsString();
        MineTab user = MineTab.open(SERVER.server, "136000000" + next++);
        SERVER.server.addCoins(user.uid, 30);
        String order = post("PersonalHomePage/ExpertStartChat_two", "uid", user.uid, "e_id", expertUid, "u_cid", "0", "type", "1", "o_id", "")
                .get("msg").getAsString();
        for (int i = 1; i <= 5; i++) post("PersonalHomePage/ExpertSendNews_two", "o_id", order, "type", "1", "text", "问题" + i);
        assertEquals(201, post("PersonalHomePage/ExpertSendNews_two", "o_id", order, "type", "1", "text", "问题6").get("code").getAsInt());
        post("PersonalHomePage/ExpertSendNews_two", "o_id", order, "type", "2", "text", "都回答了");

        ExpertListActivity list = Robolectric.buildActivity(ExpertListActivity.class).setup().get();
        click(list.findViewById(R.id.tv_right));
        await(() -> shows(top(list).findViewById(R.id.rl_expert), "赵老师"));
        click(row(top(list).findViewById(R.id.rl_expert), "赵老师"));
        UserChatActivity chat = next(list, UserChatActivity.class);
        await(() -> text(chat, R.id.btn_chat).equals("付费再次追问"));
        click(chat.findViewById(R.id.img_stop));
        ExperRateActivity rate = next(chat, ExperRateActivity.class);
        await(() -> text(rate, R.id.tv_sign).equals("待评专家：赵老师"));
        ((androidx.appcompat.widget.AppCompatRatingBar) rate.findViewById(R.id.rate_all)).setRating(4);
        type(rate, R.id.et_content, "很耐心");
        click(rate.findViewById(R.id.btn_apply));
        await(() -> "评价成功".equals(com.garteren.ysy.Ui.toast()));

        ExperDetailActivity detail = openExpert("赵老师");
        await(() -> shows(detail.findViewById(R.id.rl_apprise), "很耐心"));
        assertTrue(shows(detail.findViewById(R.id.rl_apprise), "老用户"));
        assertEquals("★★★★☆", text(detail, R.id.ratingbar));
    }
}
