/*
 * Copies a login reply into SPManager: the whole reply as JSON under "userInfo", and selected
 * fields under their own keys.
 */
package com.garteren.ysy.utils;

import com.garteren.ysy.module.home.bean.login.LoginBean;
import com.google.gson.Gson;
import com.rayhahah.rbase.utils.useful.SPManager;

/**
 * Stores a login reply where the other screens read it back (see utils.commutils.SPUtils and
 * utils.http.LoginUtil).
 */
public class SPUtils {

    public static void savaLogin(LoginBean loginBean) {
        // getData() must not be null, or the first field read throws.
        LoginBean.DataBean data = loginBean.getData();
        SPManager.get().putString("userInfo", new Gson().toJson(loginBean));
        SPManager.get().putString("uid", data.getUid());
        SPManager.get().putString("token", data.getToken());
        SPManager.get().putString("rongyun_token", data.getRongyun_token());
        SPManager.get().putString("nickname", data.getNickname());
        SPManager.get().putString("avatar", data.getAvatar());
        // The avatar is written under both "avatar" and "icon", and the VIP flag under both
        // "isvip_" and "is_vip", so readers of either key see the same value.
        SPManager.get().putString("icon", data.getAvatar());
        // The gender is stored under "sex_" and the real-name flag under "is_real_", with the
        // trailing underscore.
        SPManager.get().putString("sex_", data.getGender());
        SPManager.get().putString("isvip_", data.getIs_vip());
        SPManager.get().putString("is_vip", data.getIs_vip());
        SPManager.get().putString("level", data.getLevel());
        SPManager.get().putString("photo_level", data.getPhoto_level());
        SPManager.get().putString("is_real_", data.getIs_real());
        SPManager.get().putString("is_expert", data.getIs_expert());
        SPManager.get().putString("is_open_maker", data.getIs_open_maker());
    }
}
