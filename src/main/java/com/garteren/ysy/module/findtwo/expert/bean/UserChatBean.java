/*
 * Holds a consultation history reply: a status code, a message and one DataBean per consultation.
 * msg carries a flag here besides its text, so a caller checks it as well as code before reading
 * data. The fields are filled only by parsing, since the class has no setters.
 */
package com.garteren.ysy.module.findtwo.expert.bean;

import java.util.List;

/**
 * Reply of the consultation histories (the user's and the expert's). msg "1" when the user is an expert
 * already (or has applied).
 */
public class UserChatBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }
    public String getMsg() {
        return msg;
    }
    public List<DataBean> getData() {
        return data;
    }

    /**
     * One consultation: its order o_id, the other party (uid, e_id, img, name), text (chat_mode 1) or voice
     * (2), chat 2 when ended, is_dial 1 while a voice one may still be called, is_reply 1 when the expert has
     * answered, number the questions left, count its unread messages, money its price.
     */
    public static class DataBean {
        /**
         * The ids are text here, while ExpertInfoBean keeps e_id as an int, so matching the two
         * needs a conversion.
         */
        private String o_id;
        private String e_id;
        private String uid;
        private String img;
        private String name;
        private long create_time;
        private int chat_mode;
        private int is_dial;
        /**
         * chat, is_dial and is_reply are int flags. A field missing from the reply reads 0, which
         * counts as neither ended, callable nor answered.
         */
        private int chat;
        private int is_reply;
        /**
         * number counts questions left and count counts unread messages; the two are separate
         * tallies.
         */
        private int number;
        private int count;
        private int money;

        public String getO_id() {
            return o_id;
        }
        public String getE_id() {
            return e_id;
        }
        public String getUid() {
            return uid;
        }
        public String getImg() {
            return img;
        }
        public String getName() {
            return name;
        }
        public long getCreate_time() {
            return create_time;
        }
        public int getChat_mode() {
            return chat_mode;
        }
        public int getIs_dial() {
            return is_dial;
        }
        public int getChat() {
            return chat;
        }
        public int getIs_reply() {
            return is_reply;
        }
        public int getNumber() {
            return number;
        }
        public int getCount() {
            return count;
        }
        public int getMoney() {
            return money;
        }
    }
}
