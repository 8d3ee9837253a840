/*
 * Holds a code and a list of choices; it has no msg field, so a failure only shows up as the code
 * or a missing list.
 */
package com.garteren.ysy.module.mine.bean;

import java.util.List;

/**
 * Reply listing the choices of a picker wheel.
 */
public class WheelBean {
    /**
     * The list order is the order the wheel shows its choices.
     */
    private List<DataBean> data;
    private int code;

    public List<DataBean> getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public static class DataBean {
        private String name;

        public String getName() {
            return name;
        }

        /** What a picker wheel shows for this choice. */
        @Override
        public String toString() {
            return name;
        }
    }
}
