/*
 * Pairs a required title with a required, non-null list of context strings.
 */
package com.garteren.ysy.module.NewUI.bean

data class IndustryListBean(
        val context: List<String>,
        val title: String
)
