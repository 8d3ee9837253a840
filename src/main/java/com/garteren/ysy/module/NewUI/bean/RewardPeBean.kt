/*
 * Holds intimate as a Double, and sum, url and wallet as Strings.
 */
package com.garteren.ysy.module.NewUI.bean

data class RewardPeBean(
    val intimate: Double,
    val sum: String,
    val url: String,
    val wallet: String
)
