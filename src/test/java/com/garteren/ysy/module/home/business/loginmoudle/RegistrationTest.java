/*
 * Covers registration from the app's start screen against the test server. The phone and the SMS
 * code issued by the server come first, then the gender, birthday and city steps, then nickname
 * and avatar, and finally the home screen. A preset third-party login instead routes through a
 * password step and binds its id to the new phone. Other tests check refusals: an already
 * registered phone, a short number and an age under 18. After each flow the user record the server
 * stored and the values kept in SPManager are checked.
 */
package com.garteren.ysy.module.home.business.loginmoudle;

import static com.garteren.ysy.Ui.await;
import static com.garteren.ysy.Ui.click;
import static com.garteren.ysy.Ui.clickText;
import static com.garteren.ysy.Ui.dialog;
import static com.garteren.ysy.Ui.next;
import static com.garteren.ysy.Ui.splash;
import static com.garteren.ysy.Ui.toast;
import static com.garteren.ysy.Ui.type;
import static com.garteren.ysy.Ui.typeTextedCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.contrarywind.view.WheelView;
import com.garteren.ysy.R;
import com.garteren.ysy.ServerRule;
import com.garteren.ysy.module.home.business.HomeActivity;
import com.garteren.ysy.module.home.business.HomeCutToActivity;
import com.garteren.ysy.module.home.business.loginmoudle.login.LoginActivity;
import com.garteren.ysy.module.home.business.loginmoudle.login.RegistActivity;
import com.garteren.ysy.module.home.business.loginmoudle.logintwo.InfoBirthActivity;
import com.garteren.ysy.module.home.business.loginmoudle.logintwo.RegistPsdActivity;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.rayhahah.rbase.utils.useful.SPManager;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Registering from the app's start: phone and SMS code, gender, birthday, city, nickname and
 * avatar; and binding a phone after a third-party login.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    @ClassRule
    @Rule
    public static final ServerRule SERVER = new ServerRule();

    private static RegistActivity openRegistration() {
        SplashActivity splash = splash();
        // The splash's left button opens registration, while rlPhoneLogin is the login entry.
        click(splash.findViewById(R.id.rlLoginLeft));
        return next(splash, RegistActivity.class);
    }

    /** Phone, the code texted to it (as the server issued it), the privacy tick; returns the next screen's activity. */
    private static void enterPhoneAndCode(RegistActivity regist, String phone) {
        type(regist, R.id.et_tel, phone);
        typeTextedCode(regist, regist.findViewById(R.id.tv_count_down), R.id.et_code, SERVER.server, phone);
        ((CheckBox) regist.findViewById(R.id.tv_check)).setChecked(true);
        click(regist.findViewById(R.id.rlLogin));
    }

    /** Gender (girl), the default birthday, a picked city, the suggested nickname and an avatar. */
    private static Activity finishProfile(InfoSexActivity sex) throws Exception {
        click(sex.findViewById(R.id.rlGirls));
        // Choosing a gender opens a confirmation dialog, and it must be confirmed before rlNext
        // moves on.
        click(dialog().findViewById(R.id.sure_sex));
        click(sex.findViewById(R.id.rlNext));
        InfoBirthActivity birth = next(sex, InfoBirthActivity.class);
        // The birthday is left at its default, which the first test expects the server to store as
        // "1990-06-06".
        click(birth.findViewById(R.id.rlNext));
        InfoPosActivity pos = next(birth, InfoPosActivity.class);

        click(pos.findViewById(R.id.rlAddress));
        // The city picker is a dialog, and its "确定" is found by its text inside the dialog's decor
        // view. The picker's default city is accepted.
        await(() -> ShadowDialog.getLatestDialog().isShowing());
        clickText(dialog().getWindow().getDecorView(), "确定");
        assertEquals("苏州市", ((TextView) pos.findViewById(R.id.tvAddress)).getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(pos.findViewById(R.id.cvPhoto));
        click(dialog().findViewById(R.id.tv_gallery));
        // Choosing the gallery starts the picker for result, and that request is what gets
        // answered below.
        Intent pick = shadowOf(pos).getNextStartedActivityForResult().intent;
        File avatar = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            // The file only has to exist and have content so the avatar can be uploaded. The
            // server then serves it under its "files/" URL.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(avatar.getPath());
        shadowOf(pos).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PictureSelector.EXTRA_RESULT_PATHS, paths));

        // The profile screen's own activity is returned, so callers can read the suggested
        // nickname before waiting for the home screen.
        click(pos.findViewById(R.id.rlNext));
        return pos;
    }

    @Test
    public void aNewPhoneRegistersAndLandsOnTheHomeScreen() throws Exception {
        RegistActivity regist = openRegistration();
        enterPhoneAndCode(regist, "13800000001");
        InfoSexActivity sex = next(regist, InfoSexActivity.class);
        Activity pos = finishProfile(sex);
        // The nickname is read before moving on, because it is the one the server is expected to
        // have stored.
        String nickname = ((TextView) pos.findViewById(R.id.etName)).getText().toString();
        HomeCutToActivity home = next(pos, HomeCutToActivity.class);

        assertEquals("注册成功", toast());
        JsonObject user = SERVER.server.user("13800000001");
        assertEquals(nickname, user.get("nickname").getAsString());
        // Choosing rlGirls is stored as gender "2".
        assertEquals("2", user.get("gender").getAsString());
        assertEquals("1990-06-06", user.get("birthday").getAsString());
        assertEquals("苏州市", user.get("city_name").getAsString());
        String avatar = user.get("avatar").getAsString();
        assertTrue(avatar, avatar.startsWith(SERVER.server.url() + "files/"));
        // The home screen receives the same avatar URL that the server stored, as an intent extra.
        assertEquals(avatar, home.getIntent().getStringExtra("avatar"));
        assertEquals(user.get("uid").getAsString(), SPManager.getStringValue("uid"));
        assertEquals(nickname, SPManager.getStringValue("nickname"));
    }

    @Test
    public void aThirdPartyAccountBindsANewPhoneWithAPassword() throws Exception {
        // what LoginActivity stores after a QQ authorisation
        SPManager.get().putString("sanfang", "qq_id");
        // With these two values set, the flow goes from the code step to the password step instead
        // of straight to the gender step.
        SPManager.get().putString("sanfangId", "qq-42");
        RegistActivity regist = openRegistration();
        enterPhoneAndCode(regist, "13800000002");
        RegistPsdActivity psd = next(regist, RegistPsdActivity.class);
        type(psd, R.id.et_psd1, "abc12345");
        click(psd.findViewById(R.id.btn_complete));
        InfoSexActivity sex = next(psd, InfoSexActivity.class);
        next(finishProfile(sex), HomeCutToActivity.class);

        JsonObject user = SERVER.server.user("13800000002");
        assertEquals("qq-42", user.get("qq_id").getAsString());
        // The bound password is stored as Utils.encrypt32 of the typed one.
        assertEquals(com.garteren.ysy.utils.Utils.encrypt32("abc12345"), user.get("password").getAsString());

        // on a fresh install the same user logs in with that phone and password
        SPManager.clear();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_tel, "13800000002");
        type(login, R.id.et_psd, "abc12345");
        click(login.findViewById(R.id.btn_login));
        next(login, HomeActivity.class);
        assertEquals(user.get("uid").getAsString(), SPManager.getStringValue("uid"));
    }

    @Test
    public void anAlreadyRegisteredPhoneGetsNoCode() throws Exception {
        com.garteren.ysy.Accounts.register(SERVER.server, "13800000003", "abc12345");
        RegistActivity regist = openRegistration();
        type(regist, R.id.et_tel, "13800000003");
        click(regist.findViewById(R.id.tv_count_down));
        await(() -> "该手机号已注册".equals(toast()));
        // The server refuses the code for a registered phone, so the code field stays empty.
        assertEquals("", ((TextView) regist.findViewById(R.id.et_code)).getText().toString());
    }

    @Test
    public void aShortPhoneNumberIsRefusedBeforeAnyRequest() {
        RegistActivity regist = openRegistration();
        type(regist, R.id.et_tel, "1380000");
        click(regist.findViewById(R.id.tv_count_down));
        // The seven-digit number is refused on the device. No code was ever issued for it, so the
        // server's lookup returns null.
        assertEquals("请输入正确的手机号", toast());
        assertNull(SERVER.server.code("1380000"));
    }

    @Test
    public void aBirthdayUnder18YearsAgoStaysOnTheBirthdayStep() {
        // The birthday screen is built on its own, without going through registration first.
        InfoBirthActivity birth = Robolectric.buildActivity(InfoBirthActivity.class).setup().get();
        // the user taps the year wheel's lower rows until it shows a year less than 18 years back
        WheelView years = firstWheel(birth.findViewById(R.id.wheelview_container));
        // recent is the current year minus 17, and the loop stops once the wheel shows that year
        // or a later one. That makes the birthday less than 18 years back.
        int recent = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 17;
        // Each tap on the wheel's bottom row steps it one year forward. The 100-tap limit stops
        // the loop if the wheel does not move.
        for (int i = 0; i < 100 && yearOf(years) < recent; i++) {
            float y = years.getHeight() - 1;
            years.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
            years.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, y, 0));
        }
        click(birth.findViewById(R.id.rlNext));
        assertEquals("注册年龄需满18周岁", toast());
        assertNull(shadowOf(birth).getNextStartedActivity());
    }

    private static int yearOf(WheelView wheel) {
        // All non-digits are stripped from the wheel item's label, so a label such as "1990年"
        // gives 1990. A label with no digits makes parseInt throw.
        return Integer.parseInt(String.valueOf(wheel.getAdapter().getItem(wheel.getCurrentItem())).replaceAll("\\D", ""));
    }

    private static WheelView firstWheel(View v) {
        // A depth-first search that returns the first WheelView in child order, which is taken to
        // be the year wheel. It returns null if the tree holds none.
        if (v instanceof WheelView) return (WheelView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WheelView w = firstWheel(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
