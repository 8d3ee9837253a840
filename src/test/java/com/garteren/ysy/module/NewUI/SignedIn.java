package com.garteren.ysy.module.NewUI;

import static com.garteren.ysy.Ui.click;
import static com.garteren.ysy.Ui.next;
import static com.garteren.ysy.Ui.splash;
import static com.garteren.ysy.Ui.type;

import com.garteren.ysy.Accounts;
import com.garteren.ysy.R;
import com.garteren.ysy.module.home.business.HomeActivity;
import com.garteren.ysy.module.home.business.loginmoudle.SplashActivity;
import com.garteren.ysy.module.home.business.loginmoudle.login.LoginActivity;

import server.StubServer;

/** A registered user logged in through the app's own start and login screens, as the own screens need. */
final class SignedIn {
    private SignedIn() {
    }

    /** Registers the phone, logs in with it from the app's start and returns the uid. */
    static String as(StubServer server, String phone) throws Exception {
        Accounts.register(server, phone, "abc12345");
        SplashActivity splash = splash();
        click(splash.findViewById(R.id.rlPhoneLogin));
        LoginActivity login = next(splash, LoginActivity.class);
        type(login, R.id.et_tel, phone);
        type(login, R.id.et_psd, "abc12345");
        click(login.findViewById(R.id.btn_login));
        next(login, HomeActivity.class);
        return server.user(phone).get("uid").getAsString();
    }
}
