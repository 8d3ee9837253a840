package com.garteren.ysy.module.mine.bean;

import java.util.List;

/**
 * The current user's likes whose nickname matches a search: mutual likes, users the user likes, users who like the user.
 */
public class SearchCloseBean {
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
        /**
         * Any of the three groups may be null, so each is checked on its own before use.
         */
        private ListBean mutual_like;
        private ListBean me_like;
        private ListBean like_me;

        public ListBean getMutual_like() {
            return mutual_like;
        }

        public ListBean getMe_like() {
            return me_like;
        }

        public ListBean getLike_me() {
            return like_me;
        }

        /**
         * sum may exceed arr.size() when arr is only a page of the matches.
         */
        public static class ListBean {
            private int sum;
            private List<CloseArrayBean> arr;

            public int getSum() {
                return sum;
            }

            public List<CloseArrayBean> getArr() {
                return arr;
            }
        }
    }
}
