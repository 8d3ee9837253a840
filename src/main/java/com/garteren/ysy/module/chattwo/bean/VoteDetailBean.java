/*
 * Wraps the detail reply of an open vote: its title, the nickname of the member who started it,
 * and a list of OptionBean. Each option has an int o_id, its text and an image address.
 */
package com.garteren.ysy.module.chattwo.bean;

import java.util.List;

/**
 * Reply of a vote still to be cast: its title, who started it and its options.
 */
public class VoteDetailBean {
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
        private String title;
        private String nickname;
        /**
         * The name option is used twice: for the list on DataBean and for the text field on
         * OptionBean.
         */
        private List<OptionBean> option;

        public String getTitle() {
            return title;
        }

        public String getNickname() {
            return nickname;
        }

        public List<OptionBean> getOption() {
            return option;
        }

        public static class OptionBean {
            /**
             * o_id is the only numeric key of an option; option and img are display values.
             */
            private int o_id;
            private String option;
            private String img;

            public int getO_id() {
                return o_id;
            }

            public String getOption() {
                return option;
            }

            public String getImg() {
                return img;
            }
        }
    }
}
