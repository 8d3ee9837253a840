/*
 * Carries an integer code with its message text; equality compares both.
 */
package com.garteren.ysy.module.NewUI.bean

data class NearbyAuthBean(
    val code: Int,
    val msg: String
)
