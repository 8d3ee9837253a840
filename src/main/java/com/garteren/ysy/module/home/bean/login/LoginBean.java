/*
 * Wraps the sign-in reply in the code, msg and data shape, where data holds the user's identity,
 * session tokens and profile flags. When code is 200, LoginActivity hands the whole bean to
 * SPUtils.savaLogin and passes rongyun_token to LoginUtil.connectRongYun.
 */
package com.garteren.ysy.module.home.bean.login;

/**
 * Reply to login, registration and third-party binding: the signed-in user.
 */
public class LoginBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String uid;
        /**
         * token and rongyun_token are separate values; LoginActivity passes only rongyun_token to
         * LoginUtil.connectRongYun.
         */
        private String token;
        private String rongyun_token;
        private String nickname;
        private String avatar;
        private String gender;
        /**
         * The flags from here on are strings, not booleans, so callers compare the text the reply
         * holds.
         */
        private String is_vip;
        private String level;
        private String photo_level;
        private String is_real;
        private String is_expert;
        private String is_open_maker;

        public String getUid() {
            return uid;
        }

        public String getToken() {
            return token;
        }

        public String getRongyun_token() {
            return rongyun_token;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getGender() {
            return gender;
        }

        public String getIs_vip() {
            return is_vip;
        }

        public String getLevel() {
            return level;
        }

        public String getPhoto_level() {
            return photo_level;
        }

        public String getIs_real() {
            return is_real;
        }

        public String getIs_expert() {
            return is_expert;
        }

        public String getIs_open_maker() {
            return is_open_maker;
        }
    }
}
