/*
 * Holds one list entry; check is its only mutable field, so it can change in place.
 */
package com.garteren.ysy.module.NewUI.bean

data class BlossomListBean (
        val discount: String,
        val img: String,
        val iosStr: String,
        val name: String,
        val price: String,
        val sum: Int,
        var check:Boolean
)
