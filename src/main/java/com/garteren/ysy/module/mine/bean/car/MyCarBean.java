/*
 * Holds a code, a message and a flat list of cars; CarFirstFragment shows the list only when the
 * code is 200 and the list is non-empty.
 */
package com.garteren.ysy.module.mine.bean.car;

import java.util.List;

/**
 * The user's cars submitted for verification (status 0 pending, 1 passed; display 1 shown on the profile).
 */
public class MyCarBean {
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
     * One car as the adapter draws it; id is the int that later requests about this car would
     * name.
     */
    public static class DataBean {
        private int id;
        private String series_name;
        private String name;
        /**
         * A string path or URL of the car's picture, loaded as given.
         */
        private String img;
        private long create_time;
        /**
         * display and status are separate int codes, so a car's shown-on-profile state is kept
         * apart from its review state.
         */
        private int display;
        private int status;

        public int getId() {
            return id;
        }

        public String getSeries_name() {
            return series_name;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public long getCreate_time() {
            return create_time;
        }

        public int getDisplay() {
            return display;
        }

        public int getStatus() {
            return status;
        }
    }
}
