/*
 * Wraps a page of rows that reuse the dynamics feed's row type. Unlike the other response beans,
 * it exposes code and msg and lets the list be replaced.
 */
package com.garteren.ysy.module.circletwo.bean;

import com.garteren.ysy.module.circle.bean.DyMainListBean;
import java.util.List;

/**
 * A page of travel entries like one trip (same shape as the dynamics feed's rows).
 */
public class TravelBean {
    private int code;
    private String msg;
    private List<DyMainListBean.DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DyMainListBean.DataBean> getData() {
        return data;
    }

    /**
     * The only setter, so a caller can swap in another list of the same row type.
     */
    public void setData(List<DyMainListBean.DataBean> data) {
        this.data = data;
    }
}
