/*
 * One record row as immutable data; money is kept as a String, while pay_type is an Int.
 */
package com.garteren.ysy.module.NewUI.bean

data class VIPRecordListBean(
        val avatar: String,
        val create_time: Long,
        val money: String,
        val source: String,
        val type: String,
        val vip_name: String,
        val pay_type: Int
)
