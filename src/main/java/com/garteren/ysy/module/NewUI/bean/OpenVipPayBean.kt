/*
 * Holds payment order fields, all Strings; the package field is quoted because package is a Kotlin
 * keyword.
 */
package com.garteren.ysy.module.NewUI.bean

data class OpenVipPayBean(
    val appid: String,
    val noncestr: String,
    val out_trade_no: String,
    val `package`: String,
    val partnerid: String,
    val prepayid: String,
    val sign: String,
    val timestamp: String,
    val ordernum: String,
    val orderString: String
)
