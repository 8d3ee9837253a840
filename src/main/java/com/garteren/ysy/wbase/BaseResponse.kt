/*
 * Envelope for a server reply: BaseObserver routes on code, then token or status, and data holds
 * the typed payload, with every field nullable.
 */
package com.garteren.ysy.wbase

data class BaseResponse<T>(var code: Int?, var msg: String?, var status: String?, var data: T?, var long_link: Int?, var token: Int?)
