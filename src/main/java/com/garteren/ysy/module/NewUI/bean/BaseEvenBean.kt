/*
 * Data class holding one mutable integer messageId, compared and copied by value.
 */
package com.garteren.ysy.module.NewUI.bean

data class BaseEvenBean(
    var messageId:Int,
)
