/*
 * Holds two amounts kept as strings, not numeric types.
 */
package com.garteren.ysy.module.NewUI.bean

data class MyWalletBean(
    val amount: String,
    val forward_amount: String
)
