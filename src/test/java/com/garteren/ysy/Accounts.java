/*
 * Registers a test account through the same two HTTP calls the app makes. getCode asks the server
 * for an SMS code, whose text is read back from the reply's data.msgTxt. regist then sends that
 * code with the profile and returns the new uid. Every call goes through post, which fails the
 * test on any reply whose code is not 200.
 */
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
        // Hashes with the app's own Utils.encrypt32, so stored passwords and signs match what the
        // app would send.
        return com.garteren.ysy.utils.Utils.encrypt32(s);
    }

    public static void register(StubServer server, String phone, String password) throws Exception {
        register(server, phone, password, "老用户", "1", "1990-06-06", null, null, false);
    }

    /**
     * A user of this gender ("1" a man, "2" a woman) and birthday, registered at this position
     * (null for none), with a head photo when asked; returns the uid.
     */
    public static String register(StubServer server, String phone, String password, String nickname, String gender,
                                  String birthday, String longitude, String latitude, boolean photo) throws Exception {
        return register(server, phone, password, nickname, gender, birthday, longitude, latitude, photo, "");
    }

    /** As above, invited by the user whose invitation code (uid) is referee. */
    public static String register(StubServer server, String phone, String password, String nickname, String gender,
                                  String birthday, String longitude, String latitude, boolean photo, String referee) throws Exception {
        OkHttpClient client = new OkHttpClient();
        // The sign covers the phone without its first and last characters; for example,
        // "13800000000" gives "380000000". A phone shorter than two characters makes substring
        // throw.
        String sign = md5("YOUR_SIGN_SALT" + phone.substring(1, phone.length() - 1));
        RequestBody form = new FormBody.Builder().add("phone", phone).add("type", "A").add("sign", sign).build();
        JsonObject code = post(client, server.url() + "api/Login/getCode", form);
        String sms = code.getAsJsonObject("data").get("msgTxt").getAsString();
        // The password goes out hashed, as the app sends it, and referee goes as given, an empty
        // string when there is none.
        MultipartBody.Builder regist = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("phone", phone).addFormDataPart("check_code", sms)
                .addFormDataPart("gender", gender).addFormDataPart("birthday", birthday)
                .addFormDataPart("city_name", "苏州市").addFormDataPart("nickname", nickname)
                .addFormDataPart("type", "phone").addFormDataPart("password", md5(password))
                .addFormDataPart("referee", referee);
        // Latitude is sent only together with longitude, and only when longitude is non-null.
        if (longitude != null) {
            regist.addFormDataPart("longitude", longitude).addFormDataPart("latitude", latitude);
        }
        if (photo) {
            // The head photo is a four-byte body named head.png and typed image/png, uploaded as
            // part file0.
            regist.addFormDataPart("file0", "head.png", RequestBody.create(okhttp3.MediaType.parse("image/png"),
                    new byte[]{(byte) 0x89, 'P', 'N', 'G'}));
        }
        return post(client, server.url() + "api/Login/regist", regist.build())
                .getAsJsonObject("data").get("uid").getAsString();
    }

    private static JsonObject post(OkHttpClient client, String url, RequestBody body) throws Exception {
        try (okhttp3.Response response = client.newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
            // The JSON reply's own code decides success, not the HTTP status, and the whole reply
            // becomes the assertion message; try-with-resources closes the response either way.
            if (reply.get("code").getAsInt() != 200) throw new AssertionError(reply.toString());
            return reply;
        }
    }
}
