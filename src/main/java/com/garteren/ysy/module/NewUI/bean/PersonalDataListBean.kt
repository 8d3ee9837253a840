/*
 * Pairs a name string with an integer u_id.
 */
package com.garteren.ysy.module.NewUI.bean

data class PersonalDataListBean(
    val name: String,
    val u_id: Int
)
