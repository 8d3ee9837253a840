/*
 * All four fields are nullable, default to null, and can each be set separately.
 */
package com.garteren.ysy.module.NewUI.bean

data class DialogClickBean(
    var strValue : String? = null,
    var isChecked : Boolean? = null,
    var giftNumber : Int? = null,
    var intValue : Int? = null
)
