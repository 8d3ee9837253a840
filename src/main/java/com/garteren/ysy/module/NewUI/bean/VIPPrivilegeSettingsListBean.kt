/*
 * Two Int settings fields held in a plain immutable data class.
 */
package com.garteren.ysy.module.NewUI.bean

data class VIPPrivilegeSettingsListBean(
        val no_trace: Int,
        val recommend: Int
)
