package com.garteren.ysy;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import server.StubServer;

/**
 * A user registered on the server stand-in the way the app registers one, for tests that begin
 * with an existing account.
 */
public final class Accounts {
    private Accounts() {
    }

    public static String md5(String s) {
        return com.garteren.ysy.utils.Utils.encrypt32(s);
    }

    public static void register(StubServer server, String phone, String password) throws Exception {
        OkHttpClient client = new OkHttpClient();
        String sign = md5("YOUR_SIGN_SALT" + phone.substring(1, phone.length() - 1));
        RequestBody form = new FormBody.Builder().add("phone", phone).add("type", "A").add("sign", sign).build();
        JsonObject code = post(client, server.url() + "api/Login/getCode", form);
        String sms = code.getAsJsonObject("data").get("msgTxt").getAsString();
        RequestBody regist = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("phone", phone).addFormDataPart("check_code", sms)
                .addFormDataPart("gender", "1").addFormDataPart("birthday", "1990-06-06")
                .addFormDataPart("city_name", "苏州市").addFormDataPart("nickname", "老用户")
                .addFormDataPart("type", "phone").addFormDataPart("password", md5(password)).build();
        post(client, server.url() + "api/Login/regist", regist);
    }

    private static JsonObject post(OkHttpClient client, String url, RequestBody body) throws Exception {
        try (okhttp3.Response response = client.newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
            if (reply.get("code").getAsInt() != 200) throw new AssertionError(reply.toString());
            return reply;
        }
    }
}
