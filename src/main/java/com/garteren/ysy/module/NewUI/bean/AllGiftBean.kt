/*
 * Holds gift entries plus a wallet string; in each entry, isSelected is the only mutable field, so
 * selection can change in place.
 */
package com.garteren.ysy.module.NewUI.bean

data class AllGiftBean (
        val arr: List<Arr>,
        val wallet: String
) {

    data class Arr (
            val exchange_goods: Int,
            val g_id: Int,
            val girft_img_url: String,
            val girft_info: String,
            val girft_name: String,
            var isSelected : Boolean,
            val price: String
    )
}
