// Stand-in for Dongtu's DongtuStore. Plain stand-in: the emoticon store is a vendor service that
// isn't here; the user info it is given is kept and nothing else happens.
package com.dongtu.store;

import com.dongtu.sdk.constant.DTGender;

import org.json.JSONObject;

public class DongtuStore {
    private static String userId;

    public static void setUserInfo(String id, String name, DTGender gender, String address, String email, String phone,
                                   JSONObject extra) {
        userId = id;
    }
}
