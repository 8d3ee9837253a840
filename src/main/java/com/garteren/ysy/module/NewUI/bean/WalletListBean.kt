/*
 * One immutable wallet row; number is kept as a String rather than a numeric type.
 */
package com.garteren.ysy.module.NewUI.bean

data class WalletListBean(
    val create_time: Long,
    val number: String,
    val reason: String,
    val type: String
)
