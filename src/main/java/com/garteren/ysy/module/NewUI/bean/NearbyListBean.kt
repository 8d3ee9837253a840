/*
 * Holds a nearby-users response as two lists: User records carry distance and coordinates, while
 * SixUser records keep the same identity fields without any location data.
 */
package com.garteren.ysy.module.NewUI.bean

data class NearbyListBean(
    val list_user: List<User>,
    val six_user: List<SixUser>
) {
    /**
     * Latitude and longitude are Strings here, unlike distance, which is a Double.
     */
    data class User(
        val age: String,
        val avatar: String,
        val distance: Double,
        val gender: Int,
        val lastcity: String,
        val latitude: String,
        val longitude: String,
        val nickname: String,
        val is_face_verify: Int,
        val online_status: String,
        val uid: Int
    )

    data class SixUser(
        val age: String,
        val avatar: String,
        val gender: Int,
        val is_face_verify: Int,
        val lastcity: String,
        val nickname: String,
        val online_status: String,
        val uid: Int
    )
}
