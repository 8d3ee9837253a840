/*
 * Reports either a clicked gift entry from GiftPopBean or a recharge click.
 */
package com.garteren.ysy.callback;

import com.garteren.ysy.module.find.bean.GiftPopBean;

public interface GiftClickCallback {
    void giftClick(GiftPopBean.DataBean.ArrBean arrBean);
    void rechargeClick();
}
