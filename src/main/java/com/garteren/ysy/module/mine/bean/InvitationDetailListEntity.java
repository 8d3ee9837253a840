/*
 * Holds one page of earnings records behind a double nesting: the reply's data is a DataBeanX,
 * whose own data is the list. Reading a row therefore goes getData().getData().get(i), and each
 * level may be null.
 */
package com.garteren.ysy.module.mine.bean;

import java.util.List;

/**
 * A page of the user's invite earnings records.
 */
public class InvitationDetailListEntity {
    private int code;
    private String msg;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBeanX getData() {
        return data;
    }

    /**
     * total counts every record, not just this page, so a pager can stop once the rows loaded
     * reach it; for example total 23 with pages of 10 means a third page of 3.
     */
    public static class DataBeanX {
        private int total;
        private List<DataBean> data;

        public int getTotal() {
            return total;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String avatar;
            /**
             * A raw long whose unit this class does not fix; the formatter that shows it decides.
             */
            private long create_time;
            private String nickname;
            private String number;
            private String reason;

            public String getAvatar() {
                return avatar;
            }

            public long getCreate_time() {
                return create_time;
            }

            public String getNickname() {
                return nickname;
            }

            public String getNumber() {
                return number;
            }

            public String getReason() {
                return reason;
            }
        }
    }
}
