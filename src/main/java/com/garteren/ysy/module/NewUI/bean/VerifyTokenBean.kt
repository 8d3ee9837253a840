/*
 * An immutable pair of two String values, verifyToken and bizId.
 */
package com.garteren.ysy.module.NewUI.bean

data class VerifyTokenBean(
        val verifyToken: String,
        val bizId: String
)
