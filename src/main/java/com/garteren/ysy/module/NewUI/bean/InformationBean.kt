/*
 * Plain value holder whose equality, copy and toString cover all twenty fields.
 */
package com.garteren.ysy.module.NewUI.bean

/**
 * Only wechat_gift_number and wechat_switch are mutable and may be null; occupation accepts any
 * non-null value.
 */
data class InformationBean(
    val age: String,
    val age_num: Int,
    val avatar: String,
    val gender: Int,
    val height: Int,
    val job: String,
    val nature_view: String,
    val nickname: String,
    val occupation: Any,
    val progress: Int,
    val round: String,
    val sig: String,
    val uid: Int,
    val level: Int,
    val wechat_gift_name: String,
    var wechat_gift_number: Int?,
    val wechat_gift_url: String,
    val wechat_number: String,
    var wechat_switch: Int?,
    val weight: Int
)
