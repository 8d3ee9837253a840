/*
 * Pairs an order id with the PayResult returned for that order's payment.
 */
package com.garteren.ysy.module.NewUI.bean;

import com.garteren.ysy.utils.PayResult;

public class PayZfbResultEntity {
    public String orderid;
    public PayResult payResult;
}
