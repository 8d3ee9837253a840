package com.garteren.ysy.wbase

import com.google.gson.JsonParseException
import retrofit2.HttpException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * The message a user sees for a failed request.
 */
fun Throwable.exceptionHandler(): String = when (this) {
    is SocketTimeoutException -> "网络连接超时，请稍后重试"
    is ConnectException, is UnknownHostException -> "网络连接失败，请检查网络"
    is HttpException -> "服务器异常(${code()})"
    is JsonParseException -> "数据解析错误"
    is IOException -> "网络异常，请稍后重试"
    else -> message ?: "未知错误"
}
