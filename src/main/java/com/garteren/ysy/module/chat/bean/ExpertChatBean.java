/*
 * Gson model of a consultation record reply, read only through getters. The field names mirror the
 * JSON keys, so renaming a field breaks parsing. DataBean holds the consultation's state and its
 * message list. ArrBean is one message, and its type doubles as the multi-item view type, so an
 * adapter picks a row layout per message kind.
 */
package com.garteren.ysy.module.chat.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

/**
 * Reply of PersonalHomePage/getExpertChatRecord: one consultation's record.
 */
public class ExpertChatBean {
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

    /**
     * The consultation: when it started (seconds), questions left, chat 2 when ended, is_reply 1 when
     * answered, its messages.
     */
    public static class DataBean {
        /**
         * This value is in seconds; multiply by 1000 before comparing with Java millisecond times.
         */
        private long create_time;
        private int number;
        private int chat;
        private int is_reply;
        /**
         * Gson leaves this null when the key is absent, so check it before iterating.
         */
        private List<ArrBean> arr;

        public long getCreate_time() {
            return create_time;
        }
        public int getNumber() {
            return number;
        }
        public int getChat() {
            return chat;
        }
        public int getIs_reply() {
            return is_reply;
        }
        public List<ArrBean> getArr() {
            return arr;
        }

        /**
         * One message: type 1 the user's question (with the user's img, name, age, gender and its number), 2 the
         * expert's answer, 3 a notice (text_2); update_time in seconds.
         */
        public static class ArrBean implements MultiItemEntity {
            private int type;
            private String img;
            private String name;
            private String text;
            private String text_2;
            private long update_time;
            /**
             * This is a String, unlike DataBean's int number; it is the question's own number as
             * shown with type 1 messages.
             */
            private String number;
            private String age;
            private int gender;

            public int getType() {
                return type;
            }
            public String getImg() {
                return img;
            }
            public String getName() {
                return name;
            }
            public String getText() {
                return text;
            }
            public String getText_2() {
                return text_2;
            }
            public long getUpdate_time() {
                return update_time;
            }
            public String getNumber() {
                return number;
            }
            public String getAge() {
                return age;
            }
            public int getGender() {
                return gender;
            }

        /**
         * The view type is exactly the message type (1, 2 or 3), so an adapter must register a
         * layout for each of these values.
         */
        @Override
        public int getItemType() {
            return type;
        }
        }
    }
}
