/*
 * Holds one user's home card profile as plain data. Every constructor field is nullable and
 * defaults to null, so a card can be built from partial data with any field left out.
 */
package com.garteren.ysy.module.NewUI.bean

data class HomeCardDataBean(
        val age: String? = null,
        val annual_income: String? = null,
        val attach: List<Attach>? = null,
        val avatar: String? = null,
        val car_img: String? = null,
        val constellation: String? = null,
        val distance: Double? = null,
        val education: String? = null,
        val gender: Int? = null,
        val height: Int? = null,
        val intimate: String? = null,
        val is_avatar: Int? = null,
        val is_face_verify: Int? = null,
        val lastcity: String? = null,
        val lastlogintime: Int? = null,
        val nickname: String? = null,
        val sig: String? = null,
        val uid: Int? = null,
        val vip_grade: Int? = null,
        val weight: Int? = null
){
    /**
     * Unlike the outer card's fields, img is non-null with no default, so each attachment entry
     * must supply one.
     */
    data class Attach(
            val img: String
    )
}
