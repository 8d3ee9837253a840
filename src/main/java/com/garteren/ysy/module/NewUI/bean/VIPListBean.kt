/*
 * Plain immutable data classes that pair a list of Arr price rows with one Vip member record.
 */
package com.garteren.ysy.module.NewUI.bean

data class VIPListBean(
        val arr: List<Arr>,
        val vip: Vip
) {
    data class Arr(
            val continuity_monthly: Double,
            val monthly: Double,
            val season: Double,
            val six_monthly: Double,
            val v_id: Int,
            val year: Double
    )

    /**
     * Member record; as a data class, its equality and copy cover all four fields.
     */
    data class Vip(
            val avatar: String,
            val end_time: Long,
            val is_continuity: Int,
            val nickname: String
    )
}
