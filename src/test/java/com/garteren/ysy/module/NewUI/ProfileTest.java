/*
 * Drives the profile screens in Robolectric against the ServerRule's test server. Each test signs
 * in a new phone through MineTab and acts on the views and dialogs. It then reads the user record
 * from SERVER.server to see what was stored, and reopens the screen to see it shown again.
 * grantStorage must run before the tap that leads to the picker, and pickPhoto answers the picker
 * the screen has just started. Attempt counts for the head-photo check come from the server's
 * newUi.verifyAttempts, not from the screen.
 */
package com.garteren.ysy.module.NewUI;

import static com.garteren.ysy.Ui.await;
import static com.garteren.ysy.Ui.click;
import static com.garteren.ysy.Ui.clickText;
import static com.garteren.ysy.Ui.dialog;
import static com.garteren.ysy.Ui.loaded;
import static com.garteren.ysy.Ui.toast;
import static com.garteren.ysy.Ui.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garteren.ysy.R;
import com.garteren.ysy.ServerRule;
import com.garteren.ysy.module.mine.MineTab;
import com.garteren.ysy.module.mine.business.wechat.WechatSetActivity;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * One's own profile: editing it (saved on the server, shown again on reopening), the WeChat number
 * settings, and the head-photo verification with its three attempts a day.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Being both a class rule and a rule, the one static ServerRule is applied around the whole
     * class and again around each test; every test reaches the server through SERVER.server.
     */
    @ClassRule
    @Rule
    public static final ServerRule SERVER = new ServerRule();
    /**
     * Appended to the phone prefix and raised on every sign-in, so no two sign-ins in this class
     * share a phone: the first uses the prefix followed by 10, the second by 11.
     */
    private static int next = 10;

    private static String signIn() throws Exception {
        return MineTab.open(SERVER.server, "137000000" + next++).uid;
    }

    /** Answers the photo picker the screen started with a small picture file. */
    private static byte[] pickPhoto(Activity activity) throws Exception {
        // Takes the next activity-for-result the screen started, so this must follow the tap that
        // opens the picker; if none was started, Robolectric gives null and the test fails here.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        // The caller gets these seven bytes back to compare with the file the server stored.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(bytes);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        // Delivers RESULT_OK for the very intent the screen started, carrying the file's path
        // under PictureSelector.EXTRA_RESULT_PATHS, as the picker's own answer would.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(PictureSelector.EXTRA_RESULT_PATHS, paths));
        return bytes;
    }

    /**
     * Grants both storage permissions on the shadowed application, so the screens' permission
     * checks pass without a request dialog.
     */
    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void editedFieldsAndAvatarAreSavedAndShownOnReopening() throws Exception {
        MineTab tab = MineTab.open(SERVER.server, "137000000" + next++);
        String uid = tab.uid;
        EditUserInfoActivity edit = tab.openEntry(R.id.img_head, EditUserInfoActivity.class);
        // The name label shows the stored nickname only once the account's data is in, so this is
        // the wait for the screen's load.
        await(() -> text(edit, R.id.tvName).equals("老用户"));
        assertEquals("1990-06-06", text(edit, R.id.tvBirthday));

        click(edit.findViewById(R.id.rlName));
        TextView name = dialog().findViewById(R.id.etName);
        name.setText("小 周");
        // The space typed into the name never reaches the field, and the spaceless name is what
        // the server must store.
        assertEquals("小周", name.getText().toString());
        click(dialog().findViewById(R.id.tvConfirm));
        // The next empty field's dialog follows: the height, whose wheel starts on a value.
        click(dialog().findViewById(R.id.tvConfirm));
        // The height is whatever the wheel started on, so it is read off the screen and compared
        // later with the record and the reopened screen.
        String height = text(edit, R.id.tvHeight);
        assertFalse(height.isEmpty());
        click(edit.findViewById(R.id.rlRound));
        // The option is waited for until it is shown in the dialog, and only then tapped.
        await(() -> Screens.shows(dialog().getWindow().getDecorView(), "笑容"));
        clickText(dialog().getWindow().getDecorView(), "笑容");
        click(dialog().findViewById(R.id.tvConfirm));
        assertEquals("笑容", text(edit, R.id.tvRound));
        // Storage is granted before the head photo is tapped, so the gallery choice goes on to
        // start the picker that pickPhoto answers.
        grantStorage();
        click(edit.findViewById(R.id.cvHead));
        click(dialog().findViewById(R.id.tvGallery));
        byte[] photo = pickPhoto(edit);
        click(edit.findViewById(R.id.tvSave));
        await(() -> "保存成功".equals(toast()));
        assertTrue(edit.isFinishing());

        JsonObject stored = SERVER.server.userByUid(uid);
        assertEquals("小周", stored.get("nickname").getAsString());
        assertEquals(height, stored.get("height").getAsString());
        assertEquals("笑容", stored.get("round").getAsString());
        String avatar = stored.get("avatar").getAsString();
        // The avatar value ends in the stored file's name, taken after the last '/': for
        // "a/b/c.png" lastIndexOf gives 3 and the name is "c.png".
        assertArrayEquals(photo, SERVER.server.file(avatar.substring(avatar.lastIndexOf('/') + 1)));

        // A new edit screen from the same tab must read every field back from the server.
        EditUserInfoActivity again = tab.openEntry(R.id.img_head, EditUserInfoActivity.class);
        await(() -> text(again, R.id.tvName).equals("小周"));
        assertEquals(height, text(again, R.id.tvHeight));
        assertEquals("笑容", text(again, R.id.tvRound));
        // avatar, nickname, gender, birthday, height and round: 6 of the 11 fields
        assertEquals("54%", text(again, R.id.tvProgress));
    }

    @Test
    public void theWechatNumberAndItsVisibilityAreSaved() throws Exception {
        String uid = signIn();
        WechatSetActivity set = Robolectric.buildActivity(WechatSetActivity.class).setup().get();
        loaded();
        // Before any change the gift reads 10, the count the wheel starts on.
        assertEquals("10个棒棒糖", text(set, R.id.tv_gift));
        ((TextView) set.findViewById(R.id.tv_weChat)).setText("zhou_2024");
        // Turning the switch on is what the server later stores as wechat_switch "1".
        click(set.findViewById(R.id.switch_weChat));
        click(set.findViewById(R.id.lay_gift));
        // The lollipop wheel (1 to 50, 7 rows shown, on 10): a tap two rows below the middle picks 12.
        View wheel = ((ViewGroup) ((ViewGroup) dialog().findViewById(R.id.wheelview_container)).getChildAt(0)).getChildAt(0);
        // The touches below need a laid-out wheel, so the test waits until it has a height.
        await(() -> wheel.getHeight() > 0);
        // Rows are height/7 tall and the middle one is centred at height/2, so y is the centre of
        // the row two below: with a height of 700, y = 350 + 200 = 550, which on a wheel at 10 is
        // 12.
        float y = wheel.getHeight() / 2f + 2 * wheel.getHeight() / 7f;
        // A DOWN and an UP at the same point and time make a tap, not a drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
        click(dialog().findViewById(R.id.tv_sure));
        assertEquals("12个棒棒糖", text(set, R.id.tv_gift));
        click(set.findViewById(R.id.right_btn));
        await(() -> "保存成功".equals(toast()));

        JsonObject stored = SERVER.server.userByUid(uid);
        assertEquals("zhou_2024", stored.get("wechat_number").getAsString());
        assertEquals("1", stored.get("wechat_switch").getAsString());
        assertEquals("12", stored.get("wechat_gift_number").getAsString());
        // A new screen reads the number and the gift back from the server.
        WechatSetActivity again = Robolectric.buildActivity(WechatSetActivity.class).setup().get();
        await(() -> text(again, R.id.tv_weChat).equals("zhou_2024"));
        assertEquals("12个棒棒糖", text(again, R.id.tv_gift));
    }

    @Test
    public void eachVerificationAttemptEndsNotVerifiedAndTheFourthOfADayIsRefused() throws Exception {
        String uid = signIn();
        HeadCertificationActivity head = Robolectric.buildActivity(HeadCertificationActivity.class).setup().get();
        ((android.widget.CompoundButton) head.findViewById(R.id.cbCheck)).setChecked(true);
        grantStorage();
        click(head.findViewById(R.id.rlPhotograph));
        click(dialog().findViewById(R.id.tv_gallery));
        pickPhoto(head);
        // made copies the loop counter because the await lambda may only capture an effectively
        // final local.
        for (int attempt = 1; attempt <= 3; attempt++) {
            int made = attempt;
            click(head.findViewById(R.id.tvNext));
            click(dialog().findViewById(R.id.cvAgree));
            // Each attempt must bring the server's count to exactly its own number, so an attempt
            // that sent nothing, or sent twice, stops the loop here.
            await(() -> SERVER.server.newUi.verifyAttempts(uid) == made);
            // An attempt that ends not verified leaves the screen open for the next try.
            assertFalse(head.isFinishing());
        }
        assertEquals("0", SERVER.server.userByUid(uid).get("is_real").getAsString());
        click(head.findViewById(R.id.tvNext));
        click(dialog().findViewById(R.id.cvAgree));
        // The fourth attempt of the day is refused with the limit toast, and the server's count
        // stays at 3.
        await(() -> "今日认证次数已达上限，明天可重新认证".equals(toast()));
        assertEquals(3, SERVER.server.newUi.verifyAttempts(uid));
    }

    @Test
    public void withoutTheAgreementOrAPhotoNoAttemptIsMade() throws Exception {
        String uid = signIn();
        HeadCertificationActivity head = Robolectric.buildActivity(HeadCertificationActivity.class).setup().get();
        // The agreement is checked first: with the box unchecked, next only shows the agreement
        // toast.
        click(head.findViewById(R.id.tvNext));
        assertEquals("请先同意《用户协议》《隐私政策》", toast());
        ((android.widget.CompoundButton) head.findViewById(R.id.cbCheck)).setChecked(true);
        click(head.findViewById(R.id.tvNext));
        // With the box checked but no photo picked, the photo toast comes instead.
        assertEquals("请先上传本人头像照片", toast());
        // Neither refusal reached the server's attempt count.
        assertEquals(0, SERVER.server.newUi.verifyAttempts(uid));
    }
}
