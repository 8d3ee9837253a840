/*
 * A single count field; because it is a var, it can change after construction.
 */
package com.garteren.ysy.module.NewUI.bean

data class VerifyNumBean(var verify_num: Int)
