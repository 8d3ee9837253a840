/*
 * A mutable pair of a request id String and an Int status.
 */
package com.garteren.ysy.module.NewUI.bean

data class VerifyResultBean(
        var RequestId: String,
        var VerifyStatus: Int
)
