/*
 * Robolectric tests of paid expert consultations, run against the server held by the rule. Experts
 * are made on the server with expert(); users are opened on the Mine tab with MineTab.open and
 * given coupons and coins directly. Screens are then reached as a user reaches them: the Mine tab,
 * the coupons, a coupon's use button, the expert list, the detail and the price dialog. Moving
 * between the user and the expert goes through logout and login in relogin, and some setup skips
 * the screens and posts forms to the server with post(). The static counter next hands out phone
 * suffixes and image names, so no two tests share an account.
 */
package com.garteren.ysy.module.findtwo.expert;

import static com.garteren.ysy.Ui.await;
import static com.garteren.ysy.Ui.click;
import static com.garteren.ysy.Ui.dialog;
import static com.garteren.ysy.Ui.next;
import static com.garteren.ysy.Ui.type;
import static com.garteren.ysy.Ui.text;
import static com.garteren.ysy.Ui.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garteren.ysy.Accounts;
import com.garteren.ysy.R;
import com.garteren.ysy.ServerRule;
import com.garteren.ysy.module.NewUI.MyWalletActivity;
import com.garteren.ysy.module.findtwo.UserChatActivity;
import com.garteren.ysy.module.findtwo.expert.voice.SingleCallActivity;
import com.garteren.ysy.module.home.business.HomeActivity;
import com.garteren.ysy.module.home.business.loginmoudle.SplashActivity;
import com.garteren.ysy.module.home.business.loginmoudle.login.LoginActivity;
import com.garteren.ysy.module.mine.MineTab;
import com.garteren.ysy.module.mine.MyCouponActivity;
import com.garteren.ysy.module.mine.SettingActivity;
import com.garteren.ysy.module.mine.business.mine.MineFragment;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Paid consultations, reached from a consultation coupon on the Mine tab: the expert list and
 * detail, the price dialog with the coupon (205 on a short balance leads to the wallet), the first
 * question, the expert's workbench with its unread count and answer, the user reading the answer
 * with the questions left, voice consultations and the expert's call-back, rating, applying to
 * become an expert, and the expert's fees, ratings and certificates.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpertTest {
    /**
     * One instance serves as both the class rule and the per-test rule, so JUnit applies it around
     * the class and around every test.
     */
    @ClassRule
    @Rule
    public static final ServerRule SERVER = new ServerRule();
    /**
     * Shared by all tests and never reset: starting at 10, expert() makes "137000000" + 10 =
     * "13700000010", an eleven-digit phone, and every use adds one.
     */
    private static int next = 10;
    /**
     * A fresh folder for each test, where pick writes its image files.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** An expert (text 30, voice 50 桃花币) registered on the server; its phone. */
    private static String expert(String name) throws Exception {
        // Takes the next suffix from the counter, so each expert gets a new phone.
        String phone = "137000000" + next++;
        String uid = Accounts.register(SERVER.server, phone, "abc12345", name, "2", "1985-03-03", null, null, false);
        // Turns the account into an expert with a text price of 30 and a voice price of 50 under
        // the label passed here; openExpert asserts that this text price is shown.
        SERVER.server.expert.makeExpert(uid, 30, 50, "情感专家");
        return phone;
    }

    /**
     * Matches any TextView in the tree whose text contains the string, unlike Ui.clickText, which
     * needs the whole text to be equal.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * Searches only the rows laid out in the RecyclerView, and fails with the text it sought if
     * none shows it.
     */
    private static View row(RecyclerView rows, String text) {
        for (int i = 0; i < rows.getChildCount(); i++) if (shows(rows.getChildAt(i), text)) return rows.getChildAt(i);
        throw new AssertionError(text);
    }

    private static String uid(String phone) {
        return SERVER.server.user(phone).get("uid").getAsString();
    }

    /** Logs out through the settings and logs in as the user of this phone; the Mine tab. */
    private static HomeActivity relogin(HomeActivity home, String phone) {
        click(mine(home).findViewById(R.id.tv_setting));
        SettingActivity setting = next(home, SettingActivity.class);
        click(setting.findViewById(R.id.btn_logout));
        return login(next(setting, LoginActivity.class), phone);
    }

    /** The app started and the user of this phone logged in; the Mine tab. */
    private static HomeActivity start(String phone) {
        // Ui.splash marks the privacy agreement as accepted first, so the splash shows its login
        // choices.
        SplashActivity splash = com.garteren.ysy.Ui.splash();
        click(splash.findViewById(R.id.rlPhoneLogin));
        return login(next(splash, LoginActivity.class), phone);
    }

    private static HomeActivity login(LoginActivity login, String phone) {
        // Uses the password the tests register their accounts with.
        type(login, R.id.et_tel, phone);
        type(login, R.id.et_psd, "abc12345");
        click(login.findViewById(R.id.btn_login));
        HomeActivity again = next(login, HomeActivity.class);
        // Ui.tab waits for the first tab's cards before switching, so the Mine tab is selected on
        // a loaded home screen.
        tab(again, "我的");
        return again;
    }

    /** The view of the fragment on top of the screen's container. */
    private static View top(androidx.fragment.app.FragmentActivity screen) {
        // Keeps the view of the last fragment in the manager's list that has one, and returns null
        // if no fragment has a view.
        View top = null;
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null) top = f.getView();
        }
        return top;
    }

    private static View mine(HomeActivity home) {
        // Throws if no MineFragment was added, which is why callers first select the Mine tab
        // through login.
        return home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MineFragment).findFirst().get().getView();
    }

    /** From the Mine tab, the coupons, and the first usable (consultation) coupon's 去使用: the expert list. */
    private static ExpertListActivity experts(HomeActivity home) {
        click(mine(home).findViewById(R.id.tv_coupon));
        MyCouponActivity coupons = next(home, MyCouponActivity.class);
        ViewPager pager = coupons.findViewById(R.id.vp);
        // Waits until the pager has made its first page and that page's list has a row, because
        // the coupons arrive from the server.
        await(() -> pager.getChildCount() > 0 && ((RecyclerView) pager.getChildAt(0).findViewById(R.id.recyclerView)).getChildCount() > 0);
        // Taps the use button of the first coupon on the first page, which leads to the expert
        // list.
        click(((RecyclerView) pager.getChildAt(0).findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.tv_use));
        return next(coupons, ExpertListActivity.class);
    }

    /** The expert list from the Mine tab, then the expert's detail page. */
    private static ExperDetailActivity openExpert(HomeActivity home, String name) {
        ExpertListActivity list = experts(home);
        RecyclerView rows = list.findViewById(R.id.rl_expert);
        // the list scrolled to the expert's row (the rows below the screen are not laid out)
        await(() -> {
            java.util.List<com.garteren.ysy.module.findtwo.expert.bean.ExpertInfoBean> experts =
                    ((com.chad.library.adapter.base.BaseQuickAdapter) rows.getAdapter()).getData();
            for (int i = 0; i < experts.size(); i++) if (experts.get(i).getName().equals(name)) rows.scrollToPosition(i);
            return shows(rows, name);
        });
        // The list shows the text price set by expert().
        assertTrue(shows(rows, "文字：30桃花币"));
        click(row(rows, name));
        ExperDetailActivity detail = next(list, ExperDetailActivity.class);
        // Waiting for the name means the detail's data has arrived before the price is read.
        await(() -> text(detail, R.id.tv_name).equals(name));
        assertEquals("30桃花币/五次", text(detail, R.id.tv_text_price));
        return detail;
    }

    /** The price dialog of a text (lay_text) or voice (lay_voice) consultation at this price. */
    private static Dialog price(ExperDetailActivity detail, int mode, String price) {
        click(detail.findViewById(mode));
        // Waits for a showing dialog that has the commit button, so that a loading dialog shown
        // first is not taken for the price dialog.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_commit) != null);
        Dialog pay = dialog();
        assertEquals(price, ((TextView) pay.findViewById(R.id.tv_price)).getText().toString());
        return pay;
    }

    /** Text consultation: the price dialog with the first coupon (20 off) picked. */
    private static Dialog pickCoupon(ExperDetailActivity detail) {
        Dialog pay = price(detail, R.id.lay_text, "30");
        RecyclerView coupons = pay.findViewById(R.id.rl_coupon);
        await(() -> coupons.getChildCount() > 0);
        assertTrue(shows(coupons.getChildAt(0), "咨询券"));
        // Choosing the 20-off coupon lowers the 30 price to 30 - 20 = 10.
        click(coupons.getChildAt(0).findViewById(R.id.btn_use));
        assertEquals("10", ((TextView) pay.findViewById(R.id.tv_price)).getText().toString());
        return pay;
    }

    /** The same, paid. */
    private static void pay(ExperDetailActivity detail) {
        click(pickCoupon(detail).findViewById(R.id.btn_commit));
    }

    /** Taps the picture and answers the picker with an image file, as the user picking it. */
    private void pick(Activity screen, View picture) throws Exception {
        // The counter keeps the file names distinct within the folder; the picture is a 4x4 PNG.
        File image = folder.newFile("picked" + next++ + ".png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(picture);
        // Tapping the picture starts the picker for a result, and that started intent is answered
        // as if the user had picked the file.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The result carries the path in the list extra that PictureSelector's results use.
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                PictureSelector.EXTRA_RESULT_PATHS, new ArrayList<>(Collections.singletonList(image.getPath()))));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void withTooFewCoinsAfterTheCouponStartingAConsultationLeadsToTheWallet() throws Exception {
        expert("王老师");
        MineTab user = MineTab.open(SERVER.server, "136000000" + next++);
        // One consultation coupon worth 20 and 9 coins: after the coupon the price is 10, one coin
        // more than the balance.
        SERVER.server.mine.giveCoupon(user.uid, "咨询券", "20", 2, 7);
        SERVER.server.addCoins(user.uid, 9);
        ExperDetailActivity detail = openExpert(user.home, "王老师");
        pay(detail);
        // The short balance leads to the wallet screen, and no order, charge or coupon use is
        // recorded.
        next(detail, MyWalletActivity.class);
        assertTrue(SERVER.server.expert.orders(user.uid).isEmpty());
        assertEquals(9, SERVER.server.coins(user.uid));
        assertEquals(1, post("My/getMyCoupon", "uid", user.uid, "type", "1", "page", "1").getAsJsonArray("data").size());
    }

    @Test
    public void aCouponPickedInAClosedPriceDialogIsNotCharged() throws Exception {
        expert("赵老师");
        MineTab user = MineTab.open(SERVER.server, "136000000" + next++);
        SERVER.server.mine.giveCoupon(user.uid, "咨询券", "20", 2, 7);
        SERVER.server.addCoins(user.uid, 30);
        ExperDetailActivity detail = openExpert(user.home, "赵老师");
        // A coupon picked and then dismissed with its dialog must not carry over: the dialog
        // opened again shows the full 30, which the 30 coins pay.
        pickCoupon(detail).dismiss();
        click(price(detail, R.id.lay_text, "30").findViewById(R.id.btn_commit));
        // The question field appears once the paid consultation has started.
        await(() -> detail.findViewById(R.id.et_expert) != null);
        assertEquals(0, SERVER.server.coins(user.uid));
        // The balance is spent to 0 on the full price, and the coupon is still listed as unused.
        assertEquals(1, post("My/getMyCoupon", "uid", user.uid, "type", "1", "page", "1").getAsJsonArray("data").size());
    }

    @Test
    public void aPaidQuestionIsAnsweredByTheExpertFromTheWorkbench() throws Exception {
        String expertPhone = expert("李老师");
        String phone = "136000000" + next++;
        MineTab user = MineTab.open(SERVER.server, phone);
        String uid = user.uid;
        // Two coupons are given, so seeing one left afterwards shows that paying used exactly one.
        SERVER.server.mine.giveCoupon(uid, "咨询券", "20", 2, 7);
        SERVER.server.mine.giveCoupon(uid, "咨询券", "20", 2, 7);
        // The 10 coins are the price after the coupon, 30 - 20, so the balance ends at 0.
        SERVER.server.addCoins(uid, 10);
        ExperDetailActivity detail = openExpert(user.home, "李老师");
        pay(detail);
        await(() -> detail.findViewById(R.id.et_expert) != null);
        type(detail, R.id.et_expert, "怎样开始一段新的感情？");
        click(detail.findViewById(R.id.btn_send));
        UserChatActivity chat = next(detail, UserChatActivity.class);
        // The chat's button counts the follow-up questions left out of the five that the price
        // bought.
        await(() -> text(chat, R.id.btn_chat).equals("继续追问(剩余四次)"));
        assertTrue(shows(chat.findViewById(R.id.rl_expert), "怎样开始一段新的感情？"));
        assertEquals(0, SERVER.server.coins(uid));
        assertEquals(1, post("My/getMyCoupon", "uid", uid, "type", "1", "page", "1").getAsJsonArray("data").size());

        HomeActivity home = relogin(user.home, expertPhone);
        View entry = mine(home).findViewById(R.id.tv_expert);
        assertEquals(View.VISIBLE, entry.getVisibility());
        click(entry);
        UserChatListActivity bench = next(home, UserChatListActivity.class);
        // The workbench shows one unread consultation, and the month's income equals the 10 the
        // user actually paid.
        await(() -> text(bench, R.id.msg_num).equals("1") && text(bench, R.id.tv_month_income).equals("本月收益：￥10"));
        click(bench.findViewById(R.id.btn_my_chat));
        await(() -> shows(top(bench).findViewById(R.id.rl_expert), "文字咨询中"));
        assertTrue(shows(top(bench).findViewById(R.id.rl_expert), "第1次提问"));
        // Opening the consultation's row shows the question in detail, and the answer is written
        // in a dialog opened from the top fragment's button.
        click(((RecyclerView) top(bench).findViewById(R.id.rl_expert)).getChildAt(0));
        await(() -> shows(top(bench).findViewById(R.id.rl_expert), "第一次提问"));
        click(top(bench).findViewById(R.id.btn_chat));
        Dialog answer = dialog();
        ((TextView) answer.findViewById(R.id.et_expert)).setText("先照顾好自己。");
        click(answer.findViewById(R.id.btn_send));
        await(() -> shows(top(bench).findViewById(R.id.rl_expert), "先照顾好自己。"));

        // Logging back in as the user from the expert's account opens the expert list, whose badge
        // now counts the unread answer.
        ExpertListActivity list = experts(relogin(home, phone));
        await(() -> text(list, R.id.msg_num).equals("1"));
        click(list.findViewById(R.id.tv_right));
        await(() -> shows(top(list).findViewById(R.id.rl_expert), "专家已回复"));
        click(row(top(list).findViewById(R.id.rl_expert), "李老师"));
        UserChatActivity again = next(list, UserChatActivity.class);
        await(() -> shows(again.findViewById(R.id.rl_expert), "先照顾好自己。"));
        // The answer does not use up a question: four are still left.
        assertEquals("继续追问(剩余四次)", text(again, R.id.btn_chat));
    }

    /** A form posted to the server as the app would, for what a test sets up without the screens. */
    private static com.google.gson.JsonObject post(String path, String... fields) throws Exception {
        // The fields come in name/value pairs, so an odd count would fail on the missing value of
        // the last name.
        okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        // Posts to the API path under the rule server's address with a new OkHttpClient for each
        // call, and parses the body as a JSON object.
        okhttp3.Request request = new okhttp3.Request.Builder().url(SERVER.server.url() + "api/" + path).post(form.build()).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return com.google.gson.JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    @Test
    public void afterTheFiveQuestionsAreAnsweredTheUserEndsAndRatesAndTheRatingIsListed() throws Exception {
        String expertUid = SERVER.server.user(expert("赵老师")).get("uid").getAsString();
        MineTab user = MineTab.open(SERVER.server, "136000000" + next++);
        SERVER.server.mine.giveCoupon(user.uid, "咨询券", "20", 2, 7);
        SERVER.server.addCoins(user.uid, 30);
        // Starts a text consultation directly, without a coupon or an earlier order, and reads the
        // new order's id from the reply's msg field.
        String order = post("PersonalHomePage/ExpertStartChat_two", "uid", user.uid, "e_id", expertUid, "u_cid", "0", "type", "1", "o_id", "")
                .get("msg").getAsString();
        for (int i = 1; i <= 5; i++) post("PersonalHomePage/ExpertSendNews_two", "o_id", order, "type", "1", "text", "问题" + i);
        // Once five questions are in the order, a sixth is answered with code 201 instead of being
        // accepted.
        assertEquals(201, post("PersonalHomePage/ExpertSendNews_two", "o_id", order, "type", "1", "text", "问题6").get("code").getAsInt());
        // A message posted with the other type value completes the order's answers, after which
        // the chat offers a paid follow-up instead of the free ones.
        post("PersonalHomePage/ExpertSendNews_two", "o_id", order, "type", "2", "text", "都回答了");

        ExpertListActivity list = experts(user.home);
        click(list.findViewById(R.id.tv_right));
        await(() -> shows(top(list).findViewById(R.id.rl_expert), "赵老师"));
        click(row(top(list).findViewById(R.id.rl_expert), "赵老师"));
        UserChatActivity chat = next(list, UserChatActivity.class);
        await(() -> text(chat, R.id.btn_chat).equals("付费再次追问"));
        // Ending the consultation leads to the rating screen for this expert.
        click(chat.findViewById(R.id.img_stop));
        ExperRateActivity rate = next(chat, ExperRateActivity.class);
        await(() -> text(rate, R.id.tv_sign).equals("待评专家：赵老师"));
        ((androidx.appcompat.widget.AppCompatRatingBar) rate.findViewById(R.id.rate_all)).setRating(4);
        type(rate, R.id.et_content, "很耐心");
        click(rate.findViewById(R.id.btn_apply));
        await(() -> "评价成功".equals(com.garteren.ysy.Ui.toast()));

        ExperDetailActivity detail = openExpert(user.home, "赵老师");
        await(() -> shows(detail.findViewById(R.id.rl_apprise), "很耐心"));
        assertTrue(shows(detail.findViewById(R.id.rl_apprise), "老用户"));
        // The four stars set on the rating bar are shown on the expert's detail as four filled
        // stars and one empty one.
        assertEquals("★★★★☆", text(detail, R.id.ratingbar));
        // The all-ratings entry opens a fragment over the detail, which lists the same rating.
        click(detail.findViewById(R.id.tv_all));
        await(() -> shows(top(detail).findViewById(R.id.rl_expert), "很耐心"));
    }

    @Test
    public void aPaidVoiceConsultationOpensTheCallAndTheExpertCallsBackFree() throws Exception {
        String expertPhone = expert("孙老师");
        MineTab user = MineTab.open(SERVER.server, "136000000" + next++);
        SERVER.server.mine.giveCoupon(user.uid, "咨询券", "20", 2, 7);
        // The 50 coins equal the voice price exactly, and the coupon is not applied to a voice
        // consultation, so the balance ends at 0.
        SERVER.server.addCoins(user.uid, 50);
        // The call screen needs both audio permissions, which are granted before the detail is
        // opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        ExperDetailActivity detail = openExpert(user.home, "孙老师");
        assertEquals("50桃花币/五分钟", text(detail, R.id.tv_voice_price));
        click(price(detail, R.id.lay_voice, "50").findViewById(R.id.btn_commit));
        // the voice screen (with the order's countdown) over the detail
        await(() -> top(detail).findViewById(R.id.countdownView) != null && shows(top(detail), "孙老师"));
        click(top(detail).findViewById(R.id.btn_start));
        SingleCallActivity call = next(detail, SingleCallActivity.class);
        // The call screen names the expert by uid.
        assertEquals(uid(expertPhone), text(call, R.id.tv_name));
        // The stored order records the voice mode and the full 50 coins.
        JsonObject order = SERVER.server.expert.orders(user.uid).get(0);
        assertEquals(2, order.get("chat_mode").getAsInt());
        assertEquals(50, order.get("money").getAsInt());
        assertEquals(0, SERVER.server.coins(user.uid));

        HomeActivity home = relogin(user.home, expertPhone);
        click(mine(home).findViewById(R.id.tv_expert));
        UserChatListActivity bench = next(home, UserChatListActivity.class);
        click(bench.findViewById(R.id.btn_my_chat));
        // On the expert's workbench the paid voice order offers a free call back, and tapping its
        // row opens a call whose name is the user's uid.
        await(() -> shows(top(bench).findViewById(R.id.rl_expert), "免费语音回访"));
        click(((RecyclerView) top(bench).findViewById(R.id.rl_expert)).getChildAt(0));
        assertEquals(user.uid, text(next(bench, SingleCallActivity.class), R.id.tv_name));
    }

    @Test
    public void aUserAppliesToBecomeAnExpertWithAPhotoAndACertificate() throws Exception {
        MineTab user = MineTab.open(SERVER.server, "136000000" + next++);
        SERVER.server.mine.giveCoupon(user.uid, "咨询券", "20", 2, 7);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ExpertListActivity list = experts(user.home);
        // The first right button opens the user's consultations, and the second, found in the
        // fragment now on top, opens the application form.
        click(list.findViewById(R.id.tv_right));
        click(top(list).findViewById(R.id.tv_right));
        View form = top(list);
        pick(list, form.findViewById(R.id.img_head));
        String[] fields = {"张三", "13912345678", "苏州市", "婚恋中心", "十年婚恋咨询"};
        int[] ids = {R.id.et_name, R.id.et_tel, R.id.et_address, R.id.et_work_space, R.id.et_introduce};
        // The text values and the field ids are paired by index, so both arrays must keep the same
        // order and length.
        for (int i = 0; i < ids.length; i++) ((TextView) form.findViewById(ids[i])).setText(fields[i]);
        // The qualification entry opens a sub-form over the application form, and committing it
        // returns to that form.
        click(form.findViewById(R.id.tv_emotion));
        View emotion = top(list);
        ((TextView) emotion.findViewById(R.id.et_content)).setText("调解过上百对情侣");
        pick(list, emotion.findViewById(R.id.card_img));
        click(emotion.findViewById(R.id.btn_commit));
        click(form.findViewById(R.id.btn_apply));
        await(() -> "提交成功，请等待审核".equals(com.garteren.ysy.Ui.toast()));
        // The server's applications are searched by uid, because applications from other tests
        // stay on the shared server.
        JsonObject application = SERVER.server.expert.applications().stream().filter(a -> a.get("uid").getAsString().equals(user.uid)).findFirst().get();
        assertEquals(user.uid, application.get("uid").getAsString());
        assertEquals("张三", application.get("name").getAsString());
        assertEquals("3", application.get("class_id").getAsString());
        assertEquals("调解过上百对情侣", application.get("basis").getAsString());
        // The certificate picture was uploaded and is stored as a URL under the server's files
        // path.
        assertTrue(application.get("file3").getAsString().startsWith(SERVER.server.url() + "files/"));
        assertEquals("pending", application.get("status").getAsString());
    }

    @Test
    public void theExpertSetsTheFeePinsARatingAndAddsACertificate() throws Exception {
        String expertPhone = expert("吴老师");
        String userPhone = "136000000" + next++;
        Accounts.register(SERVER.server, userPhone, "abc12345");
        SERVER.server.addCoins(uid(userPhone), 60);
        // Each of the two ratings needs an order of its own first, and the 60 coins pay for two
        // orders at the text price of 30.
        for (String text : new String[]{"很耐心", "一般"}) {
            String order = post("PersonalHomePage/ExpertStartChat_two", "uid", uid(userPhone), "e_id", uid(expertPhone), "u_cid", "0", "type", "1", "o_id", "")
                    .get("msg").getAsString();
            post("PersonalHomePage/addExpertCommen_two", "uid", uid(userPhone), "o_id", order, "whole", "8", "major", "8", "service", "8", "is_anonymous", "0", "text", text);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The expert logs in from a fresh start of the app rather than through relogin, since no
        // session is open yet.
        HomeActivity home = start(expertPhone);
        click(mine(home).findViewById(R.id.tv_expert));
        UserChatListActivity bench = next(home, UserChatListActivity.class);
        click(bench.findViewById(R.id.btn_set));
        View edit = top(bench);
        com.allen.library.SuperTextView fee = edit.findViewById(R.id.tv_fee);
        // The fee row first reads the text price set by expert().
        await(() -> fee.getCenterString().equals("30桃花币/次"));
        click(fee);
        // The fee field is typed through the activity, so it lies in the screen's own view tree,
        // not in a dialog.
        type(bench, R.id.et_fee, "80");
        click(top(bench).findViewById(R.id.btn_commit));
        // The label is checked without waiting, so it changes on the screen itself; the server's
        // copy is checked only after the edit screen's save at the end.
        assertEquals("80桃花币/次", fee.getCenterString());

        click(edit.findViewById(R.id.tv_apprise));
        RecyclerView ratings = top(bench).findViewById(R.id.rl_expert);
        // The newer rating, posted second, is listed first until the older one is pinned.
        await(() -> ratings.getChildCount() == 2 && shows(ratings.getChildAt(0), "一般"));
        // Pinning is chosen from the more dialog of the second row, after which that rating moves
        // to the top.
        click(ratings.getChildAt(1).findViewById(R.id.img_more));
        click(dialog().findViewById(R.id.tv_top));
        await(() -> shows(ratings.getChildAt(0), "很耐心"));
        click(top(bench).findViewById(R.id.img_left));

        click(edit.findViewById(R.id.tv_emotion));
        pick(bench, top(bench).findViewById(R.id.card_img));
        ((TextView) top(bench).findViewById(R.id.et_content)).setText("婚恋咨询十年");
        click(top(bench).findViewById(R.id.tv_right));
        // The edit fragment being back on top shows that the certificate form closed after
        // sending.
        await(() -> top(bench) == edit);
        // The new certificate is stored with the applications, pending review under the same class
        // id as the application test.
        JsonObject certificate = SERVER.server.expert.applications().stream().filter(a -> a.get("uid").getAsString().equals(uid(expertPhone))).findFirst().get();
        assertEquals(3, certificate.get("class_id").getAsInt());
        assertEquals("婚恋咨询十年", certificate.get("basis").getAsString());
        assertEquals("pending", certificate.get("status").getAsString());

        // The edit screen's own right button saves the fee, and the server then holds the price of
        // 80 while the voice price stays at 50.
        click(edit.findViewById(R.id.tv_right));
        await(() -> "修改成功".equals(com.garteren.ysy.Ui.toast()));
        JsonObject detail = post("Experts/getExpertDetails", "e_id", uid(expertPhone)).getAsJsonObject("data");
        assertEquals(80, detail.get("price").getAsInt());
        assertEquals(50, detail.get("voice_price").getAsInt());
    }
}
