package com.garteren.ysy.module.home.business.main;

import static com.garteren.ysy.Ui.await;
import static com.garteren.ysy.Ui.click;
import static com.garteren.ysy.Ui.next;
import static com.garteren.ysy.Ui.splash;
import static com.garteren.ysy.Ui.type;

import android.content.Intent;
import android.widget.TextView;

import com.garteren.ysy.Accounts;
import com.garteren.ysy.R;
import com.garteren.ysy.module.home.business.HomeActivity;
import com.garteren.ysy.module.home.business.loginmoudle.SplashActivity;
import com.garteren.ysy.module.home.business.loginmoudle.login.LoginActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rayhahah.rbase.utils.useful.SPManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import server.StubServer;

/**
 * Users registered on the server stand-in as the app registers them (with an avatar or not), one of
 * them logged in through the app, and another user's profile opened as a home card opens it.
 */
public final class Profiles {
    static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static int next = 100;

    private Profiles() {
    }

    /** Registers a user and returns its uid; gender "1" a man, "2" a woman. */
    public static String register(StubServer server, String nickname, String gender, String birthday, boolean avatar) throws Exception {
        String phone = "1360000" + String.format("%04d", next++);
        String sign = Accounts.md5("YOUR_SIGN_SALT" + phone.substring(1, phone.length() - 1));
        JsonObject code = post(server, "Login/getCode", new FormBody.Builder().add("phone", phone).add("type", "A").add("sign", sign).build());
        MultipartBody.Builder regist = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("phone", phone).addFormDataPart("check_code", code.getAsJsonObject("data").get("msgTxt").getAsString())
                .addFormDataPart("gender", gender).addFormDataPart("birthday", birthday)
                .addFormDataPart("city_name", "苏州市").addFormDataPart("nickname", nickname)
                .addFormDataPart("type", "phone").addFormDataPart("password", Accounts.md5("abc12345"));
        if (avatar) {
            regist.addFormDataPart("file0", "head.png", RequestBody.create(MediaType.parse("image/png"), PNG));
        }
        return post(server, "Login/regist", regist.build()).getAsJsonObject("data").get("uid").getAsString();
    }

    /** Posts a form as the user uid (with its token_key) and returns the reply. */
    public static JsonObject postAs(StubServer server, String uid, String path, String... fields) throws Exception {
        JsonObject u = server.userByUid(uid);
        FormBody.Builder form = new FormBody.Builder().add("uid", uid)
                .add("token_key", Accounts.md5(uid + u.get("token").getAsString()));
        for (int i = 0; i < fields.length; i += 2) form.add(fields[i], fields[i + 1]);
        return post(server, path, form.build());
    }

    /** Uploads an image video for uid, as its video verification does, and passes its review. */
    static void uploadVideo(StubServer server, String uid) throws Exception {
        JsonObject u = server.userByUid(uid);
        post(server, "UserInfo/uploadVideo", new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("uid", uid).addFormDataPart("token_key", Accounts.md5(uid + u.get("token").getAsString()))
                .addFormDataPart("file", "me.mp4", RequestBody.create(MediaType.parse("video/mp4"), PNG)).build());
        server.passVideo(uid);
    }

    private static JsonObject post(StubServer server, String path, RequestBody body) throws Exception {
        try (okhttp3.Response response = CLIENT.newCall(new Request.Builder().url(server.url() + "api/" + path).post(body).build()).execute()) {
            JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (reply.get("code").getAsInt() != 200) throw new AssertionError(reply.toString());
            return reply;
        }
    }

    /** Logs the user in through the app's login screen (as on a fresh install), up to the home screen. */
    static HomeActivity login(StubServer server, String uid) {
        SPManager.clear();
        String phone = server.userByUid(uid).get("phone").getAsString();
        SplashActivity splash = splash();
        click(splash.findViewById(R.id.rlPhoneLogin));
        LoginActivity login = next(splash, LoginActivity.class);
        type(login, R.id.et_tel, phone);
        type(login, R.id.et_psd, "abc12345");
        click(login.findViewById(R.id.btn_login));
        return next(login, HomeActivity.class);
    }

    /** The profile of uid as a home card opens it, once the server's reply is shown. */
    static CardDetailTwoActivity open(StubServer server, String uid) {
        return openController(server, uid).get();
    }

    /** The same, with the screen's controller. */
    static ActivityController<CardDetailTwoActivity> openController(StubServer server, String uid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardDetailTwoActivity.class);
        intent.putExtra("id", uid);
        intent.putExtra("pic", server.userByUid(uid).get("avatar").getAsString());
        intent.putExtra("cityView", "苏州市 姑苏区");
        ActivityController<CardDetailTwoActivity> profile = Robolectric.buildActivity(CardDetailTwoActivity.class, intent).setup();
        String nickname = server.userByUid(uid).get("nickname").getAsString();
        await(() -> nickname.contentEquals(((TextView) profile.get().findViewById(R.id.tv_name)).getText()));
        return profile;
    }
}
