/*
 * Pairs a message id with a count; both fields stay mutable.
 */
package com.garteren.ysy.module.NewUI.bean

data class MessageContBean(
    var messageId: Int,
    var count: Int
)
