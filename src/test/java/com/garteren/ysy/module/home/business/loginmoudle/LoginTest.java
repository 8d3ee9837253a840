/*
 * Exercises phone-and-password login and password reset against the test server. Before each test
 * a new account with a unique phone is registered directly on the server. Tests drive the splash,
 * login and reset screens, then check toasts, the next started activity, the uid kept in SPManager
 * and the password the server stored.
 */
package com.garteren.ysy.module.home.business.loginmoudle;

import static com.garteren.ysy.Ui.await;
import static com.garteren.ysy.Ui.click;
import static com.garteren.ysy.Ui.next;
import static com.garteren.ysy.Ui.splash;
import static com.garteren.ysy.Ui.toast;
import static com.garteren.ysy.Ui.type;
import static com.garteren.ysy.Ui.typeTextedCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.garteren.ysy.Accounts;
import com.garteren.ysy.R;
import com.garteren.ysy.ServerRule;
import com.garteren.ysy.module.home.business.HomeActivity;
import com.garteren.ysy.module.home.business.HomeCutToActivity;
import com.garteren.ysy.module.home.business.loginmoudle.login.LoginActivity;
import com.garteren.ysy.module.home.business.loginmoudle.logintwo.ChongzhiPsdActivity;
import com.rayhahah.rbase.utils.useful.SPManager;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Logging in by phone and password on a fresh install, what a wrong password or an empty phone
 * does, the stored login on the next start, and resetting the password.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @ClassRule
    @Rule
    public static final ServerRule SERVER = new ServerRule();
    /**
     * Counter for phone suffixes, so each test's account is new even though the server may keep
     * earlier ones.
     */
    private static int next = 10;
    private String phone;

    @Before
    public void existingUser() throws Exception {
        phone = "139000000" + next++;
        Accounts.register(SERVER.server, phone, "abc12345");
    }

    private static LoginActivity openLogin() {
        SplashActivity splash = splash();
        click(splash.findViewById(R.id.rlPhoneLogin));
        return next(splash, LoginActivity.class);
    }

    private static void login(LoginActivity login, String phone, String password) {
        type(login, R.id.et_tel, phone);
        type(login, R.id.et_psd, password);
        click(login.findViewById(R.id.btn_login));
    }

    @Test
    public void phoneAndPasswordLogInAndTheNextStartGoesStraightHome() {
        LoginActivity login = openLogin();
        login(login, phone, "abc12345");
        next(login, HomeActivity.class);
        // A successful login stores the server's uid for the user under "uid" in SPManager.
        assertEquals(SERVER.server.user(phone).get("uid").getAsString(), SPManager.getStringValue("uid"));

        // A second splash built in the same run finds the stored login and goes to
        // HomeCutToActivity instead of the login screen.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        next(again, HomeCutToActivity.class);
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStays() {
        LoginActivity login = openLogin();
        login(login, phone, "wrong999");
        // The refusal text comes from the server's reply, so it is awaited rather than read at
        // once.
        await(() -> "手机号或密码错误".equals(toast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", SPManager.getStringValue("uid"));
    }

    @Test
    public void anEmptyPhoneIsAskedForAndNothingIsSent() {
        LoginActivity login = openLogin();
        login(login, "", "abc12345");
        // The toast is read without waiting because the empty phone is caught before any request
        // is sent.
        assertEquals("请输入手机号", toast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** Login, "forgot password", the phone and the code texted to it: the new-password step. */
    private ChongzhiPsdActivity resetToNewPassword() {
        LoginActivity login = openLogin();
        click(login.findViewById(R.id.tv_forget));
        ChongzhiPsdActivity reset = next(login, ChongzhiPsdActivity.class);
        type(reset, R.id.et_tel, phone);
        // The code typed is the one the server issued for this phone after the count-down button
        // was tapped.
        typeTextedCode(reset, reset.findViewById(R.id.tv_count_down), R.id.et_code, SERVER.server, phone);
        click(reset.findViewById(R.id.btn_next));
        // The new-password fields appear on the same activity once the code is accepted, so the
        // step waits for et_psd1 to be shown.
        await(() -> reset.findViewById(R.id.et_psd1) != null && reset.findViewById(R.id.et_psd1).isShown());
        return reset;
    }

    @Test
    public void afterAResetTheOldPasswordFailsAndTheNewOneWorks() {
        ChongzhiPsdActivity reset = resetToNewPassword();
        type(reset, R.id.et_psd1, "new456xyz");
        type(reset, R.id.et_psd2, "new456xyz");
        click(reset.findViewById(R.id.btn_complete));
        LoginActivity again = next(reset, LoginActivity.class);
        assertEquals("重置成功,请重新登录", toast());

        login(again, phone, "abc12345");
        await(() -> "手机号或密码错误".equals(toast()));
        login(again, phone, "new456xyz");
        next(again, HomeActivity.class);
    }

    @Test
    public void differentNewPasswordsAreRefused() {
        ChongzhiPsdActivity reset = resetToNewPassword();
        type(reset, R.id.et_psd1, "new456xyz");
        type(reset, R.id.et_psd2, "new456xyw");
        click(reset.findViewById(R.id.btn_complete));
        assertEquals("两次输入密码不一致", toast());
        // The server still holds the md5 of the old password, so the mismatched pair changed
        // nothing.
        assertEquals(Accounts.md5("abc12345"), SERVER.server.user(phone).get("password").getAsString());
    }
}
