/*
 * Reads and writes user and session values in a key-value store through SPManager. Most values are
 * read-only properties whose getters query the store on every access, so they never hold stale
 * copies. The token is derived rather than returned raw. The user profile is parsed from stored
 * JSON.
 */
package com.garteren.ysy.utils.commutils

import com.blankj.utilcode.utils.StringUtils
import com.google.gson.Gson
import com.garteren.ysy.module.home.bean.login.LoginBean
import com.garteren.ysy.utils.Utils
import com.rayhahah.rbase.utils.useful.SPManager

object SPUtils {


    val uid: String
        @JvmName("uid") get() {
            return SPManager.getStringValue("uid")
        }

    val userSex: String
        @JvmName("userSex") get() {
            return SPManager.getStringValue("sex_")
        }

    val userAvatar: String
        get() {
            return SPManager.getStringValue("avatar")
        }

    val token: String
        @JvmName("token") get() {
            // Joins the stored uid and token strings and passes the result to Utils.encrypt32, so
            // changing either stored value changes the result.
            return Utils.encrypt32(SPManager.getStringValue("uid") + SPManager.getStringValue("token"))
        }
    val user : LoginBean?
    get() {
        var bean : LoginBean? =null
        try {
            val userIfon = SPManager.getStringValue("userInfo")
            // An empty stored string gives null without parsing, and malformed JSON throws into
            // the catch, which also yields null, so callers only need to handle null.
            bean = if (StringUtils.isEmpty(userIfon))  null else  Gson().fromJson(userIfon, LoginBean::class.java)
        }catch (e :Exception){
            bean =null
        }
        return  bean
    }
    // Callers read these both as properties and as get...() calls.
    fun getUid() = uid
    fun getUserSex() = userSex
    fun getToken() = token

    fun getAuthCode(): String {
        // getAuthCode and setAuthCode must use the same key, auchCode, or a stored code cannot be
        // read back.
        return SPManager.getStringValue("auchCode")
    }

    fun setAuthCode(tag: String) {
        SPManager.get().putString("auchCode", tag)
    }
    fun getMessageCount(): String {
        return SPManager.getStringValue("MessageCount")
    }

    fun setMessageCount(tag: String) {
        SPManager.get().putString("MessageCount", tag)
    }
}
